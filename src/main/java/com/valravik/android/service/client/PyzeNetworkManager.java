/*
 * Sends one JSON body to the collector URL with the token in a header, or stores it locally as a
 * SAVE entry when the device has no network. send() builds a PyzeRestAPIResponse from the status
 * code and the response text. A flagged status, or an IO or URL failure, becomes a PyzeException.
 * A JSON failure ends in a null result, as does a skipped duplicate write.
 */
package com.valravik.android.service.client;

import android.content.Context;

import com.valravik.android.PyzeMetrics;
import com.valravik.android.db.PyzeStorageEntity;
import com.valravik.android.service.PyzeException;
import com.valravik.android.service.PyzeRestAPI;
import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PyzeNetworkManager {

	private Context context;
	private String token;
	private JSONObject body;
	private boolean saveToDisk;

	public PyzeNetworkManager(String token, JSONObject body, Context context, boolean saveToDisk) {
		this.token = token;
		this.body = body;
		this.context = context;
		this.saveToDisk = saveToDisk;
	}

	public PyzeRestAPIResponse send() throws PyzeException {
		HttpURLConnection conn = null;
		try {
			// When offline, saveToDisk true means this body is already stored, so it returns null
			// instead of writing a second copy.
			if (!PyzeMetrics.haveNetworkConnection(context)) {
				if (!this.saveToDisk) {
					PyzeStorageEntity e = new PyzeStorageEntity();
					e.setType(this.token);
					// toString(2) indents by two spaces and can throw JSONException, which is only
					// logged below, so send() then returns null.
					e.setData(body.toString(2));
					e.setTimestamp(System.currentTimeMillis());
					e.setSequence(PyzePost.OperationType.SAVE.getCode());

					PyzeStorageEntity.save(this.context, e);

					Log.d("PyzeServiceClient: File written to disk.");
					return new PyzeRestAPIResponse(true);
				} else {
					Log.d("PyzeServiceClient: Duplicate File write operation avoided.");
					return null;
				}
			}
			URL url = new URL(PyzeRestAPI.getPyzeRestApiUrlClasses());

			conn = (HttpURLConnection) url.openConnection();
			conn.addRequestProperty("t", token);
			conn.addRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("v", PyzeMetrics.getPyzeVersionHeader());
			// Writes the send time in milliseconds into the caller's own JSONObject, after the
			// offline check, so bodies stored offline never carry "ase".
			body.put("ase", System.currentTimeMillis());

			
			conn.setDoOutput(true);
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(body.toString());
			out.flush();
			out.close();

			int statusCode = conn.getResponseCode();

			if (isFailureCode(statusCode)) {
				throw new PyzeException(100,
						"Connection to PyzeRestAPI servers failed.");
			}

			return new PyzeRestAPIResponse(statusCode, readStream(conn.getInputStream()));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw PyzeRestAPIResponse.getConnectionFailedException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw PyzeRestAPIResponse.getConnectionFailedException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Joins lines with no separator, so a body of "a\nb" comes back as "ab".
	 */
	private String readStream(InputStream is) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		String result = "";
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}

		if (is != null)
			is.close();
		return result;
	}

	private boolean isFailureCode(int statusCode) {
		// Only these four codes count as failures; 0 is included alongside 401, 404 and 500.
		if (statusCode == 404 || statusCode == 401 || statusCode == 500 || statusCode == 0) {
			return true;
		}
		return false;
	}

}
