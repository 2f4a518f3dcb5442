/*
 * Builds and sends HTTP requests through one shared instance obtained from getInstance: a GET
 * whose reply may be gzip or deflate compressed, and multipart POSTs whose bodies are filled from
 * an HttpKeysModel. The two getEntity methods build a MultipartEntity, which the caller then
 * passes to getResponseFromMultipartUpload. The GET keeps its connection in a field so
 * abortRequest can disconnect it.
 */
package com.brivavan.network;

import android.os.Build;
import android.util.Log;

import com.brivavan.model.HttpKeysModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * This class is responsible for the HTTP Get and Multipart form data
 */
public class NetworkTask {

	/**
	 * Created lazily by getInstance; resetInstance clears it so the next getInstance call builds a
	 * new instance, while callers holding the old one keep using it.
	 */
	private static NetworkTask networkTask;
	/**
	 * Holds the connection of the latest GET. It is shared with abortRequest and is never cleared
	 * after a request ends.
	 */
	private HttpURLConnection mUrlConnection;

	/**
	 * Form part names sent with every multipart entity built here.
	 */
	public final String USER_ID = "user_id";
	public final String TOKEN = "token";
	public final String UV_ID = "uv_id";

	/**
	 * Expense part names, added only when a new expense is sent, not an edit.
	 */
	public final String EXPN_DATE = "expn_date";
	public final String EXPN_TYPE = "expn_type";
	public final String EXPN_OTHER_TYPE = "expn_otype";
	public final String EXPN_DETAIL = "expn_detail";
	public final String COST = "expn_expense";
	/**
	 * Vehicle part names, all added by getEntitiyForAddVehicle.
	 */
	private final String VCH_ID = "vch_id";
	private final String VCH_TYPE = "vch_type";
	private final String MAKE_ID = "make_id";
	private final String MODEL_ID = "model_id";
	private final String VCH_PYEAR = "vch_pyear";
	private final String VCH_CONDITION = "vch_condition";
	private final String VCH_REGNO = "vch_regno";

	/**
	 * Retrieves a single instance.
	 * 
	 * @return
	 */
	public synchronized static NetworkTask getInstance() {
		// Runs under the class lock because the method is static synchronized, so concurrent first
		// calls still create one instance.
		if (networkTask == null) {
			networkTask = new NetworkTask();
		}
		return networkTask;
	}

	public void resetInstance() {
		networkTask = null;
	}

	/**
	 * constructor to restrict the object from instantiate
	 * 
	 */
	private NetworkTask() {
	}

	/**
	 * responsible for API responses where method type is GET
	 * 
	 * @param url
	 * @return
	 */
	public synchronized String getResponseFromUrl(String url) {
		// Stays null when any step throws, so callers get null on failure, unlike the multipart
		// upload, which gives an empty string.
		String result = null;
		InputStream inputStream = null;
		try {
			// create url
			URL surl = new URL(url);

			Log.i("getResponseFromUrl() ", "" + surl.toString());
			// open connection
			mUrlConnection = (HttpURLConnection) surl.openConnection();
			// Both limits are 10000 ms; a timeout throws, is caught below, and the method returns
			// null.
			mUrlConnection.setConnectTimeout(10000);
			mUrlConnection.setReadTimeout(10000);
			String android_version = Build.VERSION.RELEASE;
			// Replaces the User-Agent with "osVersion=" followed by the device's Android release
			// string.
			mUrlConnection.setRequestProperty("User-Agent", "osVersion="
					+ android_version);
			// Offers compressed replies; the Content-Encoding header of the reply then picks the
			// decoder below.
			mUrlConnection.addRequestProperty("Accept-Encoding",
					"gzip, deflate");
			mUrlConnection.connect();
			// response String
			String contentEncoding = mUrlConnection.getContentEncoding();
			// The match ignores case; a null header or any other encoding falls through to the raw
			// stream.
			if (null != contentEncoding
					&& contentEncoding.equalsIgnoreCase("gzip")) {
				inputStream = new GZIPInputStream(mUrlConnection
						.getInputStream());
			} else if (null != contentEncoding
					&& contentEncoding.equalsIgnoreCase("deflate")) {
				// Inflater() expects deflate data wrapped in a zlib header, as HTTP deflate
				// encoding specifies.
				inputStream = new InflaterInputStream(
						mUrlConnection.getInputStream(), new Inflater());
			} else {
				 inputStream = mUrlConnection.getInputStream();
			}
			// read response
			BufferedReader streamReader = new BufferedReader(
					new InputStreamReader(inputStream));
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			StringBuilder responseStrBuilder = new StringBuilder();

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
			result = responseStrBuilder.toString();
		} catch (Exception e) {
			// Bad URLs, timeouts and read errors are all logged here and not rethrown.
			e.printStackTrace();
		} finally {
			try {
				// The connection is disconnected only when a stream was opened.
				if (null != inputStream) {
					inputStream.close();
					mUrlConnection.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * method to abort the current request by disconnecting its connection,
	 * if any.
	 * 
	 */
	public void abortRequest() {
		// Not synchronized, so it can run from another thread while getResponseFromUrl holds the
		// lock; before any GET the field is null and nothing happens.
		if (null != mUrlConnection) {
			mUrlConnection.disconnect();
		}
	}

	/**
	 * method to make HTTP post call to the networks
	 * 
	 * @param url
	 * @param entity
	 * @return
	 */
	public String getResponseFromMultipartUpload(String url,
			MultipartEntity entity) {
		String responseString = "";
		// A null entity means building it failed, so nothing is sent.
		if (entity == null) {
			return responseString;
		}
		// A new client is made per call and its connection manager is shut down in finally,
		// whether execute succeeds or throws.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		try {
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// The reply body is read whole as a string; on an exception the empty string from
			// above is returned.
			responseString = EntityUtils.toString(response.getEntity());
			Log.d("TAG", responseString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return responseString;
	}

	/**
	 * method fills the expense data and image files into a multipart entity
	 * 
	 * @param keysModel
	 * @return
	 */
	public MultipartEntity getEntityForAddExpense(HttpKeysModel keysModel,
			boolean isEditData) {
		// Any exception stops filling, and null is returned instead of a partial entity.
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart(USER_ID, new StringBody(keysModel
					.getUserID()));
			multipartEntity.addPart(TOKEN, new StringBody(keysModel.getToken()));
			multipartEntity.addPart(UV_ID, new StringBody(keysModel.getUvId()));
			// When editing, only the user, token and uv_id parts plus any images are sent.
			if (!isEditData) {
				multipartEntity.addPart(EXPN_DATE, new StringBody(keysModel
						.getExpnDate()));
				multipartEntity.addPart(EXPN_TYPE, new StringBody(keysModel
						.getExpnType()));
				multipartEntity.addPart(EXPN_OTHER_TYPE, new StringBody(
						keysModel.getExpnOType()));
				multipartEntity.addPart(EXPN_DETAIL, new StringBody(keysModel
						.getExpnDetail()));
				multipartEntity.addPart(COST, new StringBody(keysModel
						.getExpnCost()));
			}

			// Each path becomes its own part under the repeated name "file[]", so two paths give
			// two file parts; a null or empty array adds none.
			if (keysModel.getImagesPath() != null
					&& keysModel.getImagesPath().length > 0) {
				for (String paths : keysModel.getImagesPath()) {
					FileBody fileBody = new FileBody(new File(paths));
					multipartEntity.addPart("file[]", fileBody);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return multipartEntity;
	}

	/**
	 * Fills every vehicle field plus any images the same way as the expense entity, and returns
	 * null instead of a partly filled entity if any step throws.
	 */
	public MultipartEntity getEntitiyForAddVehicle(HttpKeysModel keysModel) {
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart(USER_ID, new StringBody(keysModel
					.getUserID()));
			multipartEntity.addPart(TOKEN, new StringBody(keysModel.getToken()));
			multipartEntity.addPart(VCH_ID, new StringBody(keysModel.getVch_id()));
			multipartEntity.addPart(VCH_TYPE, new StringBody(keysModel
					.getVch_type()));
			multipartEntity.addPart(MAKE_ID, new StringBody(keysModel
					.getMake_id()));
			multipartEntity.addPart(MODEL_ID, new StringBody(keysModel
					.getModel_id()));

			multipartEntity.addPart(VCH_PYEAR, new StringBody(keysModel
					.getVch_pyear()));

			multipartEntity.addPart(VCH_CONDITION, new StringBody(keysModel
					.getVch_condition()));

			multipartEntity.addPart(VCH_REGNO, new StringBody(keysModel
					.getVch_regno()));

			if (keysModel.getImagesPath() != null
					&& keysModel.getImagesPath().length > 0) {
				for (String paths : keysModel.getImagesPath()) {
					FileBody fileBody = new FileBody(new File(paths));
					multipartEntity.addPart("file[]", fileBody);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return multipartEntity;
	}

}
