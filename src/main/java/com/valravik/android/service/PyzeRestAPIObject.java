/*
 * Pairs a name with a JSON payload in a Serializable value object. The one-argument constructor
 * starts with an empty JSONObject, while the two-argument one keeps whatever payload it is given,
 * null included.
 */
package com.valravik.android.service;

import java.io.Serializable;

import org.json.JSONObject;

public class PyzeRestAPIObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private JSONObject payload;

	public PyzeRestAPIObject(String name) {
		super();
		this.name = name;
		this.payload = new JSONObject();
	}

	public PyzeRestAPIObject(String name, JSONObject payload) {
		super();
		this.name = name;
		this.payload = payload;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored JSONObject itself, so changes made by the caller show up in this object.
	 */
	public JSONObject getPayload() {
		return payload;
	}

	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}
}
