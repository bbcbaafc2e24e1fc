/*
 * Collects the edited profile for the save call. Every field is a String sent under the key in its
 * annotation, and fields left null are dropped from the JSON by Gson's default. There are setters
 * only, so what goes out is exactly what the form code put here.
 */
package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST apis/user/profile. gender is "1" male, "2" female, "3" other or "" when none was chosen; dob is "d-M-yyyy".
 */
public class SavePersonalInfoRequest {

    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Example of the format: 5 March 2001 is written 5-3-2001, with no leading zeros.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Number codes, not the words the profile reply uses, so a loaded gender of female must become
     * "2" before it is saved.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("alternate_phone")
    @Expose
    private String alternatePhone;
    @SerializedName("std_class")
    @Expose
    private String stdClass;
    /**
     * Goes out as school_name, while the profile reply returns this value's counterpart under
     * institute_name.
     */
    @SerializedName("school_name")
    @Expose
    private String schoolName;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAlternatePhone(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public void setStdClass(String stdClass) {
        this.stdClass = stdClass;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

}
