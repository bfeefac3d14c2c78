package melvaza.com.melvaza.Model;

import java.io.Serializable;

/**
 * A cart entry request (add or remove) for one product of one user, handed to MyService.
 */
public class CartModel implements Serializable {
    private String userId, productId;

    public CartModel(String userId, String productId) {
        this.userId = userId;
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }
}
