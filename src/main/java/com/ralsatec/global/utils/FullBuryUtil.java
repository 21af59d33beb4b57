/*
 * Uploads a JSON body by HTTP POST on the shared ThreadPool without waiting for the outcome. The
 * caller returns at once. Every failure, from a bad URL to a timeout, is caught and logged, and
 * nothing is retried or returned.
 */
package com.ralsatec.global.utils;

import android.content.Context;

import com.ralsatec.global.constants.ApiConstants;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends report data (e.g. the collected SDK log) to the server's upload address.
 */
public class FullBuryUtil {
    private static final String TAG = "hgsdk.FullBuryUtil";

    /**
     * POSTs the JSON on a background thread; the outcome is only logged.
     */
    public static void buryPoints(Context context, final JSONObject data) {
        // The address is read on the calling thread, before the task is queued.
        final String url = ApiConstants.ApiUrls.UPLOAD_LOG.getUrl();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Connecting may take up to 3 seconds, and waiting for the answer up to 12
                        // seconds.
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(12000);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                        out.close();
                        // Reading the response code is what waits for the server's answer; the
                        // response body is never read.
                        Logger.d(TAG, "buryPoints response code:" + connection.getResponseCode());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "buryPoints failed: " + e);
                }
            }
        });
    }
}
