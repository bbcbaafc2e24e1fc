/*
 * Holds one answer option of a contest question as parsed by Gson, which fills each field from the
 * JSON key named in its SerializedName annotation; QuestionsItem keeps a list of these under its
 * "answer" key.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList;

import com.google.gson.annotations.SerializedName;

public class AnswerItem{

	@SerializedName("id")
	private String id;

	@SerializedName("option")
	private String option;

	/**
	 * Bound to the your_option key and stays null when a response lacks it.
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
			"AnswerItem{" + 
			"your_option = '" + yourOption + '\'' + 
			",id = '" + id + '\'' + 
			",option = '" + option + '\'' + 
			"}";
		}
}
