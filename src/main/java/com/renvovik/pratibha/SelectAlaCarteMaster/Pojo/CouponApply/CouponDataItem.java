/*
 * Holds one entry of a coupon-apply JSON reply, which Gson fills by matching each field to the key
 * in its SerializedName annotation. All five values stay strings, so callers must parse the
 * amounts and the percentage themselves.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.CouponApply;

import com.google.gson.annotations.SerializedName;

public class CouponDataItem{

	@SerializedName("total_amount")
	private String totalAmount;

	@SerializedName("subtotal")
	private String subtotal;

	@SerializedName("apply_coupon")
	private String applyCoupon;

	@SerializedName("inpercent")
	private String inpercent;

	@SerializedName("id")
	private String id;

	public void setTotalAmount(String totalAmount){
		this.totalAmount = totalAmount;
	}

	public String getTotalAmount(){
		return totalAmount;
	}

	public void setSubtotal(String subtotal){
		this.subtotal = subtotal;
	}

	public String getSubtotal(){
		return subtotal;
	}

	public void setApplyCoupon(String applyCoupon){
		this.applyCoupon = applyCoupon;
	}

	public String getApplyCoupon(){
		return applyCoupon;
	}

	public String getInpercent() {
		return inpercent;
	}

	public void setInpercent(String inpercent) {
		this.inpercent = inpercent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Prints only the two amounts and the coupon value, each in single quotes, so a missing value
	 * shows as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"CouponDataItem{" + 
			"total_amount = '" + totalAmount + '\'' + 
			",subtotal = '" + subtotal + '\'' + 
			",apply_coupon = '" + applyCoupon + '\'' + 
			"}";
		}
}
