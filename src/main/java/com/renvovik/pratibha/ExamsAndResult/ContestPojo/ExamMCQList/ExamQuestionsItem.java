/*
 * Models one multiple-choice exam question parsed by Gson, holding its text, answer type and the
 * ExamAnswerItem options read from the "answer" array.
 */
package com.renvovik.pratibha.ExamsAndResult.ContestPojo.ExamMCQList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamQuestionsItem{

	@SerializedName("answer_type")
	private String answerType;

	/**
	 * Null rather than empty when the JSON has no answer key.
	 */
	@SerializedName("answer")
	private List<ExamAnswerItem> answer;

	@SerializedName("id")
	private String id;

	@SerializedName("text")
	private String text;

	/**
	 * Bound to selected_option, but the public setter lets it be replaced after parsing, so it may
	 * hold a value that did not come from the response.
	 */
	@SerializedName("selected_option")
	private String selectedOption;

	public void setAnswerType(String answerType){
		this.answerType = answerType;
	}

	public String getAnswerType(){
		return answerType;
	}

	public void setAnswer(List<ExamAnswerItem> answer){
		this.answer = answer;
	}

	public List<ExamAnswerItem> getAnswer(){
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
			"ExamQuestionsItem{" + 
			"answer_type = '" + answerType + '\'' + 
			",answer = '" + answer + '\'' + 
			",id = '" + id + '\'' + 
			",text = '" + text + '\'' + 
			",selected_option = '" + selectedOption + '\'' + 
			"}";
		}
}
