/*
 * Gson fills status, message and data from the save reply; each Data entry becomes this package's
 * DataItem, whose score stays a string until a caller parses it.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestSaveMCQ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the reply to saving contest answers (apis/contest/saveContestDetails).
 */
public class ContestMCQSaveResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Null when the reply has no Data key.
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
