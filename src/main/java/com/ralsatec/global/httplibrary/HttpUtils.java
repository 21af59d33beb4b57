/*
 * Runs API requests on a thread pool through a shared client that setConfig builds, and retries
 * failed attempts using server lists and limits taken from the per-api ServerManager cache. After
 * any unknown-host error it switches once to a rewritten fallback server from ApiConstants. Each
 * attempt's outcome is stored in a RequestTask, and the last stored outcome is handed to
 * CommonUtils.runOnMainThread. That task then calls exactly one of the callback's onSuccess or
 * onFailure. Headers in the static map are copied onto every request.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;
import android.text.TextUtils;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.httplibrary.RequestHandle;
import com.ralsatec.global.serverselect.ServerCache;
import com.ralsatec.global.serverselect.ServerInfo;
import com.ralsatec.global.serverselect.ServerManager;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.NetworkUtils;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.utils.ThreadPool;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public final class HttpUtils {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    public static volatile HttpUtils instance = null;

    /**
     * Extra headers copied onto every request by applyHeaders; a null map adds none.
     */
    public static HashMap<String, String> headers;
    public static final Random random = new Random();
    /**
     * Replaced by setConfig and read by every request, so setConfig must run before request.
     */
    public static HttpClient httpClient = null;
    public SdkConfig sdkConfig;

    public static List<ServerInfo> filterServerUrls(List<ServerInfo> urlList, String host) {
        if (urlList == null) {
            return null;
        }
        try {
            if (!StringUtils.isEmpty(host)) {
                new URL(host);
            }
        } catch (MalformedURLException e) {
        }
        List<ServerInfo> resultList = new ArrayList<ServerInfo>(urlList.size());

        for (ServerInfo info : urlList) {
            String infoUrl = info.getUrl();
            String hostValue = info.getHost();
            if (StringUtils.isEmpty(infoUrl) || StringUtils.isEmpty(hostValue)) {
                continue;
            }
            try {
                // Point the URL at the server address and keep the original host for the Host header
                URL url = new URL(infoUrl);
                ServerInfo server = new ServerInfo();
                server.setHost(url.getHost());
                // A port of -1 means none was given, and the rebuilt URL then also has none.
                server.setUrl(new URL(url.getProtocol(), hostValue, url.getPort(), url.getFile()).toString());
                resultList.add(server);
            } catch (MalformedURLException e) {
                //ignore
            }
        }
        return resultList;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static HttpUtils getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (HttpUtils.class) {
            if (instance == null) {
                instance = new HttpUtils();
            }
        }
        return instance;
    }

    /**
     * Copies each entry whose key and value are both non-empty; any exception stops the copy
     * without being reported.
     */
    public static void applyHeaders(HeaderSetter headers) {
        if (HttpUtils.headers != null) {
            try {
                for (Map.Entry<String, String> entry : HttpUtils.headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    headers.addHeader(key, value);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void init(Context context, boolean enable) {
    }

    /**
     * Returns null at once; the outcome arrives only through the callback, after the loop on the
     * pool thread ends.
     */
    public <T extends JsonResult> RequestHandle request(final Context context,
                                                        final String api, final String paramString,
                                                        final ApiCallback<T> callback) {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int retry = 0;
                int retryCount = 0;
                String url = api;
                List<String> myUrls = null;
                String urlSuffix = null;
                long timeout = 0;
                long startTime = 0;

                // Without a cache entry, retry, retryCount and timeout all stay 0 and urlSuffix
                // stays null, so only one attempt is made and no fallback is tried.
                ServerCache cache = ServerManager.getInstance().getCache(api);
                if (cache != null) {
                    myUrls = cache.getServers();
                    urlSuffix = cache.getSuffix();
                    retryCount = cache.getRetryCount();
                    timeout = cache.getTimeout();
                    startTime = System.currentTimeMillis();
                    retry = retryCount;
                }

                // A fresh list for this request, so the remove(0) calls below only use up this
                // request's copy.
                List<ServerInfo> serverUrls = filterServerUrls(ApiConstants.getServerUrls(), api);
                long reqId = random.nextLong();
                RequestTask<T> task = new RequestTask<T>(url, reqId, callback);
                task.context = context;
                Request.RequestBuilder request = new Request.RequestBuilder();
                request.reset();
                RequestHeaders.HeadersBuilder headers = new RequestHeaders.HeadersBuilder();
                request.setHeaders(headers.build());
                // request.headers serves as the HeaderSetter, so the static headers are in place
                // before the first attempt and stay for every retry.
                applyHeaders(request.headers);
                while (true) {
                    int responseCode = 0;
                    try {
                        // Parameters always travel in the query string, appended to whichever url
                        // the retries have moved to.
                        String signedUrl = url + "?" + paramString;
                        Logger.d("hgsdk.HttpUtils", "doRequest[" + signedUrl + "]");
                        request.setUrl(signedUrl);
                        Request req = request.build();
                        Analytics.track(context, "g_api_start",
                                "api_reqId", reqId,
                                "api_url", url,
                                "api_sign", paramString,
                                "api_params", req.getBody() != null ? req.getBody().toString() : null);
                        Response response = httpClient.newCall(req).execute();
                        boolean hasResponse = response != null;
                        boolean isSuccess = hasResponse && response.isSuccessful();
                        // A null response is recorded as code -1.
                        responseCode = hasResponse ? response.getCode() : -1;
                        String body = hasResponse ? response.getBody() : null;
                        Logger.d("hgsdk.HttpUtils", "doRequest response:" + body);
                        Analytics.track(context, "g_api_end",
                                "api_reqId", reqId,
                                "api_url", url,
                                "api_resp_code", responseCode,
                                "api_resp_body", body);

                        T result = null;
                        // The body is parsed only for a successful response; a parse failure
                        // leaves result null, which RequestTask.run reports as -1003 "Invalid".
                        if (hasResponse && isSuccess && body != null) {
                            try {
                                result = callback.createResult();
                                result.parseJson(body);
                            } catch (Exception ex) {
                                result = null;
                                Logger.e("hgsdk.HttpUtils", "doRequest parse failed. " + ex.getMessage());
                                Analytics.trackParseError(context, "g_api_end", "parseJson", ex,
                                        "api_reqId", reqId,
                                        "api_url", url,
                                        "api_resp_code", responseCode,
                                        "api_resp_body", body);
                            }
                        }
                        // completed is true whenever a response object came back, even a non-2xx
                        // one, so the retry check below never retries HTTP errors.
                        task.setResult(hasResponse, responseCode, isSuccess, body, result);
                        if (urlSuffix != null) {
                            // The part of url before urlSuffix is saved as the working host; for
                            // url X + urlSuffix, X is saved.
                            String host = url.substring(0, url.indexOf(urlSuffix));
                            ApiConstants.saveHost(host);
                        }
                        break;
                    } catch (FileNotFoundException e) {
                        task.setError(-1004,"FileNotFoundException");
                        Analytics.trackError(context, "g_api_error", e,
                                "api_reqId", reqId,
                                "api_url", url);
                        Logger.e("hgsdk.HttpUtils", "doRequest fileNotFoundException");
                        e.printStackTrace();
                    } catch (UnknownHostException e) {
                        task.setError(-1007,"UnknownHostException");
                        Analytics.trackError(context, "g_api_error", e,
                                "api_reqId", reqId,
                                "api_url", url);
                        Logger.e("hgsdk.HttpUtils", "doRequest unknownHostException");
                        e.printStackTrace();
                        // Only on the first failure, and only for a url under a configured server
                        // (which gives the suffix): switch to the next fallback server address
                        boolean needRetry = retry == retryCount && urlSuffix != null && serverUrls != null && serverUrls.size() > 0;
                        if (needRetry) {
                            long executeTime = System.currentTimeMillis();
                            ServerInfo serverInfo = serverUrls.remove(0);
                            url = serverInfo.getUrl() + urlSuffix;
                            Analytics.trackSubEvent(context, "g_api_error", "retry2",
                                    "api_host", serverInfo.getHost(),
                                    "api_url", serverInfo.getUrl(),
                                    "retry_left", retry,
                                    "retry_time", executeTime - startTime);
                            // The fallback URL names the server by its address, so the Host header
                            // carries the host name that the entry stored.
                            request.headers.setHeader("Host",serverInfo.getHost());
                            --retry;
                            continue;
                        }
                    } catch (TimeoutException e) {
                        task.setError(-1005,"timeoutException");
                        Analytics.trackError(context, "g_api_error", e,
                                "api_reqId", reqId,
                                "api_url", url);
                        Logger.e("hgsdk.HttpUtils", "doRequest timeoutException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        task.setError(-1006,"ConnectionClosed");
                        Analytics.trackError(context, "g_api_error", e,
                                "api_reqId", reqId,
                                "api_url", url);
                        Logger.e("hgsdk.HttpUtils", "doRequest execute Exception:" + e.getMessage());
                        e.printStackTrace();
                    }

                    // Only attempts that threw are retried, and only while retries remain.
                    boolean needRetry = !task.completed && retry > 0;
                    if (!needRetry) {
                        break;
                    }
                    long endRetryTime = System.currentTimeMillis();
                    // Retries stop once timeout ms have passed since startTime. Example: timeout
                    // 5000 and a failure at 1200 ms allows another try; a failure at 5100 ms does
                    // not.
                    needRetry = endRetryTime < (startTime + timeout);
                    if (needRetry) {
                        needRetry = myUrls != null && myUrls.size() > 0;
                    } else {
                        break;
                    }
                    // With retryCount 2 and enough time and servers, a failing request makes three
                    // attempts before retry reaches 0.
                    if (needRetry) {
                        Analytics.trackSubEvent(context, "g_api_error", "retry",
                                "api_host", myUrls.get(0),
                                "retry_left", retry,
                                "retry_time", endRetryTime - startTime);
                        --retry;
                        // Takes the next server from the list returned by cache.getServers() and
                        // appends the api suffix to it.
                        url = myUrls.remove(0) + urlSuffix;
                        // Drops any Host header set by the fallback, since this url names its
                        // server directly.
                        request.headers.getHeaders().remove("Host");
                    } else {
                        break;
                    }
                }
                // The task holds the last attempt's outcome, whether that is a response or an
                // error.
                CommonUtils.runOnMainThread(context, task);
            }
        });
        return null;
    }

    /**
     * Installs the config and builds a new client with a 3000 ms connect timeout and a 12000 ms
     * read timeout; requests that start later use this client.
     */
    public synchronized void setConfig(SdkConfig config) {
        config.context.getApplicationContext();
        sdkConfig = config;
        HttpClient.ClientBuilder builder = new HttpClient.ClientBuilder();
        builder.setConnectTimeout(3000);
        builder.setReadTimeout(12000);
        httpClient = builder.build();
    }

    public boolean isConfigured() {
        return this.sdkConfig != null;
    }

    /**
     * Carries one request's outcome from the pool thread to run(), where it becomes one callback
     * call.
     */
    public static class RequestTask<T extends JsonResult> implements Runnable {
        public boolean completed;
        public ApiCallback<T> callback;
        public int responseCode;
        public boolean success;
        public T result;
        public int errorCode;
        public String errorMessage;
        public Context context;

        public RequestTask(String url, long reqId, ApiCallback<T> callback) {
            this.callback = callback;
            this.completed = false;
            // -1003 stays the error code when the loop ends on a null response without any
            // exception.
            this.errorCode = -1003;
        }

        public RequestTask setError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * complete decides whether run() treats this as a received response or as a failed
         * attempt.
         */
        public RequestTask setResult(boolean complete, int responseCode, boolean success, String body, T result) {
            this.completed = complete;
            this.responseCode = responseCode;
            this.success = success;
            this.result = result;
            return this;
        }

        @Override
        public void run() {
            // A received response branches on success and on the parsed result. Otherwise the code
            // and message from the last exception are passed on.
            if (completed) {
                if (success) {
                    if (result != null) {
                        Logger.d("hgsdk.HttpUtils", "doRequest success");
                        callback.onSuccess(result, false);
                        return;
                    }
                    // A successful status with no parsed object falls through to onFailure.
                    setError(-1003, "Invalid");
                } else {
                    Logger.d("hgsdk.HttpUtils", "doRequest failed");
                    if (context != null) {
                        boolean isConnected = NetworkUtils.isNetworkConnected(context);
                        String connectFailedMsg = null;
                        try {
                            connectFailedMsg = context.getString(ResUtils.id(context, R.string.network_connection_fails));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (connectFailedMsg == null) {
                            connectFailedMsg = "connection error!";
                        }
                        // For a failed HTTP status, -1002 is reported when the device has no
                        // network, and the HTTP code otherwise. In both cases the message is the
                        // localized string, or "connection error!" when it can't be loaded.
                        if (!isConnected) {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed...network not connected");
                            this.errorCode = -1002;
                        } else {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed code:" + responseCode);
                            this.errorCode = responseCode;
                        }
                        setError(errorCode, connectFailedMsg);
                    } else {
                        Logger.e("hgsdk.HttpUtils", "doRequest failed...context is null error");
                        setError(-1003, "Miss");
                    }
                }
            }
            // Reached by every path except a successful parse, which has already returned.
            this.callback.onFailure(this.errorCode, this.errorMessage);
        }
    }
}
