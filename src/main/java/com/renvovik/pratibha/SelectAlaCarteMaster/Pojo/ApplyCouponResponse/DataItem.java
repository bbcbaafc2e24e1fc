/*
 * Gson model of one coupon entry in the coupon list reply. Each field is filled from the JSON key
 * in its annotation and read through a getter; there are no setters.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.ApplyCouponResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon on offer; discount is its percentage.
 */
public class DataItem{

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("coupon_name")
	@Expose
	private String couponName;

	@SerializedName("coupon_code")
	@Expose
	private String couponCode;

	/**
	 * Kept as text: a JSON number is stored as its digits, so parse it before doing arithmetic.
	 */
	@SerializedName("discount")
	@Expose
	private String discount;

	@SerializedName("description")
	@Expose
	private String description;

	public String getId(){
		return id;
	}

	public String getCouponName(){
		return couponName;
	}

	public String getCouponCode(){
		return couponCode;
	}

	public String getDiscount(){
		return discount;
	}

	public String getDescription(){
		return description;
	}
}
