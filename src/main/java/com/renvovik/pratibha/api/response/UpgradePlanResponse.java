package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/plan/packUpgrade: the credit the old pack earns against the new one. The prices
 * are kept as text; the checkout screen parses them later.
 */
public class UpgradePlanResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<DataItem> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataItem> getData() {
        return data;
    }

    /**
     * Price of the new pack, the credit for the old one, and what is left to pay.
     */
    public static class DataItem {

        @SerializedName("actual_price")
        @Expose
        private String actualPrice;
        @SerializedName("discount_on_plan_upgrade")
        @Expose
        private String discountOnPlanUpgrade;
        @SerializedName("price_after_discount")
        @Expose
        private String priceAfterDiscount;

        public String getActualPrice() {
            return actualPrice;
        }

        public String getDiscountOnPlanUpgrade() {
            return discountOnPlanUpgrade;
        }

        public String getPriceAfterDiscount() {
            return priceAfterDiscount;
        }
    }
}
