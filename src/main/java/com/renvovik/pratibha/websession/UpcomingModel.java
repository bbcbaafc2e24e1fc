/*
 * Holds the server response for upcoming sessions, mapped from JSON by Gson: a status code, a
 * message and a list of session entries. Each field's @SerializedName gives its JSON key, and
 * @Expose keeps the field included when Gson is set to handle only exposed fields.
 * UpComingFragment branches on the status, shows the message in its logout prompt and binds the
 * entries to its rows.
 */
package com.renvovik.pratibha.websession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingModel {

    /**
     * A boxed Integer, so it stays null when the JSON has no "Status" key; the fragment compares
     * it with 1 and 2.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<UpComingData> data = null;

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

    public List<UpComingData> getData() {
        return data;
    }

    public void setData(List<UpComingData> data) {
        this.data = data;
    }

    /**
     * One session entry; every value, dates and ids included, is kept as the string the server
     * sent, and nothing here parses it.
     */
    public class UpComingData {

        /**
         * Shown as its own date line in the upcoming row, apart from the from and to values.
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
        /**
         * Becomes the description in DialogUpcoming, while conductedBy becomes its title and also
         * the row's description text.
         */
        @SerializedName("conducted_by_desc")
        @Expose
        private String conductedByDesc;
        /**
         * Loaded by Glide into the row's circular image.
         */
        @SerializedName("poster")
        @Expose
        private String poster;
        @SerializedName("session_url")
        @Expose
        private String sessionUrl;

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

    }
}
