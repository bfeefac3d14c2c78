/*
 * Immutable price-list row of three strings, name, code and price, fixed in the constructor in
 * that order and returned unchanged by the getters.
 */
package melvaza.com.melvaza.Model;

/**
 * A price list product: name, code and price.
 */
public class PriceModel {
    private String productName;
    private String productCode;
    private String pointsRs;

    public PriceModel(String productName, String productCode, String pointsRs) {
        this.productName = productName;
        this.productCode = productCode;
        this.pointsRs = pointsRs;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPointsRs() {
        return pointsRs;
    }
}
