/*
 * Gson maps the sign-in reply into an envelope of Status, Message and Data, where each Data entry
 * becomes a DataResponse describing a user. Every user field, flags included, is kept as the
 * reply's text, so any check against a value must compare strings.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/user/sigin. On Status 1, Data holds the signed-in user as its first element.
 */
public class SignInResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when Data is absent and empty for an empty array; check both before calling get(0).
     */
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    /**
     * The signed-in user and the session token for later calls.
     */
    public static class DataResponse {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("fname")
        @Expose
        private String fname;
        @SerializedName("lname")
        @Expose
        private String lname;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * is_registered, pin_code and student_mode are flags or codes kept as strings, so compare
         * them with equals rather than as numbers; each is null if its key is absent.
         */
        @SerializedName("is_registered")
        @Expose
        private String is_registered;
        @SerializedName("pin_code")
        @Expose
        private String pin_code;
        @SerializedName("student_mode")
        @Expose
        private String student_mode;
        /**
         * The picture exactly as the reply gives it; null when the key is absent.
         */
        @SerializedName("profile_pic")
        @Expose
        private String profile_pic;

        public String getId() {
            return id;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getIs_registered() {
            return is_registered;
        }

        public String getPin_code() {
            return pin_code;
        }

        public String getStudent_mode() {
            return student_mode;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

    }

}
