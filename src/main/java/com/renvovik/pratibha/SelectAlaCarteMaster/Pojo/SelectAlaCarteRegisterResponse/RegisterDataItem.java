/*
 * Gson model of one user record: account flags, contact and profile fields, each kept as the JSON
 * sends it. Fields carry only @SerializedName, so a default Gson fills them, while a Gson built to
 * skip fields without @Expose would leave them all null. Setters let code fill or change a record
 * by hand, except gifted_by, which only parsing sets. Several fields are typed Object, so what
 * they hold at run time depends on the JSON value.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so Java serialization writes every field, including whatever value Gson placed in
 * the Object fields.
 */
public class RegisterDataItem implements Serializable
{

    /**
     * Flags such as this, is_registered and is_free are kept as strings, so callers compare them
     * as text, not as numbers or booleans.
     */
    @SerializedName("is_active")
    private String isActive;

    @SerializedName("is_registered")
    private String isRegistered;

    /**
     * Typed Object: Gson stores a String, Double, Boolean, List, map or null here to match the
     * JSON value, so check the type before casting; a JSON number arrives as a Double, for example
     * 5 becomes 5.0.
     */
    @SerializedName("gender")
    private Object gender;

    @SerializedName("city")
    private Object city;

    @SerializedName("pin_code")
    private String pinCode;

    @SerializedName("profile_pic")
    private Object profilePic;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("school_name")
    private Object schoolName;

    @SerializedName("std_class")
    private Object stdClass;

    @SerializedName("token")
    private String token;

    @SerializedName("phone")
    private String phone;

    @SerializedName("dob")
    private Object dob;

    @SerializedName("is_free")
    private String isFree;

    @SerializedName("address_line_1")
    private Object addressLine1;

    @SerializedName("student_mode")
    private String studentMode;

    @SerializedName("alternate_phone")
    private Object alternatePhone;

    /**
     * Kept as a String; if the JSON sends a number here, Gson stores its text, so 12 becomes "12".
     */
    @SerializedName("id")
    private String id;

    /**
     * Id of the sender when the pack is a gift; empty or absent for a buyer's own pack.
     */
    @SerializedName("gifted_by")
    private String gifted_by;

    @SerializedName("address_line_2")
    private Object addressLine2;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("email")
    private Object email;

    /**
     * Setters store the value as given, with no checks, so null or empty strings are kept as they
     * are.
     */
    public void setIsActive(String isActive){
        this.isActive = isActive;
    }

    public String getIsActive(){
        return isActive;
    }

    public void setIsRegistered(String isRegistered){
        this.isRegistered = isRegistered;
    }

    public String getIsRegistered(){
        return isRegistered;
    }

    public void setGender(Object gender){
        this.gender = gender;
    }

    public Object getGender(){
        return gender;
    }

    public void setCity(Object city){
        this.city = city;
    }

    public Object getCity(){
        return city;
    }

    public void setPinCode(String pinCode){
        this.pinCode = pinCode;
    }

    public String getPinCode(){
        return pinCode;
    }

    public void setProfilePic(Object profilePic){
        this.profilePic = profilePic;
    }

    public Object getProfilePic(){
        return profilePic;
    }

    public void setLastName(String lastName){
        this.lastName = lastName;
    }

    public String getLastName(){
        return lastName;
    }

    public void setSchoolName(Object schoolName){
        this.schoolName = schoolName;
    }

    public Object getSchoolName(){
        return schoolName;
    }

    public void setStdClass(Object stdClass){
        this.stdClass = stdClass;
    }

    public Object getStdClass(){
        return stdClass;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public String getPhone(){
        return phone;
    }

    public void setDob(Object dob){
        this.dob = dob;
    }

    public Object getDob(){
        return dob;
    }

    public void setIsFree(String isFree){
        this.isFree = isFree;
    }

    public String getIsFree(){
        return isFree;
    }

    public void setAddressLine1(Object addressLine1){
        this.addressLine1 = addressLine1;
    }

    public Object getAddressLine1(){
        return addressLine1;
    }

    public void setStudentMode(String studentMode){
        this.studentMode = studentMode;
    }

    public String getStudentMode(){
        return studentMode;
    }

    public void setAlternatePhone(Object alternatePhone){
        this.alternatePhone = alternatePhone;
    }

    public Object getAlternatePhone(){
        return alternatePhone;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    /**
     * There is no setter, so this value comes only from parsing and is null when the key is
     * absent.
     */
    public String getGifted_by(){
        return gifted_by;
    }

    public void setAddressLine2(Object addressLine2){
        this.addressLine2 = addressLine2;
    }

    public Object getAddressLine2(){
        return addressLine2;
    }

    public void setFirstName(String firstName){
        this.firstName = firstName;
    }

    public String getFirstName(){
        return firstName;
    }

    public void setEmail(Object email){
        this.email = email;
    }

    public Object getEmail(){
        return email;
    }

    /**
     * Joins every field except gifted_by into name = 'value' pairs under the label CouponDataItem;
     * null fields print as null, and Object fields print through their own toString, so a map
     * prints its entries.
     */
    @Override
    public String toString(){
        return
                "CouponDataItem{" +
                        "is_active = '" + isActive + '\'' +
                        ",is_registered = '" + isRegistered + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",city = '" + city + '\'' +
                        ",pin_code = '" + pinCode + '\'' +
                        ",profile_pic = '" + profilePic + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",school_name = '" + schoolName + '\'' +
                        ",std_class = '" + stdClass + '\'' +
                        ",token = '" + token + '\'' +
                        ",phone = '" + phone + '\'' +
                        ",dob = '" + dob + '\'' +
                        ",is_free = '" + isFree + '\'' +
                        ",address_line_1 = '" + addressLine1 + '\'' +
                        ",student_mode = '" + studentMode + '\'' +
                        ",alternate_phone = '" + alternatePhone + '\'' +
                        ",id = '" + id + '\'' +
                        ",address_line_2 = '" + addressLine2 + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",email = '" + email + '\'' +
                        "}";
    }
}
