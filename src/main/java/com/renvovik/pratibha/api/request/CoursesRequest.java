package com.renvovik.pratibha.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of "apis/course/courses". course is "home" for the public catalogue and "user" for the
 * signed-in user's courses; length "-1" asks for all rows from start.
 */
public class CoursesRequest {

    @SerializedName("course")
    @Expose
    private String course;

    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("start")
    @Expose
    private String start;

    public void setCourse(String course) {
        this.course = course;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
