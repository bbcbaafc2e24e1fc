package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One query the user sent and the answer to it; query_response is null while unanswered.
 */
public class QueryListDataItem {

    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("query_response")
    @Expose
    private String queryResponse;

    public String getQuery() {
        return query;
    }

    public String getQueryResponse() {
        return queryResponse;
    }

}
