package com.renvovik.pratibha.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/Home/homeSplashMessage: the version gate, the player licence key and the splash
 * text. Status 1 = go on (unless Data[0] asks for a forced upgrade), 0 = only the licence key,
 * 2 = session invalid (Message shown).
 */
public class SplashResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<DataResponse> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataResponse> getData() {
        return data;
    }

    public static class DataResponse {

        /** 1 when this app version must be upgraded before use. */
        @SerializedName("is_force_upgrde")
        @Expose
        private int isForceUpgrde;
        @SerializedName("jwplayer_android")
        @Expose
        private String jwplayerAndroid;
        /** May be null: then the splash text is hidden. */
        @SerializedName("splash_message")
        @Expose
        private String splashMessage;
        @SerializedName("force_upgrde_message")
        @Expose
        private String forceUpgrdeMessage;

        public int getIsForceUpgrde() {
            return isForceUpgrde;
        }

        public String getJwplayerAndroid() {
            return jwplayerAndroid;
        }

        public String getSplashMessage() {
            return splashMessage;
        }

        public String getForceUpgrdeMessage() {
            return forceUpgrdeMessage;
        }
    }
}
