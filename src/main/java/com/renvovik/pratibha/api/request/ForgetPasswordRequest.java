package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of apis/user/forgetpassword: the registered mobile number the OTP is sent to.
 */
public class ForgetPasswordRequest {

    @SerializedName("phone")
    @Expose
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
