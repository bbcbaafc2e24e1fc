/*
 * Gson body for changing the password from settings. It sends the current password with the new
 * one and its repeat, plus the phone that names the account. Only setters exist, and nothing in
 * the class checks that newpassword and repassword match.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of apis/user/changepassword from the settings tab (changepwd true: the current password must match).
 */
public class SettingChangePwdRequest {

    @SerializedName("currentpassword")
    @Expose
    private String currentpassword;
    @SerializedName("newpassword")
    @Expose
    private String newpassword;
    @SerializedName("repassword")
    @Expose
    private String repassword;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Primitive, so it goes out as false unless setChangepwd(true) is called before sending.
     */
    @SerializedName("changepwd")
    @Expose
    private boolean changepwd;

    public void setCurrentpassword(String currentpassword) {
        this.currentpassword = currentpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setRepassword(String repassword) {
        this.repassword = repassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChangepwd(boolean changepwd) {
        this.changepwd = changepwd;
    }

}
