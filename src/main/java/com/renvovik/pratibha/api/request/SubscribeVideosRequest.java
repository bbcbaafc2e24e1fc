package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the signed-in "apis/topic/topiclist" call. The key courseId is the one the same
 * endpoint's raw body uses elsewhere. plan_id stays out of the JSON when it was never set.
 */
public class SubscribeVideosRequest {

    @SerializedName("courseId")
    @Expose
    private int courseId;

    @SerializedName("plan_id")
    @Expose
    private String plan_id;

    @SerializedName("start")
    @Expose
    private int start;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
