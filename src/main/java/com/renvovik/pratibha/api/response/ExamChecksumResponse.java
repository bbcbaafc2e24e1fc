package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the exam-fee checksum reply (apis/exam/examPaymentChecksum). Data[0] carries the
 * gateway request string and the pending exam-payment record.
 */
public class ExamChecksumResponse {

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
     * msg is the "|"-separated gateway request string; subscriber_exam_id names the pending payment.
     */
    public static class DataResponse {

        @SerializedName("msg")
        @Expose
        private String msg;

        @SerializedName("subscriber_exam_id")
        @Expose
        private String subscriberExamId;

        public String getMsg() {
            return msg;
        }

        public String getSubscriberExamId() {
            return subscriberExamId;
        }
    }
}
