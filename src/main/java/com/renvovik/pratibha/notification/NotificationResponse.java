/*
 * Gson fills an envelope of status, message and a Data list. Each Data holds the unread count and
 * a list of Notification items. The Notification setters let a caller change a parsed item in
 * place, while Gson writes the fields directly.
 */
package com.renvovik.pratibha.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/alertnotification/alertnotifications: Data[0] holds the unread count and one page
 * of notifications (an empty or missing page = no more).
 */
public class NotificationResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private List<Data> data = null;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /** One page of the user's notifications and the count of unread ones. */
    public static class Data {

        @SerializedName("unread_count")
        @Expose
        private Integer unreadCount;
        @SerializedName("notification")
        @Expose
        private List<Notification> notification;

        public Integer getUnreadCount() {
            return unreadCount;
        }

        public List<Notification> getNotification() {
            return notification;
        }
    }

    /** One notification; isRead is "1" once read. */
    public static class Notification {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("notification_message")
        @Expose
        private String notificationMessage;
        /**
         * Kept as the server's string, so read state is a string comparison, not a boolean.
         */
        @SerializedName("is_read")
        @Expose
        private String isRead;
        /**
         * Raw server text; no parsing or time zone handling happens here.
         */
        @SerializedName("date")
        @Expose
        private String date;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotificationMessage() {
            return notificationMessage;
        }

        public void setNotificationMessage(String notificationMessage) {
            this.notificationMessage = notificationMessage;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
