/*
 * Reports uncaught exceptions to a remote crash log before letting the normal handler run. The
 * stack trace is rendered to a string and posted on a separate thread, and the crashing thread
 * waits at most five seconds for the post. It then passes the exception to the default handler
 * that was in place when this object was constructed.
 */
package com.brivavan.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Captured at construction, so the instance should be created before it replaces the default
	 * handler; the delegation assumes a handler existed.
	 */
	private final Thread.UncaughtExceptionHandler defaultUEH = Thread
			.getDefaultUncaughtExceptionHandler();

	public CustomExceptionHandler() {
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		final String timestamp = Long.toString(Calendar.getInstance()
				.getTimeInMillis());
		final String stacktrace;

		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		stacktrace = result.toString();

		printWriter.close();

		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				sendToServer(stacktrace);
			}
		});
		sender.start();
		try {
			// The five-second bound keeps a slow or unreachable server from holding the crashing
			// process indefinitely; an interrupt is re-flagged rather than swallowed.
			sender.join(5000);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
		// call original handler
		defaultUEH.uncaughtException(t, e);

	}

	private void sendToServer(String StackTrace) {
		try {

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String date = dateFormat.format(new Date());
			// The dd-MM-yyyy date gives one file name per day.
			String filename = "overdrive_" + date + ".log";
			HttpClient httpclient = new DefaultHttpClient();
			// The handler holds no Context, so the application is obtained reflectively from
			// ActivityThread.currentApplication to read the crash_log_url resource.
			HttpPost httppost = new HttpPost(((android.content.Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null)).getString(com.brivavan.R.string.crash_log_url));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("filename", filename));
			nameValuePairs.add(new BasicNameValuePair("stacktrace", "Time :"
					+ new Date() + StackTrace));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			String xmlData = EntityUtils.toString(response.getEntity());
			Log.v("rht", "Error response : " + xmlData);
		} catch (Exception e) {
			// Any send failure is only printed, so the original handler still runs.
			e.printStackTrace();
		}

	}

}
