/*
 * Keeps the signed-in user's session and profile in one private SharedPreferences file, along with
 * exam, plan and payment values that other classes read and write by key. createLoginSession and
 * saveProfileData write fields in batches. The generic getters and setters read or replace one key
 * each, with fixed defaults for missing keys. logoutUser wipes the whole file and sends the user
 * back to sign-in. Every write goes through apply, so readers see new values at once while the
 * disk write happens in the background.
 */
package com.renvovik.pratibha.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvovik.pratibha.activity.SignInActivity;

/**
 * Each instance opens the same named file, so a value written through one instance can be read
 * through any other.
 */
public class SessionManager {

    /**
     * Public keys are passed by other classes to the generic getters and setters; the private ones
     * are filled by createLoginSession and saveProfileData in this class.
     */
    public static final String KEY_USER_MOBILE_NO = "user_mobile_no";
    private static final String KEY_USER_LANGUAGE_CODE = "user_lang_code";
    private static final String KEY_USER_STUDENT_MODE = "user_student_mode";
    public static final String KEY_USER_TOKEN = "user_token";
    /**
     * The stored key text is spelled "user_is_registred", and changing it would leave values
     * already saved under that text unreadable; the flag is kept as a String, not a boolean.
     */
    private static final String KEY_USER_IS_REGISTERED = "user_is_registred";

    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_DOB = "user_dob";
    /**
     * Gender and the country, state and city ids are saved with putInt, so they must be read with
     * getIntValue; SharedPreferences throws ClassCastException when getString meets an int value.
     */
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_ADDRESS_1 = "user_address1";
    private static final String KEY_USER_ADDRESS_2 = "user_address2";
    private static final String KEY_USER_COUNTRY_ID = "user_country_id";
    private static final String KEY_USER_STATE_ID = "user_state_id";
    private static final String KEY_USER_CITY_ID = "user_city_id";
    public static final String KEY_USER_PIN_CODE = "user_pin_code";

    public static final String KEY_USER_PROFILE_IMAGE = "user_profile_image";
    public static final String KEY_USER_F_NAME = "user_first_name";
    public static final String KEY_USER_L_NAME = "user_last_name";
    public static final String KEY_SELECTED_EXAM_ID = "exam_id";
    public static final String KEY_SELECTED_EXAM_DATE = "exam_date";
    public static final String KEY_SELECTED_EXAM_TYPE = "exam_type";
    public static final String KEY_SELECTED_EXAM_NAME = "exam_name";
    public static final String KEY_SELECTED_EXAM_IMAGE = "exam_image";
    public static final String KEY_SELECT_PLAN_ID = "selected_plan_id";
    public static final String KEY_SELECT_TOPICS_ID = "selected_topics_id";
    public static final String KEY_SELECT_COURSE_ID = "selected_course_id";
    public static final String KEY_COURSE_TITLE = "selected_course";
    /**
     * isTrailLoggedIn reads this with default false; no method in this class sets it, so it has to
     * be written through setBooleanValue.
     */
    public static final String IS_TRAIL_LOGIN = "IsTrailLoggedIn";
    public static final String KEY_FLAG_SUPER_VALUE ="is_supervalue";
    public static final String KEY_FLAG_CURRENT_PACK="upgrading_pack";
    public static final String KEY_OLD_PLAN_ID="old_plan_id";
    public static final String KEY_OLD_PLAN_TYPE="old_plan_type";
    public static final String KEY_OLD_PLAN_IS_SUPER_VALUE="old_plan_issupervalue";
    public static final String KEY_PAYMENT_STATUS="selected_pg_status";

    public static final String KEY_UPGRADE_PLAN="upgrade_plan";
    public static final String KEY_NEW_DISCOUNT_ON_PLAN_UPGRADE = "new_discount_on_plan_upgrade";
    public static final String KEY_NEW_PRICE_AFTER_DISCOUNT = "new_price_after_discount";

    public static final String KEY_NEW_ACTUAL_PRICE = "new_actual_price";
    public static final String KEY_PAYMENT_CustomerID = "exam_payment_cust_id";
    public static final String KEY_PAYMENT_StatusMessage = "exam_payment_status_message";
    public static final String KEY_PAYMENT_AuthStatus = "exam_payment_auth_status";
    public static final String KEY_PAYMENT_ID = "paymentid";
    public static final String KEY_FCM_TOKEN = "fcm";
    public static final String KEY_SUBSCRIBER_ID = "subscriber_id";
    private static final String KEY_USER_ID = "user_id";
    public static final String KEY_SUBSCRIBER_EXAM_ID = "subscriber_exam_id";
    public static final String KEY_JWPLAYER = "jwplayer";
    public static final String KEY_ALREADY_REGISTERED = "already_registered";


    public static final String KEY_GIFT_CASE_ID = "gift_case_id";
    public static final String KEY_GIFT_CASE_GIFTED_BY = "gift_case_gifted_by";

    /**
     * Name of the single file that holds every key above; renaming it starts from an empty file
     * and loses what is already saved.
     */
    private static final String PREF_NAME = "ABP_Pref";

    /**
     * Set to true by createLoginSession and removed by the clear in logoutUser, which makes
     * isLoggedIn return false again.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    private SharedPreferences pref;

    /**
     * Replaced with a fresh pref.edit() at the start of every write method, so each call commits
     * only the values it put itself.
     */
    private SharedPreferences.Editor editor;

    private Context _context;

    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, 0);
    }

    /**
     * Marks the user as logged in and stores the sign-in fields in one batch; fields not passed
     * here, such as email or address, keep their old values.
     */
    public void createLoginSession(String userId, String userFirstName, String userLastName, String userMobileNo,
                                   String userToken, String isUserRegistered, String userPincode,
                                   String userStudentMode, String userProfileImage) {

        editor = pref.edit();

        editor.putBoolean(IS_LOGIN, true);
        // The same userId is stored under both subscriber_id and user_id; only KEY_SUBSCRIBER_ID
        // is public, so other classes read the id through that key.
        editor.putString(KEY_SUBSCRIBER_ID, userId);
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_USER_F_NAME, userFirstName);
        editor.putString(KEY_USER_L_NAME, userLastName);
        editor.putString(KEY_USER_MOBILE_NO, userMobileNo);
        editor.putString(KEY_USER_TOKEN, userToken);
        editor.putString(KEY_USER_IS_REGISTERED, isUserRegistered);
        editor.putString(KEY_USER_PIN_CODE, userPincode);
        editor.putString(KEY_USER_STUDENT_MODE, userStudentMode);
        editor.putString(KEY_USER_PROFILE_IMAGE, userProfileImage);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // isLoggedIn call right after this already returns true.
        editor.apply();
    }

    // function to get String value
    public String getStringValue(String key) {
        return pref.getString(key, "");
    }

    // function to get boolean value
    public boolean getBooleanValue(String key) {
        return pref.getBoolean(key, false);
    }

    // function to get Int value
    public int getIntValue(String key) {
        // A missing key gives 0, which callers cannot tell apart from a stored 0.
        return pref.getInt(key, 0);
    }

    // function to get Double value, stored as raw long bits
    public double getDoubleValue(String key) {
        // The value must have been saved as the long from Double.doubleToLongBits; for example,
        // 1.5 is stored as 4609434218613702656. A missing key gives bits 0, which decodes to 0.0.
        return Double.longBitsToDouble(pref.getLong(key, 0));
    }

    public void setBooleanValue(String key, boolean v) {
        editor = pref.edit();
        editor.putBoolean(key, v);
        editor.apply();
    }

    public void setStringValue(String key, String v) {
        editor = pref.edit();
        editor.putString(key, v);
        editor.apply();
    }

    public void setIntValue(String key, int v) {
        editor = pref.edit();
        editor.putInt(key, v);
        editor.apply();
    }

    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // clear removes every key in the file, not just the login ones, so tokens, profile data
        // and the selected exam and plan values all go.
        editor.clear();
        editor.apply();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, SignInActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because _context may not be an Activity; CLEAR_TOP removes any
        // activities above an existing SignInActivity in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting Login Activity
        _context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isTrailLoggedIn() {
        return pref.getBoolean(IS_TRAIL_LOGIN, false);
    }


    // function to save user profile data
    public void saveProfileData(String userFirstName, String userLastName, String userEmail,
                                String userMobileNo, String userDOB, int userGender, String userAddressLine1,
                                String userAddressLine2, int userCountryID, int userStateID,
                                int userCityID, String userLangCode, String userToken, String userProfileImage) {

        // Overwrites the profile fields, including the name, mobile, token and image also written
        // at login, but leaves the login flag and ids as they are.
        editor = pref.edit();
        editor.putString(KEY_USER_F_NAME, userFirstName);
        editor.putString(KEY_USER_L_NAME, userLastName);
        editor.putString(KEY_USER_EMAIL, userEmail);
        editor.putString(KEY_USER_MOBILE_NO, userMobileNo);
        editor.putString(KEY_USER_DOB, userDOB);
        editor.putInt(KEY_USER_GENDER, userGender);
        editor.putString(KEY_USER_ADDRESS_1, userAddressLine1);
        editor.putString(KEY_USER_ADDRESS_2, userAddressLine2);
        editor.putInt(KEY_USER_COUNTRY_ID, userCountryID);
        editor.putInt(KEY_USER_STATE_ID, userStateID);
        editor.putInt(KEY_USER_CITY_ID, userCityID);
        editor.putString(KEY_USER_LANGUAGE_CODE, userLangCode);
        editor.putString(KEY_USER_TOKEN, userToken);
        editor.putString(KEY_USER_PROFILE_IMAGE, userProfileImage);

        editor.apply();
    }
}
