/*
 * Gson fills the two fields from the JSON keys named in their annotations, and the getters only
 * read them back.
 */
package com.renvovik.pratibha.JwPlayer.JWCOMPLete.RatingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "apis/course/courseVideoRating". Only Status and Message are read.
 */
public class RatingBarResponse {

    /**
     * A reply without a Status key leaves this at 0.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
