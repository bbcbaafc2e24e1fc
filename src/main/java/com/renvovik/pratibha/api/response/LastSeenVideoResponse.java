package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvovik.pratibha.JwPlayer.JWCOMPLete.DataItem;
import java.util.List;

/**
 * Reply of "apis/course/initialcourseCompletion": how much of the course the user has seen.
 * An empty Data means nothing seen yet.
 */
public class LastSeenVideoResponse {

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
