/*
 * Immutable cart row of five strings (product id, code, name, image address and points), fixed in
 * the constructor in that order and returned unchanged by the getters.
 */
package melvaza.com.melvaza.Model;

/**
 * A product in the cart.
 */
public class ViewCartModel {
    private String productId;
    private String productCode;
    private String productName;
    private String imageUrl;
    private String points;

    /**
     * Points are kept as text, exactly as passed in.
     */
    public ViewCartModel(String productId, String productCode, String productName, String imageUrl, String points) {
        this.productId = productId;
        this.productCode = productCode;
        this.productName = productName;
        this.imageUrl = imageUrl;
        this.points = points;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPoints() {
        return points;
    }
}
