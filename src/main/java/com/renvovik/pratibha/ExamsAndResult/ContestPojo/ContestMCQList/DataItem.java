/*
 * Models one contest entry from a JSON response. Gson fills each field from the key in its
 * SerializedName annotation and turns the questions array into QuestionsItem objects, each holding
 * AnswerItem options. Every value except the question list is kept as a raw String, so numbers and
 * times arrive unparsed. Any key absent from the JSON leaves its field null.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem{

	@SerializedName("course_id")
	private String courseId;

	@SerializedName("contest_type")
	private String contestType;

	@SerializedName("contest_code")
	private String contestCode;

	/**
	 * The capitalised field names differ from the rest, but Gson matches on the annotation value,
	 * so renaming these two fields would not change parsing.
	 */
	@SerializedName("duration_from")
	private String DurationFrom;

	@SerializedName("duration_to")
	private String DurationTo;

	@SerializedName("contest_name")
	private String contestName;

	/**
	 * Gson builds this from the JSON array; it is null, not empty, when the key is missing, so
	 * callers iterating it must check first.
	 */
	@SerializedName("questions")
	private List<QuestionsItem> questions;

	@SerializedName("rules")
	private String rules;

	@SerializedName("remark")
	private String remark;

	@SerializedName("contest_id")
	private String contestId;

	@SerializedName("poster")
	private String poster;

	public void setCourseId(String courseId){
		this.courseId = courseId;
	}

	public String getCourseId(){
		return courseId;
	}

	public void setContestType(String contestType){
		this.contestType = contestType;
	}

	public String getContestType(){
		return contestType;
	}

	public void setContestCode(String contestCode){
		this.contestCode = contestCode;
	}

	public String getContestCode(){
		return contestCode;
	}

	public String getDurationFrom() {
		return DurationFrom;
	}

	public void setDurationFrom(String durationFrom) {
		DurationFrom = durationFrom;
	}

	public String getDurationTo() {
		return DurationTo;
	}

	public void setDurationTo(String durationTo) {
		DurationTo = durationTo;
	}

	public void setContestName(String contestName){
		this.contestName = contestName;
	}

	public String getContestName(){
		return contestName;
	}

	public void setQuestions(List<QuestionsItem> questions){
		this.questions = questions;
	}

	public List<QuestionsItem> getQuestions(){
		return questions;
	}

	public void setRules(String rules){
		this.rules = rules;
	}

	public String getRules(){
		return rules;
	}

	public void setRemark(String remark){
		this.remark = remark;
	}

	public String getRemark(){
		return remark;
	}

	public void setContestId(String contestId){
		this.contestId = contestId;
	}

	public String getContestId(){
		return contestId;
	}

	public void setPoster(String poster){
		this.poster = poster;
	}

	public String getPoster(){
		return poster;
	}

	@Override
 	public String toString(){
		// Nested questions print through each QuestionsItem's own toString, so the output grows
		// with every question and its options.
		return 
			"TermsUseDataItem{" +
			"course_id = '" + courseId + '\'' + 
			",contest_type = '" + contestType + '\'' + 
			",contest_code = '" + contestCode + '\'' +
					",duration_from = '" + DurationFrom + '\'' +
					",duration_to = '" + DurationTo + '\'' +
			",contest_name = '" + contestName + '\'' + 
			",questions = '" + questions + '\'' + 
			",rules = '" + rules + '\'' + 
			",remark = '" + remark + '\'' + 
			",contest_id = '" + contestId + '\'' + 
			",poster = '" + poster + '\'' + 
			"}";
		}
}
