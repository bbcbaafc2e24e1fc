/*
 * Gson maps the payment history reply into three layers: the envelope with Status, Message and a
 * Data array; a Datum per entry holding two lists; and Payment and ExamPayment rows. Every amount,
 * date and mode is kept as the reply's text, with no parsing or formatting here, so any sorting by
 * date or summing of amounts is left to the caller. Both row types share the paid_amount, media,
 * invoice_pdf and mode keys, but only Payment carries the course, plan and student-mode details.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/payment/paymentHistory. Data[0] holds the plan purchases (payment) and the exam fee payments (exampayment).
 */
public class PaymentHistoryResponse {

    /**
     * A missing Status key leaves this at 0.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when Data is absent. The rows sit one level down, so reading them takes data.get(0) and
     * then getPayment() or getExampayment().
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Both lists of one user.
     */
    public static class Datum {

        /**
         * Either list may be null independently when its key is left out, so a user with purchases
         * but no exam fees can still get a null exampayment.
         */
        @SerializedName("payment")
        @Expose
        private List<Payment> payment;
        @SerializedName("exampayment")
        @Expose
        private List<ExamPayment> exampayment;

        public List<Payment> getPayment() {
            return payment;
        }

        public List<ExamPayment> getExampayment() {
            return exampayment;
        }

    }

    /**
     * One plan purchase. is_jwp_media "1" means the picture is jwp_media, otherwise media.
     */
    public static class Payment {

        /**
         * Text, not a number: parse it before any arithmetic or comparison.
         */
        @SerializedName("paid_amount")
        @Expose
        private String paidAmount;
        @SerializedName("plan_purchase_date")
        @Expose
        private String planPurchaseDate;
        @SerializedName("course_name")
        @Expose
        private String courseName;
        @SerializedName("course_description")
        @Expose
        private String courseDescription;
        @SerializedName("is_jwp_media")
        @Expose
        private String isJwpMedia;
        @SerializedName("jwp_media")
        @Expose
        private String jwpMedia;
        @SerializedName("media")
        @Expose
        private String media;
        /**
         * Returned as sent; null or empty values are not filtered here.
         */
        @SerializedName("invoice_pdf")
        @Expose
        private String invoicePdf;
        @SerializedName("student_mode")
        @Expose
        private String studentMode;
        @SerializedName("plan_name")
        @Expose
        private String planName;
        @SerializedName("mode")
        @Expose
        private String mode;

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getPlanPurchaseDate() {
            return planPurchaseDate;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseDescription() {
            return courseDescription;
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

        public String getInvoicePdf() {
            return invoicePdf;
        }

        public String getStudentMode() {
            return studentMode;
        }

        public String getPlanName() {
            return planName;
        }

        public String getMode() {
            return mode;
        }

    }

    /**
     * One exam fee payment.
     */
    public static class ExamPayment {

        /**
         * ExamPayment has no is_jwp_media or jwp_media key, so media is its only picture field.
         */
        @SerializedName("paid_amount")
        @Expose
        private String paidAmount;
        @SerializedName("exam_payment_date")
        @Expose
        private String examPaymentDate;
        @SerializedName("exam_name")
        @Expose
        private String examName;
        @SerializedName("media")
        @Expose
        private String media;
        @SerializedName("invoice_pdf")
        @Expose
        private String invoicePdf;
        @SerializedName("mode")
        @Expose
        private String mode;

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getExamPaymentDate() {
            return examPaymentDate;
        }

        public String getExamName() {
            return examName;
        }

        public String getMedia() {
            return media;
        }

        public String getInvoicePdf() {
            return invoicePdf;
        }

        public String getMode() {
            return mode;
        }

    }

}
