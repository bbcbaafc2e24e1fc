/*
 * Models one multiple-choice contest question parsed by Gson, carrying its text, answer type and
 * the AnswerItem options read from the "answer" array.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ContestMCQList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionsItem{

	@SerializedName("answer_type")
	private String answerType;

	/**
	 * Null rather than empty when the JSON has no answer key.
	 */
	@SerializedName("answer")
	private List<AnswerItem> answer;

	@SerializedName("id")
	private String id;

	@SerializedName("text")
	private String text;

	/**
	 * Bound to the selected_option key, but the public setter lets it be overwritten after
	 * parsing, so it may hold a value that did not come from the response.
	 */
	@SerializedName("selected_option")
	private String selectedOption;

	public void setAnswerType(String answerType){
		this.answerType = answerType;
	}

	public String getAnswerType(){
		return answerType;
	}

	public void setAnswer(List<AnswerItem> answer){
		this.answer = answer;
	}

	public List<AnswerItem> getAnswer(){
		return answer;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setText(String text){
		this.text = text;
	}

	public String getText(){
		return text;
	}

	public void setSelectedOption(String selectedOption){
		this.selectedOption = selectedOption;
	}

	public String getSelectedOption(){
		return selectedOption;
	}

	@Override
 	public String toString(){
		return 
			"QuestionsItem{" +
			"answer_type = '" + answerType + '\'' + 
			",answer = '" + answer + '\'' + 
			",id = '" + id + '\'' + 
			",text = '" + text + '\'' + 
			",selected_option = '" + selectedOption + '\'' + 
			"}";
		}
}
