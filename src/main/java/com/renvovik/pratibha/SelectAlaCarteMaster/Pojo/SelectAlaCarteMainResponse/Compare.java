/*
 * Carries a plan comparison table. Gson fills row_data with one RowDataItem per row and plan_name
 * with a list of PlanNameItem entries, using the keys in the annotations.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteMainResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Compare{

	/**
	 * A missing or JSON null key leaves this list null, not empty, so check it before iterating.
	 */
	@SerializedName("row_data")
	private List<RowDataItem> rowData;

	@SerializedName("plan_name")
	private List<PlanNameItem> planName;

	public void setRowData(List<RowDataItem> rowData){
		this.rowData = rowData;
	}

	public List<RowDataItem> getRowData(){
		return rowData;
	}

	public void setPlanName(List<PlanNameItem> planName){
		this.planName = planName;
	}

	public List<PlanNameItem> getPlanName(){
		return planName;
	}

	@Override
 	public String toString(){
		return 
			"Compare{" + 
			"row_data = '" + rowData + '\'' + 
			",plan_name = '" + planName + '\'' + 
			"}";
		}
}
