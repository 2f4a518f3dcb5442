/*
 * Carries a listing response whose node key holds CompareItemDetailModel entries, along with msg,
 * odepoch and type. Gson binds them through @Expose, using JSON keys equal to the field names.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarsBikesListModel implements Serializable {


	@Expose
	private List<CompareItemDetailModel> node = new ArrayList<CompareItemDetailModel>();
	@Expose
	private String msg;
	@Expose
	private Integer odepoch;
	@Expose
	private String type;

	public List<CompareItemDetailModel> getNode() {
		return node;
	}

	public void setNode(List<CompareItemDetailModel> node) {
		this.node = node;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getOdepoch() {
		return odepoch;
	}

	/**
	 * Stores the argument in odepoch, whatever the parameter is called.
	 */
	public void setOdepoch(Integer hdepoch) {
		this.odepoch = hdepoch;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
