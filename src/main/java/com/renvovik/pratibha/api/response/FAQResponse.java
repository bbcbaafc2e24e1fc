/*
 * Gson model of the FAQ reply: Status and Message plus a Data array that Gson turns into
 * FAQDataItem objects, in the order the JSON lists them.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/home/faq: the questions with their answers.
 */
public class FAQResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Stays null when the reply has no Data key, so check it before iterating.
     */
    @SerializedName("Data")
    @Expose
    private List<FAQDataItem> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FAQDataItem> getData() {
        return data;
    }
}
