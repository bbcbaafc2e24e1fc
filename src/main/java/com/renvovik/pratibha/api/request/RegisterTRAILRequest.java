/*
 * Plain Gson body for the trial sign-up, written only through its setters, with JSON keys equal to
 * the field names. Every field except phone and device_id is a primitive, so device_type,
 * is_registered, resend and student_mode are always sent, as 0 or false when unset.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of apis/user/register for the free-trial sign-up. resend asks the server to send the OTP again.
 */
public class RegisterTRAILRequest {

    @SerializedName("device_id")
    @Expose
    private String device_id;
    /**
     * An int here, so it goes out as a JSON number, while the sign-in body sends device_type as a
     * string.
     */
    @SerializedName("device_type")
    @Expose
    private int device_type;
    @SerializedName("is_registered")
    @Expose
    private boolean is_registered;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("resend")
    @Expose
    private boolean resend;
    @SerializedName("student_mode")
    @Expose
    private int student_mode;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setIs_registered(boolean is_registered) {
        this.is_registered = is_registered;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public void setStudent_mode(int student_mode) {
        this.student_mode = student_mode;
    }

}
