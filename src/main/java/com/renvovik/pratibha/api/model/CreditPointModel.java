/*
 * Gson model of the credit-point reply: a status, a message and a list of Data records. Each field
 * is bound to the JSON key named in its annotation, and the class exposes getters only.
 */
package com.renvovik.pratibha.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/payment/creditPoint. Status 0 means the user has no coupon.
 */
public class CreditPointModel {

    /**
     * A missing Status also leaves 0, which reads the same as the no-coupon status.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when Data is absent and empty for an empty array, so check both before reading an
     * element.
     */
    @SerializedName("Data")
    @Expose
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * The user's points and current discount coupon.
     */
    public static class Data {

        /**
         * Point counts, the discount and the dates all stay as the server's text; a JSON number is
         * stored as its digits, so parse before comparing or adding.
         */
        @SerializedName("earned")
        @Expose
        private String earned;
        @SerializedName("redeemed_points")
        @Expose
        private String redeemedPoints;
        @SerializedName("available")
        @Expose
        private String available;
        @SerializedName("last_redeemed_date")
        @Expose
        private String lastRedeemedDate;
        @SerializedName("discount")
        @Expose
        private String discount;
        @SerializedName("to_date")
        @Expose
        private String toDate;
        @SerializedName("discount_note")
        @Expose
        private String discountNote;

        public String getEarned() {
            return earned;
        }

        public String getRedeemedPoints() {
            return redeemedPoints;
        }

        public String getAvailable() {
            return available;
        }

        public String getLastRedeemedDate() {
            return lastRedeemedDate;
        }

        public String getDiscount() {
            return discount;
        }

        public String getToDate() {
            return toDate;
        }

        public String getDiscountNote() {
            return discountNote;
        }

    }

}
