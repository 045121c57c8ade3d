/*
 * Sends a one-time install report. IntentService handles each intent on a worker thread, one at a
 * time. Without network it returns at once. While the FIRST_RUN preference reads false, it posts
 * device details as a multipart form to install_url. Only a JSON reply with success true flips
 * FIRST_RUN, so after any failure the flag stays false and a later intent tries again.
 */
package com.drabevik.photoframe.util;

import android.app.IntentService;
import android.content.Intent;

import com.status.android.islamic_picture.R;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class OASyncService extends IntentService {


    public OASyncService() {
        // The name given to the worker thread.
        super("KPSyncService");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected final void onHandleIntent(Intent intent) {
        if (!DeviceUtils.isNetworkAvailable(this))
            return;

        // Any failure, from a bad status to unparsable JSON, is swallowed by the catch below and
        // leaves FIRST_RUN as it was.
        try {

            final HttpManager manager = HttpManager.getInstance(OASyncService.this);

            if (!PrefManager.getInstance(manager.context).getBoolean("FIRST_RUN")) {
                MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
                // The body is sent as multipart form data
                multiPartBuilder.setType(MultipartBody.FORM);
                MultipartBody.Builder data = multiPartBuilder
                        .addFormDataPart("uid", "" + PrefManager.getInstance(manager.context).getString("USER_UNIQUE_ID"))
                        .addFormDataPart("timezone", "" + DeviceInfo.getTimeZone().toUpperCase())
                        .addFormDataPart("carrier", "" + DeviceInfo.getCarrier(manager.context).toUpperCase())
                        .addFormDataPart("brand", "" + DeviceInfo.getBrand().toUpperCase())
                        .addFormDataPart("device_model", "" + DeviceInfo.getModel().toUpperCase())
                        .addFormDataPart("device_version", "" + DeviceInfo.getOsVersion().toUpperCase())
                        .addFormDataPart("package_name", manager.context.getApplicationContext().getPackageName());

                // build() refuses a body without parts.
                MultipartBody uploadData = data.build();

                // A POST with a Code-Version header, sent to the URL taken from string resources.
                Request request = new Request.Builder()
                        .header("Code-Version", "PF_DROID_1")
                        .url(getString(R.string.install_url))
                        .method("POST", uploadData)
                        .build();

                // newBuilder shares the connection pool and settings of the manager's client.
                OkHttpClient.Builder clientBuilder = manager.client.newBuilder();
                Response resp = clientBuilder.build().newCall(request).execute();
                // A non-2xx reply is closed and then thrown, which ends in the catch.
                if (!resp.isSuccessful()) {
                    resp.close();
                    throw new IOException("Unexpected code " + resp);
                }

                // string() reads the whole body and closes the response.
                String response = resp.body().string();

                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    if (result.optBoolean("success")) {
                        // Reached only while FIRST_RUN is false, so this always writes true.
                        PrefManager.getInstance(manager.context).putBoolean("FIRST_RUN", !PrefManager.getInstance(manager.context).getBoolean("FIRST_RUN"));
                    }
                }
            }

        } catch (final Exception jEx) {
        }
    }
}
