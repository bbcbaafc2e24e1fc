package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.CouponApply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/discount/applyCoupon: Data[0] holds the coupon id, the discount and the amount
 * left to pay.
 */
public class AppliedCouponResponse{

	@SerializedName("Status")
	@Expose
	private int status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<CouponDataItem> data;

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public List<CouponDataItem> getData(){
		return data;
	}
}
