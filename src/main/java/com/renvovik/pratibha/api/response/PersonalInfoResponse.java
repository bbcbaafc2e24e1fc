package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvovik.pratibha.api.model.PersonalInfoModel;
import java.util.List;

/**
 * Reply of GET apis/user/profile. On Status 1 the first element of Data is the user's profile.
 */
public class PersonalInfoResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<PersonalInfoModel> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PersonalInfoModel> getData() {
        return data;
    }

}
