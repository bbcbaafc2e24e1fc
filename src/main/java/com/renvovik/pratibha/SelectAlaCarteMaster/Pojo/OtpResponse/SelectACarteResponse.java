/*
 * Gson model of a reply carrying Status, Message, planId, topics and a list of RegisterDataItem;
 * it also has setters, so a response can be built or changed by hand.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.OtpResponse;

import com.google.gson.annotations.SerializedName;
import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse.RegisterDataItem;

import java.util.List;

public class SelectACarteResponse{

	@SerializedName("Status")
	private int status;

	@SerializedName("Message")
	private String message;

	/**
	 * As an Object, Gson keeps any JSON here: a String, a Double for a number, a list or a map.
	 */
	@SerializedName("planId")
	private Object planId;

	@SerializedName("topics")
	private Object topics;

	@SerializedName("Data")
	private List<RegisterDataItem> data;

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

	/**
	 * Labels data as MainModel and quotes every value, so a null field prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"SelectACarteResponse{" + 
			"status = '" + status + '\'' + 
			",message = '" + message + '\'' + 
			",topics = '" + topics + '\'' + 
			",MainModel = '" + data + '\'' + 
			",planId = '" + planId + '\'' + 
			"}";
		}
}
