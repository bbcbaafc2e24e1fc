package com.renvovik.pratibha.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the live web-session reply. Status 1 carries Data, Status 2 forces a logout, any
 * other Status shows the no-data layout.
 */
public class ResponseLive {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<LiveSessionInfo> data = null;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LiveSessionInfo> getData() {
        return data;
    }

    /**
     * One session running now. Every field is kept as the string sent; the times are shown
     * unparsed as "from to to".
     */
    public static class LiveSessionInfo {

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
        @SerializedName("poster")
        @Expose
        private String poster;
        /**
         * The link Join opens; "http://" is added when it has no scheme.
         */
        @SerializedName("session_url")
        @Expose
        private String sessionUrl;

        public String getSessionName() {
            return sessionName;
        }

        public String getSessionDateFrom() {
            return sessionDateFrom;
        }

        public String getSessionDateTo() {
            return sessionDateTo;
        }

        public String getDescription() {
            return description;
        }

        public String getConductedBy() {
            return conductedBy;
        }

        public String getPoster() {
            return poster;
        }

        public String getSessionUrl() {
            return sessionUrl;
        }
    }
}
