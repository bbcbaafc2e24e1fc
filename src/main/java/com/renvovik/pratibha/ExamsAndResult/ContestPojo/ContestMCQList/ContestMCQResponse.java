/*
 * Gson fills the three fields from the reply's Status, Message and Data keys; with no setters,
 * parsing is their only source and the getters return them unchanged.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the contest questions reply (apis/contest/contestQuestions). Only Data[0] is used.
 */
public class ContestMCQResponse {

    /**
     * A reply without Status leaves this at 0.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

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
