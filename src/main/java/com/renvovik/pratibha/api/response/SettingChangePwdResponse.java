/*
 * Holds just the Status and Message that Gson reads from the change-password reply; extra keys are
 * dropped, and a missing Status stays 0.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of apis/user/changepassword from the settings tab.
 */
public class SettingChangePwdResponse {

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
