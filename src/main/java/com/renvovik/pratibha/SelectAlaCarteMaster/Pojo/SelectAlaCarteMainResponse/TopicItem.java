package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One topic of a plan, with its cost and the titles of its videos.
 */
public class TopicItem implements Serializable {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("title")
	@Expose
	private String title;

	@SerializedName("cost")
	@Expose
	private String cost;

	@SerializedName("plan_name")
	@Expose
	private String planName;

	@SerializedName("image_path")
	@Expose
	private String imagePath;

	@SerializedName("video_list")
	@Expose
	private List<String> videoList;

	/**
	 * Not sent by the server: whether the user ticked this topic.
	 */
	private boolean checkedCheckbox;

	public String getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public String getCost(){
		return cost;
	}

	public String getPlanName(){
		return planName;
	}

	public String getImagePath(){
		return imagePath;
	}

	public List<String> getVideoList(){
		return videoList;
	}

	public boolean isCheckedCheckbox(){
		return checkedCheckbox;
	}

	public void setCheckedCheckbox(boolean checkedCheckbox){
		this.checkedCheckbox = checkedCheckbox;
	}
}
