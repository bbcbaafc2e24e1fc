/*
 * Gson body for the password reset: phone names the account, and newpassword and repassword carry
 * the two entries of the new password. It has setters only and does not check that the two entries
 * match.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of apis/user/changepassword when a forgotten password is reset (changepwd false: no current password is sent).
 */
public class ChangePasswordRequest {

    /**
     * Primitive, so the false the reset relies on is written even if setChangepwd is never called.
     */
    @SerializedName("changepwd")
    @Expose
    private boolean changepwd;
    @SerializedName("newpassword")
    @Expose
    private String newpassword;
    @SerializedName("repassword")
    @Expose
    private String repassword;
    @SerializedName("phone")
    @Expose
    private String phone;

    public void setChangepwd(boolean changepwd) {
        this.changepwd = changepwd;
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

}
