/*
 * Gson model for one progress entry, with a course id and a seen percentage read from JSON;
 * toString prints both values for logging.
 */
package com.renvovik.pratibha.JwPlayer.JWCOMPLete;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("course_id")
	private int courseId;

	/**
	 * The JSON key includes the percent sign, so Gson fills this field only when the payload uses
	 * exactly that key; otherwise it stays 0.
	 */
	@SerializedName("seen_percentage%")
	private int seenPercentage;

	public void setCourseId(int courseId){
		this.courseId = courseId;
	}

	public int getCourseId(){
		return courseId;
	}

	public void setSeenPercentage(int seenPercentage){
		this.seenPercentage = seenPercentage;
	}

	public int getSeenPercentage(){
		return seenPercentage;
	}

	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			"course_id = '" + courseId + '\'' + 
			",seen_percentage% = '" + seenPercentage + '\'' + 
			"}";
		}
}
