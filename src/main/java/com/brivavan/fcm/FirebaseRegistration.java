/*
 * Registers the device's FCM token with a backend through a blocking HTTP GET. The URL joins a
 * configured prefix, the token, fixed device and app fields, and the Android ID. setRegistrationId
 * stores the context and token, then calls sendRegistrionIdToBackend on the caller's thread. That
 * method records success in the "appdata" preferences.
 */
package com.brivavan.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brivavan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends the current FCM token to the backend at most once per process, until a failed request or
 * a response without "OK" clears the flag.
 */
public class FirebaseRegistration  {

    /**
     * Set by setRegistrationId and required by the send step for resources, preferences and the
     * Android ID.
     */
    private Context context;
    /**
     * Static, so one flag covers every instance in the process.
     */
    private static boolean isTokenRegistered = false;
    private String mRegId = "";

    public void setRegistrationId(Context context){
        this.context = context;
        // When no token is available yet, nothing is sent; a later onNewToken call tries again.
        if(FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null) {
            if (FirebaseInstanceId.getInstance() != null) {
                mRegId = FirebaseInstanceId.getInstance().getToken();
                sendRegistrionIdToBackend();
            }
        }

    }
    private void sendRegistrionIdToBackend(){
        String url =null;
        InputStream is =null;
        BufferedReader reader =null;
        try{
            if(!isTokenRegistered){
                final String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The resource string is followed directly by the raw token, so it must end where
                // the token value belongs.
                url = context.getString(R.string.push_token_url)+mRegId+"&dtype=AndroidPhone&app=OD&t_uid="+android_id;

                // Set before the request. Each failure path below resets it so that a later call
                // can retry.
                isTokenRegistered = true;

                HttpGet get = new HttpGet(url);
                get.setHeader("User-Agent", "osVersion=" + Build.VERSION.RELEASE);
                HttpParams httpParams = new BasicHttpParams();
                SharedPreferences appdata = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
                // The stored timeout is a string and defaults to 60000 when unset.
                String strtimeOut = appdata.getString("timeOut", "60000");

                int timeoutConnection = Integer.parseInt(strtimeOut);
                // Values below 1000 are treated as seconds
                if (timeoutConnection < 1000) {
                    // For example, 30 becomes 30000 ms, while 60000 stays as it is.
                    timeoutConnection = timeoutConnection * 1000;
                }

                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                // The same value limits both the connection setup and each socket read.
                HttpConnectionParams.setSoTimeout(httpParams, timeoutConnection);

                HttpClient client = new DefaultHttpClient(httpParams);
                HttpResponse response = null;

                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The stream stays null when execute throws one of the caught exceptions. The flag
                // is then reset and the client shut down.
                if (is == null) {
                    isTokenRegistered = false;
                    client.getConnectionManager().shutdown();
                    return;
                }

                try{
                    // The body is read as ISO-8859-1. Success needs only "OK" somewhere in the
                    // text.
                    reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    String data = sb.toString();
                    if(data!=null&&data.contains("OK")){

                        if(appdata!=null){
                            // Records a successful registration under appRegistrationCalled, in
                            // the same "appdata" file that holds the timeout.
                            appdata.edit().putBoolean("appRegistrationCalled",true).apply();
                            Log.i("APP_REGISTRATION",data);
                        }
                        Log.i("Api Response-GET->", data);
                    }else{
                        isTokenRegistered =false;
                        Log.e("Api Failed-GET->", data);
                    }
                }catch(Exception e){
                    isTokenRegistered = false;
                    Log.e("Buffer Error", "Error converting result "
                            + e.toString());
                }finally{
                    try {
                        if (reader != null) reader.close();
                        is.close();
                    } catch (IOException ignored) {
                    }
                    client.getConnectionManager().shutdown();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
