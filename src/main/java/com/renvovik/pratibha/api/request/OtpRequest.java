package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of apis/user/otp. is_registered is true for the forgot-password flow and false for the free-trial sign-up; gifted_by and id are left out of the JSON when not set.
 */
public class OtpRequest {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("is_registered")
    @Expose
    private boolean is_registered;
    @SerializedName("gift")
    @Expose
    private boolean gift;
    @SerializedName("gifted_by")
    @Expose
    private String gifted_by;
    @SerializedName("id")
    @Expose
    private String id;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setIs_registered(boolean is_registered) {
        this.is_registered = is_registered;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setGifted_by(String gifted_by) {
        this.gifted_by = gifted_by;
    }

    public void setId(String id) {
        this.id = id;
    }

}
