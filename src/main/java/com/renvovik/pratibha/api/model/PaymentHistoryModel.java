/*
 * Holds one payment-history row as plain strings that callers fill through setters and read back
 * through getters. No field is parsed or checked, so the amount and the date stay exactly the text
 * they were given.
 */
package com.renvovik.pratibha.api.model;

/**
 * One row of the payment history list, filled from a plan purchase or an exam payment.
 */
public class PaymentHistoryModel {

    /**
     * Kept as text, not a number, so any sign or formatting is whatever the caller stored.
     */
    private String paidAmount;
    private String date;
    private String name;
    private String description;
    private String image;
    /**
     * Holds whatever reference the caller sets; this class neither checks nor opens it.
     */
    private String invoicePdf;
    /**
     * Both modes are opaque strings here; nothing in this class compares or converts them.
     */
    private String studentMode;
    private String packName;
    private String userMode;

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInvoicePdf() {
        return invoicePdf;
    }

    public void setInvoicePdf(String invoicePdf) {
        this.invoicePdf = invoicePdf;
    }

    public String getStudentMode() {
        return studentMode;
    }

    public void setStudentMode(String studentMode) {
        this.studentMode = studentMode;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

}
