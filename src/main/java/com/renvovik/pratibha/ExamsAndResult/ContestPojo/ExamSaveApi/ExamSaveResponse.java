/*
 * Gson fills status, message and data from the reply; each Data entry becomes the DataItem of this
 * package, which keeps the score as text.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamSaveApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the reply to saving exam answers (apis/exam/saveExamMcqDetails).
 */
public class ExamSaveResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * A missing Status or Data key leaves 0 or null.
     */
    @SerializedName("Data")
    @Expose
    private List<DataItem> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataItem> getData() {
        return data;
    }
}
