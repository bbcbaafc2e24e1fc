/*
 * Gson model for one topic's viewing progress within a course. It holds the course and topic ids,
 * a seen percentage, seen and total video counts, and an already-seen value, each bound to its
 * JSON key by the annotations. Missing int keys leave 0, and a missing totalTopicVideo leaves
 * null.
 */
package com.renvovik.pratibha.JwPlayer.JWCOMPLete.TopicPojo;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("course_id")
	private int courseId;

	@SerializedName("seen_percentage")
	private int seenPercentage;

	/**
	 * The total is kept as a String while the seen count is an int, so comparing the two needs a
	 * parse first.
	 */
	@SerializedName("total_topic_video")
	private String totalTopicVideo;

	@SerializedName("topic_id")
	private int topicId;

	@SerializedName("seen_topic_video")
	private int seenTopicVideo;

	/**
	 * Whatever the payload sends under already_seen is stored as is; nothing here restricts it to
	 * 0 or 1.
	 */
	@SerializedName("already_seen")
	private int already_seen;

	public int getAlready_seen() {
		return already_seen;
	}

	public void setAlready_seen(int already_seen) {
		this.already_seen = already_seen;
	}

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

	public void setTotalTopicVideo(String totalTopicVideo){
		this.totalTopicVideo = totalTopicVideo;
	}

	public String getTotalTopicVideo(){
		return totalTopicVideo;
	}

	public void setTopicId(int topicId){
		this.topicId = topicId;
	}

	public int getTopicId(){
		return topicId;
	}

	public void setSeenTopicVideo(int seenTopicVideo){
		this.seenTopicVideo = seenTopicVideo;
	}

	public int getSeenTopicVideo(){
		return seenTopicVideo;
	}

	@Override
 	public String toString(){
		// The label for seenPercentage keeps a percent sign that the JSON key above lacks; it
		// affects only this text.
		return 
			"DataItem{" + 
			"course_id = '" + courseId + '\'' + 
			",seen_percentage% = '" + seenPercentage + '\'' + 
			",total_topic_video = '" + totalTopicVideo + '\'' + 
			",topic_id = '" + topicId + '\'' +
			",already_seen = '" + already_seen + '\'' +
			",seen_topic_video = '" + seenTopicVideo + '\'' + 
			"}";
		}
}
