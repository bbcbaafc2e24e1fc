/*
 * Gson maps the terms reply into Status, Message and the list of TermsUseDataItem sections, kept
 * in the order they arrive.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/termsofuse/termsofuse: the terms of use, one item per section.
 */
public class TermsUseResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The null initialiser is also Java's default, and Gson leaves it null when Data is absent.
     */
    @SerializedName("Data")
    @Expose
    private List<TermsUseDataItem> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TermsUseDataItem> getData() {
        return data;
    }
}
