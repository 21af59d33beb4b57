/*
 * Sends the init request with the app's signature MD5 and wraps the caller's callback. URL_INIT
 * status is finished on both success and failure, and a null LoginConfig is turned into a failure.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;

import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.LoginConfig;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.status.StatusType;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;

import java.util.HashMap;

public class InitRequester {
    public static volatile InitRequester instance;

    public static InitRequester getInstance() {
        if (instance == null) {
            synchronized (InitRequester.class) {
                if (instance == null) {
                    instance = new InitRequester();
                }
            }
        }
        return instance;
    }

    public void requestInit(final Context context, final DataCallback<LoginConfig> callback) {
        StatusManager.getInstance().start(StatusType.URL_INIT);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The only parameter sent is the signature MD5 under the key smd5.
        params.put("smd5", CommonUtils.getSignMd5Str(context));
        ApiClient.post(context, ((ApiConstants.ApiUrls) null).INIT.getUrl(), params, new DataCallback<LoginConfig>() {
            @Override
            public LoginConfig createResult() {
                return new LoginConfig();
            }

            @Override
            public void onSuccess(LoginConfig data, boolean isCache) {
                // The status is finished before the caller is told, on success as well as failure.
                StatusManager.getInstance().finish(StatusType.URL_INIT);
                if (data == null) {
                    // A null result is reported as error -1 with "null result", so the caller's
                    // onSuccess always gets a non-null LoginConfig.
                    callback.onFailure(-1, "null result");
                } else {
                    callback.onSuccess(data, isCache);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                StatusManager.getInstance().finish(StatusType.URL_INIT);
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
