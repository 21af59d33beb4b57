/*
 * Wraps HttpUtils for calls to the server, putting the game id from Global first in the query
 * string. A parsed answer whose code is not 0 goes to the caller's onFailure, so
 * DataCallback.onSuccess only ever sees code 0. Transport failures pass through unchanged, and
 * post behaves exactly like request.
 */
package com.ralsatec.global.utils;

import android.content.Context;

import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.ApiCallback;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.httplibrary.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls the account server through HttpUtils. The parameters, after the game id the server needs
 * with every call, go on the url as a query string; the answer reaches the DataCallback on the
 * main thread.
 */
public class ApiClient {

    public static <T extends ApiResult> void request(Context context, String url, Map<String, Object> params,
                                                     final DataCallback<T> callback) {
        HttpUtils.getInstance().request(context, url, buildQuery(Global.getInstance().getGameId(), params),
                new ApiCallback<T>() {
                    @Override
                    public T createResult() {
                        // The caller's callback decides which ApiResult type the answer is parsed
                        // into.
                        return callback.createResult();
                    }

                    @Override
                    public void onSuccess(T data, boolean fromCompress) {
                        // A refusal comes as HTTP 200 with a code other than 0: it is a failure
                        // with the server's code and message.
                        if (data.getCode() != 0) {
                            callback.onFailure(data.getCode(), data.getMsg());
                            return;
                        }
                        callback.onSuccess(data, fromCompress);
                    }

                    @Override
                    public void onFailure(int errorCode, String errMsg) {
                        callback.onFailure(errorCode, errMsg);
                    }
                });
    }

    /**
     * HttpUtils sends every call the same way (parameters on the url), so this is request().
     */
    public static <T extends ApiResult> void post(Context context, String url, Map<String, Object> params,
                                                  DataCallback<T> callback) {
        request(context, url, params, callback);
    }

    /**
     * "gameId=<id>&key=value&…", every key and value URL-encoded as UTF-8; a null value is sent
     * as "".
     */
    static String buildQuery(String gameId, Map<String, Object> params) {
        // For example, gameId "7" with a map holding name="a b" and tag=null gives
        // "gameId=7&name=a+b&tag="; pairs follow the map's iteration order.
        StringBuilder query = new StringBuilder("gameId=").append(encode(gameId));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            query.append('&').append(encode(entry.getKey()))
                    .append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            // URLEncoder encodes a space as "+", not "%20"; a null text becomes the empty string.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this exception does not occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
