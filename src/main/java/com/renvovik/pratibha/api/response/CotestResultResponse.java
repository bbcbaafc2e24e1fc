package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the declared contest results (apis/contest/declareResult). Each Data entry names a result and links
 * its PDF.
 */
public class CotestResultResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    /** Null when the reply omits Data or sends it as JSON null. */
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
     * One declared result: its name, the date it was declared and the link to the result PDF.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("result_date")
        @Expose
        private String resultDate;

        @SerializedName("pdf_link")
        @Expose
        private String pdfLink;

        public String getName() {
            return name;
        }

        public String getResultDate() {
            return resultDate;
        }

        public String getPdfLink() {
            return pdfLink;
        }
    }
}
