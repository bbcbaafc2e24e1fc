/*
 * Holds both sides of a gift purchase in one JSON object: the recipient under first_name,
 * last_name, phone and pin_code, and the buyer under the sender_ keys. The sender fields, phone,
 * gifted_by and id can be read back through getters, while the recipient's names and pin code are
 * write-only here. The numeric fields differ from the self-buy body: device_type is an Integer and
 * student_mode an int, so their JSON values are numbers, not strings.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of apis/user/register when a pack is bought as a gift: the recipient's details plus the
 * sender's (sender_*). Sent again with resend true to ask for a new OTP. Serializable because the
 * plan screens hand it on in their argument bundles.
 */
public class GiftRequest implements Serializable {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    /**
     * Each sender field has a getter as well as a setter, so a kept request can supply the buyer's
     * details again.
     */
    @SerializedName("sender_fname")
    @Expose
    private String senderFname;
    @SerializedName("sender_lname")
    @Expose
    private String senderLname;
    @SerializedName("sender_phone")
    @Expose
    private String senderPhone;
    @SerializedName("sender_pin_code")
    @Expose
    private String senderPinCode;
    /**
     * A boxed Integer, so it is dropped from the JSON while null, whereas studentMode below is a
     * primitive and always goes out, as 0 if no mode was set.
     */
    @SerializedName("device_type")
    @Expose
    private Integer deviceType;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    /**
     * Always written, false by default, like resend below.
     */
    @SerializedName("is_registered")
    @Expose
    private boolean isRegistered;
    @SerializedName("resend")
    @Expose
    private boolean resend;
    @SerializedName("student_mode")
    @Expose
    private int studentMode;
    @SerializedName("course_id")
    @Expose
    private String course_id;
    /**
     * Omitted from the JSON while null; unlike the self-buy body, this one can be read back
     * through getGifted_by.
     */
    @SerializedName("gifted_by")
    @Expose
    private String gifted_by;
    /**
     * Also null, and so left out of the JSON, until setId is called.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getSenderFname() {
        return senderFname;
    }

    public void setSenderFname(String senderFname) {
        this.senderFname = senderFname;
    }

    public String getSenderLname() {
        return senderLname;
    }

    public void setSenderLname(String senderLname) {
        this.senderLname = senderLname;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderPinCode() {
        return senderPinCode;
    }

    public void setSenderPinCode(String senderPinCode) {
        this.senderPinCode = senderPinCode;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public void setStudentMode(int studentMode) {
        this.studentMode = studentMode;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getGifted_by() {
        return gifted_by;
    }

    public void setGifted_by(String gifted_by) {
        this.gifted_by = gifted_by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
