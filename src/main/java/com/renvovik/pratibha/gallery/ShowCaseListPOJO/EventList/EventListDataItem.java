package com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of the event list. The id is sent back to fetch the event's album.
 */
public class EventListDataItem {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	/**
	 * Kept as the raw server string, as in EventGalleryDataItem.
	 */
	@SerializedName("event_date")
	@Expose
	private String eventDate;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEventDate() {
		return eventDate;
	}
}
