package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of apis/user/uploadPic. Data is a single object holding the URL of the stored picture.
 */
public class ProfileUploadResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The uploaded picture.
     */
    public static class Data {

        @SerializedName("imageurl")
        @Expose
        private String imageurl;

        public String getImageurl() {
            return imageurl;
        }

    }

}
