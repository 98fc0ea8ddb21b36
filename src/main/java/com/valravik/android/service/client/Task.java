/*
 * Mutable holder for everything one request needs. ServiceAsyncTask copies these fields when it is
 * built, while SerialTaskExecutor.dispatch reads the token, body and saveToDisk for its offline
 * store.
 */
package com.valravik.android.service.client;

import android.content.Context;

import org.json.JSONObject;

public class Task {

	private Context context;
	private String token;
	private PyzePost.PyzePyzeServiceResponseListener listener;
	private JSONObject body;
	private PyzePost.OperationType operation;
	/**
	 * True means the body is already stored locally. Both SerialTaskExecutor.dispatch and
	 * PyzeNetworkManager.send then skip writing it again when offline.
	 */
	private boolean saveToDisk = false;

	public Task(Context context, String token, JSONObject body, PyzePost.PyzePyzeServiceResponseListener listener,
			PyzePost.OperationType operation, boolean saveToDisk) {
		super();
		this.context = context;
		this.token = token;
		this.listener = listener;
		this.body = body;
		this.operation = operation;
		this.saveToDisk = saveToDisk;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public JSONObject getBody() {
		return body;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}

	public PyzePost.PyzePyzeServiceResponseListener getListener() {
		return listener;
	}

	public void setListener(PyzePost.PyzePyzeServiceResponseListener listener) {
		this.listener = listener;
	}

	public PyzePost.OperationType getOperation() {
		return operation;
	}

	public void setOperation(PyzePost.OperationType operation) {
		this.operation = operation;
	}

	public boolean isSaveToDisk() {
		return saveToDisk;
	}

	public void setSaveToDisk(boolean saveToDisk) {
		this.saveToDisk = saveToDisk;
	}

}
