package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamSaveApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The score of a saved exam attempt, as a numeric string.
 */
public class DataItem {

    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getPercentage() {
        return percentage;
    }
}
