/*
 * Gson fills only Status and Message from the save-query reply; with no Data field here, any Data
 * the server sends is ignored.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of apis/query/saveQuery.
 */
public class QueryHandSaveResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
