/*
 * Immutable reward row of five strings (package type, code, points, image address, product id) and
 * a boxed Boolean status, all set in the constructor.
 */
package melvaza.com.melvaza.Model;

/**
 * A reward product; status is true when the balance covers its points.
 */
public class RewardsModel {
    private String packageType;
    private String productCode;
    private String points;
    private String image;
    private String productId;
    private Boolean status;

    public RewardsModel(String packageType, String productCode, String points, String image, String productId, Boolean status) {
        this.packageType = packageType;
        this.productCode = productCode;
        this.points = points;
        this.image = image;
        this.productId = productId;
        this.status = status;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The value is a boxed Boolean, so it can be null if null was passed in. Using it directly in
     * a condition would then throw NullPointerException on unboxing.
     */
    public Boolean getStatus() {
        return status;
    }
}
