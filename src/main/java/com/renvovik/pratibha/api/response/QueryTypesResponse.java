/*
 * Gson maps the query-type reply into a status envelope and a list of Datum categories, each an id
 * and a name kept as text.
 */
package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of apis/query/queryType: the query categories. An id of "0" stands for "none chosen".
 */
public class QueryTypesResponse {

    /**
     * A boxed Integer, unlike the int in most replies, so it is null when Status is missing; check
     * for null before unboxing it to int.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<Datum> data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One query category.
     */
    public static class Datum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
