package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestSaveMCQ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The score of a saved contest attempt, as a numeric string such as "66.67".
 */
public class DataItem {

    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getPercentage() {
        return percentage;
    }
}
