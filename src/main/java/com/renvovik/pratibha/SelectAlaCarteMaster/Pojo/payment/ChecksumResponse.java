/*
 * Data holder for a checksum reply: a numeric status, a message and a list of DataResponse
 * entries, where each entry carries a payment id and a message string.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.payment;

import java.util.List;

public class ChecksumResponse {

    private int Status;
    private String Message;
    /**
     * Null until setData runs; getData hands back the same list reference that setData stored.
     */
    private List<DataResponse> Data = null;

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

    public List<DataResponse> getData() {
        return Data;
    }

    public void setData(List<DataResponse> data) {
        this.Data = data;
    }


    /**
     * Static nested, so entries can be created without an outer ChecksumResponse; payment_id
     * defaults to 0 and msg to null until set.
     */
    public static class DataResponse {
        private int payment_id;


        public int getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(int payment_id) {
            this.payment_id = payment_id;
        }

        private String msg;
        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
