package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of apis/discount/coupon: the coupons on offer. Status is kept as text (a JSON number reads
 * back as its digits), because the caller compares it with "1" and "2".
 */
public class ApplyCouponResponse{

	@SerializedName("Status")
	@Expose
	private String status;

	@SerializedName("Message")
	@Expose
	private String message;

	@SerializedName("Data")
	@Expose
	private List<DataItem> data;

	public String getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public List<DataItem> getData(){
		return data;
	}
}
