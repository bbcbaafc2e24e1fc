/*
 * Maps the server's archived-sessions reply with Gson into a status code, a message and a list of
 * session records. Each JSON key named in @SerializedName fills the field below it. The fragment
 * reads the status to choose what to show, the message for its logout dialog, and the records as
 * list rows.
 */
package com.renvovik.pratibha.websession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArchivedResponse {

    /**
     * Shown as the dialog text when Status is 2.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Boxed, so it stays null when the reply has no Status key.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Stays null unless the reply has a Data key; an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    @Expose
    private List<Archived> data = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the list Gson filled, not a copy, so adding to or removing from it changes this
     * response.
     */
    public List<Archived> getData() {
        return data;
    }

    public void setData(List<Archived> data) {
        this.data = data;
    }

    /**
     * One archived session. Every value arrives as a string, including id and the date parts, so
     * numeric or date use needs parsing by the caller.
     */
    public class Archived{

        /**
         * Joined with session_date_from and session_date_to to build the player's time line.
         */
        @SerializedName("session_date")
        @Expose
        private String sessionDate;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("course_id")
        @Expose
        private String courseId;
        @SerializedName("session_name")
        @Expose
        private String sessionName;
        @SerializedName("session_date_from")
        @Expose
        private String sessionDateFrom;
        @SerializedName("session_date_to")
        @Expose
        private String sessionDateTo;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("conducted_by")
        @Expose
        private String conductedBy;
        @SerializedName("conducted_by_desc")
        @Expose
        private String conductedByDesc;
        /**
         * String handed to Glide as the row's banner source.
         */
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("session_url")
        @Expose
        private String sessionUrl;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        /**
         * Passed to the player as its videoPath extra.
         */
        @SerializedName("media")
        @Expose
        private String media;

        public String getSessionDate() {
            return sessionDate;
        }

        public void setSessionDate(String sessionDate) {
            this.sessionDate = sessionDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getSessionName() {
            return sessionName;
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getSessionDateFrom() {
            return sessionDateFrom;
        }

        public void setSessionDateFrom(String sessionDateFrom) {
            this.sessionDateFrom = sessionDateFrom;
        }

        public String getSessionDateTo() {
            return sessionDateTo;
        }

        public void setSessionDateTo(String sessionDateTo) {
            this.sessionDateTo = sessionDateTo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getConductedBy() {
            return conductedBy;
        }

        public void setConductedBy(String conductedBy) {
            this.conductedBy = conductedBy;
        }

        public String getConductedByDesc() {
            return conductedByDesc;
        }

        public void setConductedByDesc(String conductedByDesc) {
            this.conductedByDesc = conductedByDesc;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getSessionUrl() {
            return sessionUrl;
        }

        public void setSessionUrl(String sessionUrl) {
            this.sessionUrl = sessionUrl;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }
    }
}
