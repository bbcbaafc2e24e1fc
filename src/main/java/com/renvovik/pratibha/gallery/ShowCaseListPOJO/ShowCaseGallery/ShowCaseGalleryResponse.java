package com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the showcase album (album details) reply: Status 1 carries Data, Status 2 means
 * the session is no longer valid, any other Status comes with a Message to show.
 */
public class ShowCaseGalleryResponse {

	@SerializedName("Status")
	@Expose
	private int status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<GalleryDataItem> data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<GalleryDataItem> getData() {
		return data;
	}
}
