/*
 * Gson model of the plan-selection reply, read through getters only, with each field bound to the
 * capitalised JSON key in its annotation.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/plan/selectPlan: Data[0] holds a course's plans and the comparison grid.
 */
public class AlaCarteResponse{

	/**
	 * A missing Status leaves the int default 0.
	 */
	@SerializedName("Status")
	@Expose
	private int status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<DataItem> data;

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public List<DataItem> getData(){
		return data;
	}
}
