package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "apis/home/enhance": the Enhance header and items, the same for every course. The
 * header and the items have the shape of the Express ones, so they share those types.
 */
public class EnhanceResponse {

    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("enhanceheader")
    @Expose
    private ExpressResponse.ExpressheaderResponse enhanceheader;

    @SerializedName("Data")
    @Expose
    private List<ExpressResponse.DataResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ExpressResponse.ExpressheaderResponse getEnhanceheader() {
        return enhanceheader;
    }

    public List<ExpressResponse.DataResponse> getData() {
        return data;
    }
}
