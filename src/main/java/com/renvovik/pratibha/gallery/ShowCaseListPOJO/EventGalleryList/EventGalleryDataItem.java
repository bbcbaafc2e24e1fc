/*
 * Holds one event gallery record as Gson builds it from JSON. Each @SerializedName key fills the
 * matching private String field, and every getter and setter only reads or overwrites that field,
 * with no checks. All values, ids and dates included, stay raw text, and a key missing from the
 * JSON leaves its field null. Serializable lets a whole record go through Java serialization, for
 * example into an Android Bundle.
 */
package com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventGalleryList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventGalleryDataItem implements Serializable {

	@SerializedName("event_gallery_id")
	private String eventGalleryId;

	@SerializedName("event_gallery_status")
	private String eventGalleryStatus;

	@SerializedName("event_description")
	private String eventDescription;

	/**
	 * media and media_type arrive as separate strings and are never checked against each other
	 * here, so either can be null on its own.
	 */
	@SerializedName("media")
	private String media;

	@SerializedName("event_action")
	private String eventAction;

	@SerializedName("event_gallery_name")
	private String eventGalleryName;

	/**
	 * Ids are strings, so compare them with equals rather than ==. Sorting them as text does not
	 * follow numeric order, e.g. "10" sorts before "9".
	 */
	@SerializedName("event_id")
	private String eventId;

	@SerializedName("event_gallery_main_id")
	private String eventGalleryMainId;

	@SerializedName("media_type")
	private String mediaType;

	/**
	 * Kept exactly as received, with no parsing or format check. A caller needing a Date must
	 * parse it and handle malformed or null text.
	 */
	@SerializedName("event_date")
	private String eventDate;

	@SerializedName("event_name")
	private String eventName;

	@SerializedName("event_gallery_description")
	private String eventGalleryDescription;

	@SerializedName("event_status")
	private String eventStatus;

	public void setEventGalleryId(String eventGalleryId) {
		this.eventGalleryId = eventGalleryId;
	}

	public String getEventGalleryId() {
		return eventGalleryId;
	}

	public void setEventGalleryStatus(String eventGalleryStatus) {
		this.eventGalleryStatus = eventGalleryStatus;
	}

	public String getEventGalleryStatus() {
		return eventGalleryStatus;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia() {
		return media;
	}

	public void setEventAction(String eventAction) {
		this.eventAction = eventAction;
	}

	public String getEventAction() {
		return eventAction;
	}

	public void setEventGalleryName(String eventGalleryName) {
		this.eventGalleryName = eventGalleryName;
	}

	public String getEventGalleryName() {
		return eventGalleryName;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventGalleryMainId(String eventGalleryMainId) {
		this.eventGalleryMainId = eventGalleryMainId;
	}

	public String getEventGalleryMainId() {
		return eventGalleryMainId;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventGalleryDescription(String eventGalleryDescription) {
		this.eventGalleryDescription = eventGalleryDescription;
	}

	public String getEventGalleryDescription() {
		return eventGalleryDescription;
	}

	public void setEventStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}

	public String getEventStatus() {
		return eventStatus;
	}

	/**
	 * Lists every field under its JSON key name in single quotes for logging. A null field prints
	 * as 'null', e.g. event_date = 'null', so absent keys are visible in the output.
	 */
	@Override
	public String toString() {
		return
				"EventGalleryDataItem{" +
						"event_gallery_id = '" + eventGalleryId + '\'' +
						",event_gallery_status = '" + eventGalleryStatus + '\'' +
						",event_description = '" + eventDescription + '\'' +
						",media = '" + media + '\'' +
						",event_action = '" + eventAction + '\'' +
						",event_gallery_name = '" + eventGalleryName + '\'' +
						",event_id = '" + eventId + '\'' +
						",event_gallery_main_id = '" + eventGalleryMainId + '\'' +
						",media_type = '" + mediaType + '\'' +
						",event_date = '" + eventDate + '\'' +
						",event_name = '" + eventName + '\'' +
						",event_gallery_description = '" + eventGalleryDescription + '\'' +
						",event_status = '" + eventStatus + '\'' +
						"}";
	}
}
