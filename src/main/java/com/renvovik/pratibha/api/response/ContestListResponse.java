package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the contest list reply (apis/contest/contestList). Status 1 carries the user's
 * contests in Data, 2 means the session is no longer valid.
 */
public class ContestListResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /** Null when the reply omits Data or sends it as JSON null. */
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

    /**
     * One contest. Every flag is a string: already_taken "1" = taken, action and status "1" = open now,
     * empty_dob "0" = a date of birth is on file, is_eligible "1" = within the age limit.
     */
    public static class DataResponse {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        /** "2" = MCQ contest, "3" = file upload. */
        @SerializedName("contest_type")
        @Expose
        private String contest_type;

        @SerializedName("poster")
        @Expose
        private String poster;

        @SerializedName("duration_from")
        @Expose
        private String duration_from;

        @SerializedName("duration_to")
        @Expose
        private String duration_to;

        @SerializedName("already_taken")
        @Expose
        private String already_taken;

        @SerializedName("action")
        @Expose
        private String action;

        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("empty_dob")
        @Expose
        private String empty_dob;

        @SerializedName("is_eligible")
        @Expose
        private String is_eligible;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContest_type() {
            return contest_type;
        }

        public String getPoster() {
            return poster;
        }

        public String getDuration_from() {
            return duration_from;
        }

        public String getDuration_to() {
            return duration_to;
        }

        public String getAlready_taken() {
            return already_taken;
        }

        public String getAction() {
            return action;
        }

        public String getStatus() {
            return status;
        }

        public String getEmpty_dob() {
            return empty_dob;
        }

        public String getIs_eligible() {
            return is_eligible;
        }
    }
}
