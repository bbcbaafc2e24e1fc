/*
 * Maps the reply to a registration request. Status and the two already-registered flags are ints,
 * so Gson reads them from JSON numbers and leaves them 0 when their keys are missing. Message is
 * text, and Data is a list of RegisterDataItem. The annotation keys decide the matching, not the
 * field names, and some keys start with capitals.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelectACarteRegsiterResponse{

	@SerializedName("Status")
	private int status;

	@SerializedName("Message")
	private String message;

	/**
	 * Because this field is typed as Object, Gson keeps whatever JSON shape arrives: a number
	 * becomes a Double, an object a LinkedTreeMap and an array a list. Check its type before
	 * casting.
	 */
	@SerializedName("planId")
	private Object planId;

	@SerializedName("topics")
	private Object topics;

	@SerializedName("Data")
	private List<RegisterDataItem> data;

	@SerializedName("Alreadyregistered")
	private int Alreadyregistered;

	@SerializedName("Alreadyregisteredwithsamecourse")
	private int AlreadyRegisteredWithSameCourse;

	public int getAlreadyRegisteredWithSameCourse() {
		return AlreadyRegisteredWithSameCourse;
	}

	public void setAlreadyRegisteredWithSameCourse(int alreadyRegisteredWithSameCourse) {
		AlreadyRegisteredWithSameCourse = alreadyRegisteredWithSameCourse;
	}

	public int getAlreadyregistered() {
		return Alreadyregistered;
	}

	public void setAlreadyregistered(int alreadyregistered) {
		Alreadyregistered = alreadyregistered;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setTopics(Object topics){
		this.topics = topics;
	}

	public Object getTopics(){
		return topics;
	}

	public void setData(List<RegisterDataItem> data){
		this.data = data;
	}

	public List<RegisterDataItem> getData(){
		return data;
	}

	public void setPlanId(Object planId){
		this.planId = planId;
	}

	public Object getPlanId(){
		return planId;
	}

	@Override
 	public String toString(){
		return 
			"SelectACarteRegsiterResponse{" + 
			"status = '" + status + '\'' + 
			",message = '" + message + '\'' + 
			",topics = '" + topics + '\'' + 
			",MainModel = '" + data + '\'' + 
			",planId = '" + planId + '\'' + 
			"}";
		}
}
