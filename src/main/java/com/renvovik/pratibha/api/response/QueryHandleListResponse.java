/*
 * Gson maps the query list reply into Status, Message and a list of QueryListDataItem entries, one
 * per query, in the order the reply lists them.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/query/queryList.
 */
public class QueryHandleListResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null if Data is missing.
     */
    @SerializedName("Data")
    @Expose
    private List<QueryListDataItem> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<QueryListDataItem> getData() {
        return data;
    }

}
