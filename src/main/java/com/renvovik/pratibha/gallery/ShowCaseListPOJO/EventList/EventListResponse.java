package com.renvovik.pratibha.gallery.ShowCaseListPOJO.EventList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the event list reply: Status 1 carries Data, Status 2 means the session is no
 * longer valid, any other Status comes with a Message to show.
 */
public class EventListResponse {

	@SerializedName("Status")
	@Expose
	private int status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<EventListDataItem> data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<EventListDataItem> getData() {
		return data;
	}
}
