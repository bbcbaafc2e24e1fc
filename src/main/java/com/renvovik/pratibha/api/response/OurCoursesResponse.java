/*
 * Gson fills these classes from the catalogue JSON. The top level carries Status, Message and a
 * Data array; each Data entry splits into a courses array and a popular array, which map onto
 * Courses and Popular. Nothing is computed: every getter returns exactly the string or number in
 * the reply, and any key the reply leaves out stays at Java's default, null for objects and lists
 * and 0 for the int status.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/course/courses" for course "home": the public catalogue. Only the first Data
 * entry is read, with the course list and the most popular sample videos.
 */
public class OurCoursesResponse {

    /**
     * A missing Status key leaves this at 0, which a caller cannot tell apart from a Status of 0
     * that the reply really sent.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Null when the reply has no Data key and empty when it sends an empty array, so check both
     * before taking the first entry.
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

    public static class DataResponse {

        /**
         * Either list can be null on its own when its key is absent, so each needs its own null
         * check before it is iterated or handed to an adapter.
         */
        @SerializedName("courses")
        @Expose
        private List<Courses> courses;

        @SerializedName("popular")
        @Expose
        private List<Popular> popular;

        public List<Courses> getCourses() {
            return courses;
        }

        public List<Popular> getPopular() {
            return popular;
        }
    }

    /**
     * One course of the catalogue. isJwpMedia "1" takes the thumbnail from jwpMedia, any other value
     * from media. mediaOverview is the overview video, null when the course has none.
     */
    public static class Courses {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * Kept as the text the reply sends, so the test for "1" must compare strings with equals
         * rather than as numbers; null here falls to the media branch.
         */
        @SerializedName("is_jwp_media")
        @Expose
        private String isJwpMedia;

        @SerializedName("jwp_media")
        @Expose
        private String jwpMedia;

        @SerializedName("media")
        @Expose
        private String media;

        @SerializedName("media_overview")
        @Expose
        private String mediaOverview;

        @SerializedName("description_video")
        @Expose
        private String descriptionVideo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIsJwpMedia() {
            return isJwpMedia;
        }

        public String getJwpMedia() {
            return jwpMedia;
        }

        public String getMedia() {
            return media;
        }

        public String getMediaOverview() {
            return mediaOverview;
        }

        public String getDescriptionVideo() {
            return descriptionVideo;
        }
    }

    /**
     * One most-popular sample video and the course it belongs to.
     */
    public static class Popular {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("course_id")
        @Expose
        private String courseId;

        @SerializedName("course_name")
        @Expose
        private String courseName;

        /**
         * Returned as sent; no URL is built or checked here, so a null or empty value reaches the
         * caller unchanged.
         */
        @SerializedName("aws_thumbnail")
        @Expose
        private String awsThumbnail;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getAwsThumbnail() {
            return awsThumbnail;
        }
    }
}
