/*
 * Immutable redemption row of five strings, set once in the constructor and read through getters.
 */
package melvaza.com.melvaza.Model;

/**
 * A redeemed order: date, order number, product, points and status.
 */
public class RedemptionModel {
    private String dateTime;
    private String orderNo;
    private String productName;
    private String points;
    private String status;

    /**
     * All five arguments are Strings in the order date, order number, product, points, status;
     * swapped values compile without complaint.
     */
    public RedemptionModel(String dateTime, String orderNo, String productName, String points, String status) {
        this.dateTime = dateTime;
        this.orderNo = orderNo;
        this.productName = productName;
        this.points = points;
        this.status = status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }
}
