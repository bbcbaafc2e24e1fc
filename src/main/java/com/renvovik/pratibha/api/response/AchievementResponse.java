/*
 * Gson model of the certificates reply: a Status code, a Message and a list of certificate rows,
 * read through getters only.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the course-completion certificates reply (apis/home/acheivmentCertificate).
 */
public class AchievementResponse {

    /**
     * A missing Status leaves this int at 0.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Null when Data is absent or JSON null, so check before iterating.
     */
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
     * One certificate: the course name, the topic and the link to the certificate PDF.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * The field keeps the JSON key's own name, hence the underscore getter.
         */
        @SerializedName("topic_name")
        @Expose
        private String topic_name;

        @SerializedName("certificate_link")
        @Expose
        private String certificateLink;

        public String getName() {
            return name;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getCertificateLink() {
            return certificateLink;
        }
    }
}
