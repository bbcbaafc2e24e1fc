/*
 * Read-only Gson target for the profile reply. Each field is filled from the JSON key named in its
 * @SerializedName, and a key the reply omits leaves its field null. Only getters are exposed, so a
 * parsed profile cannot be altered through this class. Every value, dob and pin_code included,
 * stays a String exactly as sent.
 */
package com.renvovik.pratibha.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile of the signed-in user as GET apis/user/profile returns it. gender is a word (male, female, other); std_class is one of the standards the profile form lists.
 */
public class PersonalInfoModel {

    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * Parsed from institute_name, while SavePersonalInfoRequest sends its school field as
     * school_name, so a key rename has to be made on each side separately.
     */
    @SerializedName("institute_name")
    @Expose
    private String instituteName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("alternate_phone")
    @Expose
    private String altPhone;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("std_class")
    @Expose
    private String stdClass;
    /**
     * Arrives as a word, but SavePersonalInfoRequest sends gender as a number string, so the form
     * must map one to the other before saving.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("profile_pic")
    @Expose
    private String profile_pic;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getDob() {
        return dob;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getEmail() {
        return email;
    }

    public String getAltPhone() {
        return altPhone;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getStdClass() {
        return stdClass;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

}
