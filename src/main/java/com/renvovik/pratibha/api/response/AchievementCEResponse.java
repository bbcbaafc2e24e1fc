package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the contest and exam certificates reply (apis/home/contestExamCertificate).
 */
public class AchievementCEResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /** Null when the reply omits Data or sends it as JSON null. */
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
     * One certificate: the contest or exam name, the course it belongs to and the link to the PDF.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("course_name")
        @Expose
        private String courseName;

        @SerializedName("certificate_link")
        @Expose
        private String certificateLink;

        public String getName() {
            return name;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCertificateLink() {
            return certificateLink;
        }
    }
}
