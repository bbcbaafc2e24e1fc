package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A column head of the comparison grid: a plan's id, name and number of videos.
 */
public class PlanNameItem{

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("video_count")
	@Expose
	private String video_count;

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getVideo_count(){
		return video_count;
	}
}
