/*
 * Declares the request callback: createResult makes an empty result object, then onSuccess or
 * onFailure reports the outcome.
 */
package com.ralsatec.global.httplibrary;

import com.ralsatec.global.domain.ApiResult;

/**
 * 請求結果回調callback
 */
public interface DataCallback<T extends ApiResult> {
    /**
     * 新建POJO
     */
    T createResult();

    void onSuccess(T data, boolean fromCompress);

    /**
     * 出錯的情況
     */
    void onFailure(int errorCode, String errMsg);
}
