/*
 * Plain data holder for a payment-message reply: a numeric status, a message, a payment status
 * string and an untyped list of data, each read and written through its own getter and setter
 * pair.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SendPaymentMsgResponse;

import java.util.List;

public class SendPaymentResponse {

    private int Status;
    private String Message;
    private String Payment_status;
    /**
     * Starts null, so getData returns null until setData has been called.
     */
    private List<?> Data = null;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public List<?> getData() {
        return Data;
    }

    public void setData(List<?> data) {
        this.Data = data;
    }

    public String getPayment_status() {
        return Payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.Payment_status = payment_status;
    }

}
