/*
 * Gson maps Status into status and Message into message; nothing else is read.
 */
package com.renvovik.pratibha.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of apis/alertnotification/changeNotificationStatus (Status 1 = marked read).
 */
public class NotificationReadStatus {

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
