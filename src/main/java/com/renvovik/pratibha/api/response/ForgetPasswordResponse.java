/*
 * Gson model of the forgot-password reply, holding only the parsed Status and Message.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of apis/user/forgetpassword: Status 1 when an OTP was sent.
 */
public class ForgetPasswordResponse {

    /**
     * Reads 0 when the key is absent, which differs from the OTP-sent value 1.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
