package com.renvovik.pratibha.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One topic of a subscribed plan. Serializable because the list travels to the playlist screen
 * as an intent extra. id is the plan topic id; percentage is the share of its videos the user
 * has seen, as text ("" or "0" when none).
 */
public class SubscriberTopicsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("course_id")
    @Expose
    private String courseId;

    @SerializedName("percentage")
    @Expose
    private String percentage;

    @SerializedName("video")
    @Expose
    private List<SubcriberTopicVideosModel> video;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public List<SubcriberTopicVideosModel> getVideo() {
        return video;
    }
}
