/*
 * One row of the comparison table, with a title and a checked_id string that Gson sets from the
 * JSON. Implementing Serializable lets a row, or a list of rows, go through standard Java object
 * serialization.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RowDataItem implements Serializable {

	@SerializedName("checked_id")
	private String checkedId;

	@SerializedName("title")
	private String title;

	public void setCheckedId(String checkedId){
		this.checkedId = checkedId;
	}

	public String getCheckedId(){
		return checkedId;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	@Override
 	public String toString(){
		return 
			"RowDataItem{" + 
			"checked_id = '" + checkedId + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
