/*
 * Holds the exam list reply once Gson has parsed it: the outer object gives Status, Message and
 * the list of exams, and each nested Data object gives one exam. Gson writes the private fields
 * straight from the JSON keys named in @SerializedName, so there are no setters and every getter
 * only reads back what parsing stored.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the exam list reply (apis/exam/examList). Status 1 carries the user's exams,
 * 0 means there are none and 2 means the session is no longer valid.
 */
public class ExamListResponse {

    /**
     * A reply without a Status key leaves the int default 0, which reads the same as the reply for
     * no exams.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Stays null when Data is absent or JSON null, so callers test for null as well as for an
     * empty list.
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
     * One exam. The int flags are 0 or 1: is_admission_closure (admission closed), exam_payment (fee
     * paid), already_taken, is_exam_date (today is the exam day). The fee is a string, as it travels
     * on as an intent extra.
     */
    public static class Data {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("exam_type")
        @Expose
        private String examType;

        @SerializedName("poster")
        @Expose
        private String poster;

        @SerializedName("exam_date")
        @Expose
        private String examDate;

        @SerializedName("fee")
        @Expose
        private String fee;

        /**
         * A string parsed from its own key, separate from the int is_admission_closure flag below.
         */
        @SerializedName("is_admission_closure_date")
        @Expose
        private String isAdmissionClosureDate;

        /**
         * empty_dob and is_eligible come as strings, unlike the int flags below, so any test on
         * them compares text.
         */
        @SerializedName("empty_dob")
        @Expose
        private String empty_dob;

        @SerializedName("is_eligible")
        @Expose
        private String is_eligible;

        /**
         * Each int flag left out of an exam's JSON stays 0, so a missing exam_payment reads as
         * unpaid and a missing already_taken as not taken.
         */
        @SerializedName("is_admission_closure")
        @Expose
        private int isAdmissionClosure;

        @SerializedName("exam_payment")
        @Expose
        private int examPayment;

        @SerializedName("already_taken")
        @Expose
        private int alreadyTaken;

        @SerializedName("is_exam_date")
        @Expose
        private int isExamDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExamType() {
            return examType;
        }

        public String getPoster() {
            return poster;
        }

        public String getExamDate() {
            return examDate;
        }

        public String getFee() {
            return fee;
        }

        public String getIsAdmissionClosureDate() {
            return isAdmissionClosureDate;
        }

        public String getEmpty_dob() {
            return empty_dob;
        }

        public String getIs_eligible() {
            return is_eligible;
        }

        public int getIsAdmissionClosure() {
            return isAdmissionClosure;
        }

        public int getExamPayment() {
            return examPayment;
        }

        public int getAlreadyTaken() {
            return alreadyTaken;
        }

        public int getIsExamDate() {
            return isExamDate;
        }
    }
}
