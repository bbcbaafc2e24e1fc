package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/course/courses" for course "user": the signed-in user's courses. Status comes
 * as "1" (list), "2" (session ended) or another value with a Message to show.
 */
public class MainCoursesResponse {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private List<DataResponse> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    /**
     * One course. locked is 0 for a course the user paid for, whose plan_id is then set; any other
     * value shows the lock and leads to the sample screen.
     */
    public static class DataResponse {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("plan_id")
        @Expose
        private String plan_id;

        @SerializedName("is_jwp_media")
        @Expose
        private String is_jwp_media;

        @SerializedName("jwp_media")
        @Expose
        private String jwp_media;

        @SerializedName("media")
        @Expose
        private String media;

        @SerializedName("locked")
        @Expose
        private int locked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public String getIs_jwp_media() {
            return is_jwp_media;
        }

        public String getJwp_media() {
            return jwp_media;
        }

        public String getMedia() {
            return media;
        }

        public int getLocked() {
            return locked;
        }
    }
}
