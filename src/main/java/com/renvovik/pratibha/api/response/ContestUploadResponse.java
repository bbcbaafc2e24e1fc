package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a contest or exam file upload. Status is read as a string ("1" = saved,
 * "2" = session no longer valid); Gson also reads a JSON number into it.
 */
public class ContestUploadResponse {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
