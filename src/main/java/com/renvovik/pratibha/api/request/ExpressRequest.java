package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of "apis/home/express": the course whose Express content is asked for.
 */
public class ExpressRequest {

    @SerializedName("course_id")
    @Expose
    private String courseId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
