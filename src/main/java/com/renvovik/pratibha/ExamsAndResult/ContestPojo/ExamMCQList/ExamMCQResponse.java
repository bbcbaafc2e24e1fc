/*
 * Gson fills the three fields from the Status, Message and Data keys of the exam reply, and the
 * getters return them as parsed.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the exam questions reply (apis/exam/examQuestions). Only Data[0] is used.
 */
public class ExamMCQResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private List<ExamDataItem> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The parsed list itself, not a copy; null when Data is absent or null.
     */
    public List<ExamDataItem> getData() {
        return data;
    }
}
