package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/Course/getCourseExplore": the upgrade options open to the signed-in user in one
 * course, each a plan the user can move to from the plan held now.
 */
public class ExploreResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One upgrade option: name and description of the offer, the course picture, the course, and the
     * plan held now (oldPlanType "1" full or "2" custom, oldPlanIssupervalue "1" or "0"). topics holds
     * the ids of the plan topics already bought.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("jwp_media")
        @Expose
        private String jwpMedia;

        @SerializedName("course_id")
        @Expose
        private String courseId;

        @SerializedName("course_name")
        @Expose
        private String courseName;

        @SerializedName("old_plan_id")
        @Expose
        private String oldPlanId;

        @SerializedName("old_plan_type")
        @Expose
        private String oldPlanType;

        @SerializedName("old_plan_issupervalue")
        @Expose
        private String oldPlanIssupervalue;

        @SerializedName("topics")
        @Expose
        private List<String> topics;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getJwpMedia() {
            return jwpMedia;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getOldPlanId() {
            return oldPlanId;
        }

        public String getOldPlanType() {
            return oldPlanType;
        }

        public String getOldPlanIssupervalue() {
            return oldPlanIssupervalue;
        }

        public List<String> getTopics() {
            return topics;
        }
    }
}
