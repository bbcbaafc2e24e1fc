/*
 * Holds one answer option of an exam question as parsed by Gson, which fills each field from the
 * JSON key in its SerializedName annotation; ExamQuestionsItem keeps a list of these.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList;

import com.google.gson.annotations.SerializedName;

public class ExamAnswerItem{

	@SerializedName("id")
	private String id;

	@SerializedName("option")
	private String option;

	/**
	 * Bound to the your_option key and null when a response lacks it.
	 */
	@SerializedName("your_option")
	private String yourOption;

	public void setYourOption(String yourOption){
		this.yourOption = yourOption;
	}

	public String getYourOption(){
		return yourOption;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setOption(String option){
		this.option = option;
	}

	public String getOption(){
		return option;
	}

	@Override
 	public String toString(){
		return 
			"ExamAnswerItem{" + 
			"your_option = '" + yourOption + '\'' + 
			",id = '" + id + '\'' + 
			",option = '" + option + '\'' + 
			"}";
		}
}
