/*
 * Makes blocking HTTP calls for unread in-app message data, so they must be run off the main
 * thread, as the message manager's tasks do. Each method first requires a non-null PyzeManager
 * context and a network connection. It then sends a JSON body with the keys paid, paid2 and pak
 * (plus mid and cid for a single message) and parses the reply only when the status is 200. Every
 * failure is caught, printed or logged, and turned into a fallback value, so no exception reaches
 * the caller.
 */
package com.valravik.android.inapp;

import com.valravik.android.PyzeManager;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.inapp.dto.Message;
import com.valravik.android.inapp.dto.Metadata;
import com.valravik.android.service.PyzeRestAPI;
import com.valravik.android.utils.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PyzeInAppNetworkManager {
 
	/**
	 * Sends a PUT to the unread-count endpoint and returns the reply's "count" field.
	 */
	public static int getUnreadMessageCount(String pak, String apiKey, String paid) {
		if (PyzeManager.getContext() != null) {
			if (PyzeMetrics.haveNetworkConnection(PyzeManager.getContext())) {
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(PyzeRestAPI.getUnreadMessageCountApi());
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("PUT");
					urlConnection.addRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
					JSONObject object = new JSONObject();
					// The apiKey argument goes under the "paid" key, and the paid argument goes
					// under "paid2".
					object.put("paid", apiKey);
					object.put("paid2", paid);
					object.put("pak", pak);
					urlConnection.setDoOutput(true);
					PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
					printWriter.print(object.toString());
					printWriter.flush();
					printWriter.close();
					int responseCode = urlConnection.getResponseCode();
					// The body is read only for status 200. Any other code is logged and falls
					// through to -1.
					if (responseCode == 200) {
						JSONObject json = PyzeMetrics.getJsonFromInputStream(urlConnection.getInputStream());
						if (json != null && json.has("count")) {
							return json.getInt("count");
						} else {
							Log.d("getUnreadMessageCount API: Invalid key : count");
						}
					} else {
						Log.d("getUnreadMessageCount API: Failed with response code: " + responseCode);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path once a connection exists, including after a caught
					// exception, so the connection is always released.
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}
		// Reached by every failure path: no context, no network, a non-200 status, a missing key,
		// IOException or JSONException.
		return -1; //if the API call fails.
	}

	/**
	 * Sends a POST and turns each element of "metadatalist" into a Metadata. It returns the list
	 * built so far, which is empty on most failures.
	 */
	public static List<Metadata> getUnreadMessageMetadata(String pak, String apiKey, String paid) {
		List<Metadata> metadataList = new ArrayList<Metadata>();
		if (PyzeManager.getContext() != null) {
			if (PyzeMetrics.haveNetworkConnection(PyzeManager.getContext())) {
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(PyzeRestAPI.getUnreadMessageMetadataApi());
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.addRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
					JSONObject object = new JSONObject();
					object.put("paid", apiKey);
					object.put("paid2", paid);
					object.put("pak", pak);
					urlConnection.setDoOutput(true);
					PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
					printWriter.print(object.toString());
					printWriter.flush();
					printWriter.close();
					int responseCode = urlConnection.getResponseCode();
					if (responseCode == 200) {
						JSONObject json = PyzeMetrics.getJsonFromInputStream(urlConnection.getInputStream());
						if (json != null && json.has("metadatalist")) {
							JSONArray jsonArray = json.getJSONArray("metadatalist");
							if (jsonArray != null && jsonArray.length() > 0) {
								// Each element must have cid, mid and title. A missing one throws
								// JSONException, which ends the loop but keeps the entries already
								// added. For example, if element 2 of 3 lacks "title", the result
								// holds only element 0.
								for (int i = 0; i < jsonArray.length(); i++) {
									Metadata contentMetadata = new Metadata();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									contentMetadata.cid = jsonObject.getString("cid");
									contentMetadata.mid = jsonObject.getString("mid");
									contentMetadata.title = jsonObject.getString("title");
									metadataList.add(contentMetadata);
									Log.d("getUnreadMessageMetadata API: Success : Metadata at index : " + i);
								}
							} else {
								Log.d("getUnreadMessageMetadata API: Jsonresponse array is null or empty.");
							}
						} else {
							Log.d("getUnreadMessageMetadata API: Invalid key : metadatalist");
						}
					} else {
						Log.d("getUnreadMessageMetadata API: Failed with response code: " + responseCode);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}
		return metadataList;
	}

	/**
	 * Sends a PUT carrying mid and cid. It always returns a Message, whose title and body are
	 * filled only from a 200 reply that has a "payload".
	 */
	public static Message getMessageWithMid(String pak, String apiKey, String paid, String mid, String cid) {
		Message message = new Message();
		if (PyzeManager.getContext() != null) {
			if (PyzeMetrics.haveNetworkConnection(PyzeManager.getContext())) {
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(PyzeRestAPI.getUnreadMessageApi());
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("PUT");
					urlConnection.addRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
					JSONObject object = new JSONObject();
					object.put("paid", apiKey);
					object.put("paid2", paid);
					object.put("pak", pak);
					object.put("mid", mid);
					object.put("cid", cid);
					urlConnection.setDoOutput(true);
					PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
					printWriter.print(object.toString());
					printWriter.flush();
					printWriter.close();
					int responseCode = urlConnection.getResponseCode();
					if (responseCode == 200) {
						JSONObject json = PyzeMetrics.getJsonFromInputStream(urlConnection.getInputStream());
						if (json != null && json.has("payload")) {
							JSONObject payloadObject = json.getJSONObject("payload");
							message.title = payloadObject.getString("title");
							// The message text is read from the "msg" key. If "title" is read and
							// "msg" is then missing, the returned Message has a title but no body.
							message.body = payloadObject.getString("msg");
							Log.d("getMessageWithMid API: success : message : body : " + message.body);
						} else {
							Log.d("getMessageWithMid API: Invalid key : payload");
						}
					} else {
						Log.d("getMessageWithMid API: Failed with response code: " + responseCode);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}
		return message;
	}
}
