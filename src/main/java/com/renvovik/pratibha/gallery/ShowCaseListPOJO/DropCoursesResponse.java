package com.renvovik.pratibha.gallery.ShowCaseListPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the course list reply (apis/course/courses), keeping only the course ids and
 * names the showcase course dropdown needs. The courses sit in the first Data element.
 */
public class DropCoursesResponse {

	@SerializedName("Status")
	@Expose
	private int status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<Data> data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {

		@SerializedName("courses")
		@Expose
		private List<Course> courses;

		public List<Course> getCourses() {
			return courses;
		}
	}

	public static class Course {

		@SerializedName("id")
		@Expose
		private String id;

		@SerializedName("name")
		@Expose
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
