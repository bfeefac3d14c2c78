/*
 * Immutable invoice row of three strings, fixed by the constructor in the order date, image
 * address, status, and returned unchanged by the getters.
 */
package melvaza.com.melvaza.Model;

/**
 * An uploaded invoice: upload date, image URL and status.
 */
public class InvoiceModel {
    private String invoiceUploadDate;
    private String invoice;
    private String status;

    public InvoiceModel(String invoiceUploadDate, String invoice, String status) {
        this.invoiceUploadDate = invoiceUploadDate;
        this.invoice = invoice;
        this.status = status;
    }

    public String getInvoiceUploadDate() {
        return invoiceUploadDate;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getStatus() {
        return status;
    }
}
