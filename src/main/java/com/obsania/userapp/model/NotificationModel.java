/*
 * Gson and Serializable model of one push message: its id, priority, the booking it concerns, the
 * shown title and body, its time and type, and whether self check-in is allowed. Being
 * Serializable lets it ride in an Intent extra, which only works if the nested BookingModel is
 * serializable as well.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Push notification data passed between the messaging service, the notification and its action
 * receiver.
 */
public class NotificationModel implements Serializable {
    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("priority")
    @Expose
    private String priority;
    /**
     * Booking this message is about; null when the message carries no booking key.
     */
    @SerializedName("booking")
    @Expose
    private BookingModel booking;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Time is kept as the received text; nothing here parses it.
     */
    @SerializedName("notificationTime")
    @Expose
    private String notificationTime;
    @SerializedName("notificationType")
    @Expose
    private String notificationType;
    /**
     * Kept as the server's string rather than a boolean, so callers compare the text themselves.
     */
    @SerializedName("allowselfcheckin")
    @Expose
    private String allowselfcheckin;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public BookingModel getBooking() {
        return booking;
    }

    public void setBooking(BookingModel booking) {
        this.booking = booking;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getAllowselfcheckin() {
        return allowselfcheckin;
    }
}
