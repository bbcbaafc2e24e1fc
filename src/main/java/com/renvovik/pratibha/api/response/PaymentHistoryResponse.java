package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/payment/paymentHistory. Data[0] holds the plan purchases (payment) and the exam fee payments (exampayment).
 */
public class PaymentHistoryResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Both lists of one user.
     */
    public static class Datum {

        @SerializedName("payment")
        @Expose
        private List<Payment> payment;
        @SerializedName("exampayment")
        @Expose
        private List<ExamPayment> exampayment;

        public List<Payment> getPayment() {
            return payment;
        }

        public void setPayment(List<Payment> payment) {
            this.payment = payment;
        }

        public List<ExamPayment> getExampayment() {
            return exampayment;
        }

        public void setExampayment(List<ExamPayment> exampayment) {
            this.exampayment = exampayment;
        }

    }

    /**
     * One plan purchase. is_jwp_media "1" means the picture is jwp_media, otherwise media.
     */
    public static class Payment {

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

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getPlanPurchaseDate() {
            return planPurchaseDate;
        }

        public void setPlanPurchaseDate(String planPurchaseDate) {
            this.planPurchaseDate = planPurchaseDate;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseDescription() {
            return courseDescription;
        }

        public void setCourseDescription(String courseDescription) {
            this.courseDescription = courseDescription;
        }

        public String getIsJwpMedia() {
            return isJwpMedia;
        }

        public void setIsJwpMedia(String isJwpMedia) {
            this.isJwpMedia = isJwpMedia;
        }

        public String getJwpMedia() {
            return jwpMedia;
        }

        public void setJwpMedia(String jwpMedia) {
            this.jwpMedia = jwpMedia;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getInvoicePdf() {
            return invoicePdf;
        }

        public void setInvoicePdf(String invoicePdf) {
            this.invoicePdf = invoicePdf;
        }

        public String getStudentMode() {
            return studentMode;
        }

        public void setStudentMode(String studentMode) {
            this.studentMode = studentMode;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

    }

    /**
     * One exam fee payment.
     */
    public static class ExamPayment {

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

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getExamPaymentDate() {
            return examPaymentDate;
        }

        public void setExamPaymentDate(String examPaymentDate) {
            this.examPaymentDate = examPaymentDate;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getInvoicePdf() {
            return invoicePdf;
        }

        public void setInvoicePdf(String invoicePdf) {
            this.invoicePdf = invoicePdf;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

    }

}
