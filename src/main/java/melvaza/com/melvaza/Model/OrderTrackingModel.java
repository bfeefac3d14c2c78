/*
 * Five private string fields exposed only through getters. The class declares no constructor or
 * setters, so nothing in it assigns the fields.
 */
package melvaza.com.melvaza.Model;

/**
 * One order: transaction date, product, order number, status and debit.
 */
public class OrderTrackingModel {
    private String transactionDate;
    private String productName;
    private String orderNo;
    private String orderStatus;
    private String debit;

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDebit() {
        return debit;
    }
}
