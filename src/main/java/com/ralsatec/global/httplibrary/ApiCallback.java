/*
 * Callback of one request: it supplies the result object, then gets either success or failure.
 */
package com.ralsatec.global.httplibrary;

/**
 * createResult supplies the instance that parseJson fills for each response.
 */
public interface ApiCallback<T extends JsonResult> {

    T createResult();

    void onSuccess(T data, boolean fromCompress);

    void onFailure(int errorCode, String errMsg);
}
