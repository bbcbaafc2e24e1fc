package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feature row of a plan; checked is "checked" when the plan includes it.
 */
public class BenefitsItem implements Serializable {

	@SerializedName("title")
	@Expose
	private String title;

	@SerializedName("checked")
	@Expose
	private String checked;

	public String getTitle(){
		return title;
	}

	public String getChecked(){
		return checked;
	}
}
