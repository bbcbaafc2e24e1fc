package com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student-showcase album of a course. name is the course name the album screen shows as its
 * title; the id is sent back to fetch the album's media.
 */
public class ShowCaseListDataItem {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("course_id")
	@Expose
	private String courseId;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("album_name")
	@Expose
	private String albumName;

	@SerializedName("album_date")
	@Expose
	private String albumDate;

	@SerializedName("status")
	@Expose
	private String status;

	public String getId() {
		return id;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumDate() {
		return albumDate;
	}

	public String getStatus() {
		return status;
	}
}
