/*
 * One element of the plan listing's data array, pairing a Compare table with a list of plans. Gson
 * builds the nested Compare and each PlansItem from the matching JSON objects.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem{

	@SerializedName("compare")
	private Compare compare;

	@SerializedName("plans")
	private List<PlansItem> plans;

	public void setCompare(Compare compare){
		this.compare = compare;
	}

	public Compare getCompare(){
		return compare;
	}

	public void setPlans(List<PlansItem> plans){
		this.plans = plans;
	}

	public List<PlansItem> getPlans(){
		return plans;
	}

	/**
	 * The nested values print through their own toString methods.
	 */
	@Override
 	public String toString(){
		return 
			"CouponDataItem{" + 
			"compare = '" + compare + '\'' + 
			",plans = '" + plans + '\'' + 
			"}";
		}
}
