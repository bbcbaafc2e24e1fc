package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One plan of a course. Type "1" is sold whole at cost; type "2" is sold per topic, each topic at
 * its own cost. Serializable because the plan screens pass it on in their argument bundles.
 */
public class PlansItem implements Serializable {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("type")
	@Expose
	private String type;

	@SerializedName("is_supervalue")
	@Expose
	private String isSupervalue;

	@SerializedName("cost")
	@Expose
	private String cost;

	@SerializedName("topic")
	@Expose
	private List<TopicItem> topic;

	@SerializedName("benefits")
	@Expose
	private List<BenefitsItem> benefits;

	/**
	 * Not sent by the server: the total of the topics the user ticked on a type "2" plan.
	 */
	private String costSelected;

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getType(){
		return type;
	}

	public String getIsSupervalue(){
		return isSupervalue;
	}

	public String getCost(){
		return cost;
	}

	public List<TopicItem> getTopic(){
		return topic;
	}

	public List<BenefitsItem> getBenefits(){
		return benefits;
	}

	public String getCostSelected(){
		return costSelected;
	}

	public void setCostSelected(String costSelected){
		this.costSelected = costSelected;
	}
}
