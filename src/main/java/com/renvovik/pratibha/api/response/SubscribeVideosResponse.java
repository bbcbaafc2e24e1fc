package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvovik.pratibha.api.model.SubscriberTopicsModel;
import java.util.List;

/**
 * Reply of "apis/topic/topiclist" with a token: the topics of the user's plan for a course.
 * Status comes as "1", "2" (session ended) or another value with a Message.
 */
public class SubscribeVideosResponse {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private List<SubscriberTopicsModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SubscriberTopicsModel> getData() {
        return data;
    }
}
