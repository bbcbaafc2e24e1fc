/*
 * Holds the rules reply once Gson has parsed it, each Data element wrapping one rules string; Gson
 * sets the private fields from the keys named in @SerializedName.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the rules reply, shared by apis/contest/contestRules and apis/exam/examRules.
 */
public class ExamRulesResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Null when the reply has no Data, so callers check before iterating.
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
     * One rule, as text.
     */
    public static class DataResponse {

        /**
         * Null when an element lacks the rules key.
         */
        @SerializedName("rules")
        @Expose
        private String rules;

        public String getRules() {
            return rules;
        }
    }
}
