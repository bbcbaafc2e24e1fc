/*
 * Gson target for the banner reply: Status and Message sit beside a Data list whose items each
 * give an image path and a caption. It exposes getters and no setters.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/home/banner: the home page's banner slides.
 */
public class BannerResponse {

    /**
     * A primitive int, so a reply without Status reads as 0.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no Data key, so callers must check for null before iterating.
     */
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    /** One slide: its image and the text shown on it. */
    public static class DataResponse {

        /**
         * Stored as the raw image_path string; nothing here resolves or checks it.
         */
        @SerializedName("image_path")
        @Expose
        private String image_path;
        @SerializedName("description")
        @Expose
        private String description;

        public String getImage_path() {
            return image_path;
        }

        public String getDescription() {
            return description;
        }
    }
}
