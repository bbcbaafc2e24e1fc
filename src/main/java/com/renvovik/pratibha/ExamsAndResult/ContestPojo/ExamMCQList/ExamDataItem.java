/*
 * Models one exam entry from a JSON response. Gson fills each field from the key in its
 * SerializedName annotation, and the questions array becomes ExamQuestionsItem objects that each
 * carry ExamAnswerItem options. It mirrors the contest model in the ContestMCQList package but has
 * exam fields such as fee, date and affiliate id in place of course and duration fields.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamDataItem{

	@SerializedName("exam_type")
	private String examType;

	/**
	 * The fee stays a String exactly as sent, so any arithmetic needs explicit parsing, which can
	 * fail on an empty or non-numeric value.
	 */
	@SerializedName("exam_fee")
	private String examFee;

	@SerializedName("affiliate_id")
	private String affiliateId;

	/**
	 * Null rather than empty when the key is absent.
	 */
	@SerializedName("questions")
	private List<ExamQuestionsItem> questions;

	@SerializedName("rules")
	private String rules;

	@SerializedName("remark")
	private String remark;

	@SerializedName("exam_name")
	private String examName;

	/**
	 * Kept as unparsed text; no date format is checked here.
	 */
	@SerializedName("exam_date")
	private String examDate;

	@SerializedName("poster")
	private String poster;

	@SerializedName("exam_id")
	private String examId;

	@SerializedName("exam_code")
	private String examCode;

	public void setExamType(String examType){
		this.examType = examType;
	}

	public String getExamType(){
		return examType;
	}

	public void setExamFee(String examFee){
		this.examFee = examFee;
	}

	public String getExamFee(){
		return examFee;
	}

	public void setAffiliateId(String affiliateId){
		this.affiliateId = affiliateId;
	}

	public String getAffiliateId(){
		return affiliateId;
	}

	public void setQuestions(List<ExamQuestionsItem> questions){
		this.questions = questions;
	}

	public List<ExamQuestionsItem> getQuestions(){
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

	public void setExamName(String examName){
		this.examName = examName;
	}

	public String getExamName(){
		return examName;
	}

	public void setExamDate(String examDate){
		this.examDate = examDate;
	}

	public String getExamDate(){
		return examDate;
	}

	public void setPoster(String poster){
		this.poster = poster;
	}

	public String getPoster(){
		return poster;
	}

	public void setExamId(String examId){
		this.examId = examId;
	}

	public String getExamId(){
		return examId;
	}

	public void setExamCode(String examCode){
		this.examCode = examCode;
	}

	public String getExamCode(){
		return examCode;
	}

	@Override
 	public String toString(){
		// Questions print through ExamQuestionsItem's own toString, nesting every option's text as
		// well.
		return 
			"ExamDataItem{" + 
			"exam_type = '" + examType + '\'' + 
			",exam_fee = '" + examFee + '\'' + 
			",affiliate_id = '" + affiliateId + '\'' + 
			",questions = '" + questions + '\'' + 
			",rules = '" + rules + '\'' + 
			",remark = '" + remark + '\'' + 
			",exam_name = '" + examName + '\'' + 
			",exam_date = '" + examDate + '\'' + 
			",poster = '" + poster + '\'' + 
			",exam_id = '" + examId + '\'' + 
			",exam_code = '" + examCode + '\'' + 
			"}";
		}
}
