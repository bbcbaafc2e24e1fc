/*
 * Carries the sign-up form of a buyer buying for themselves, which Gson serializes under the
 * snake_case keys its annotations give. Callers fill it through setters. Only first and last name,
 * phone, pin code and id have getters, so those are the only values that can be read back from a
 * kept instance. The device fields and student_mode are strings here, while the gift body types
 * device_type as Integer and student_mode as int, so the JSON value types differ between the two
 * bodies.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of apis/user/register when a buyer registers for their own pack (also sent again with
 * resend true to ask for a new OTP). Serializable because the plan screens hand it on in their
 * argument bundles.
 */
public class BuySelfRequest implements Serializable {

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
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    /**
     * A primitive, so it is always written, as false when never set; Gson's default skipping of
     * nulls does not apply to it.
     */
    @SerializedName("is_registered")
    @Expose
    private boolean isRegistered;
    /**
     * Also primitive: a first request goes out with resend false unless the caller sets it.
     */
    @SerializedName("resend")
    @Expose
    private boolean resend;
    /**
     * A String, so it stays out of the JSON when unset, unlike the int student_mode of the gift
     * body, which is sent as 0.
     */
    @SerializedName("student_mode")
    @Expose
    private String studentMode;
    @SerializedName("course_id")
    @Expose
    private String course_id;
    /**
     * Left null, and so omitted from the JSON, unless setGifted_by gives it a value; no getter
     * reads it back.
     */
    @SerializedName("gifted_by")
    @Expose
    private String gifted_by;
    @SerializedName("id")
    @Expose
    private String id;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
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

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setDeviceType(String deviceType) {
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

    public void setStudentMode(String studentMode) {
        this.studentMode = studentMode;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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
