/*
 * Routes logins and payments to a per-activity cache of channel plug-ins and passes activity
 * events on to them. loginThird and payThird fetch the plug-in through getThird, which picks its
 * class with typeOf, builds it by reflection with its Activity constructor and runs init before
 * caching it in sThirds. onResume evicts plug-ins of other activities, and onActivityResult feeds
 * results only to those of the calling activity, so the host has to call both from its own
 * callbacks for old plug-ins to be destroyed and sign-in answers to arrive. Tourist logins skip
 * the cache and go straight to the server.
 */
package com.ralsatec.global.third;

import android.app.Activity;
import android.content.Intent;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.third.bazaar.ThirdBazaar;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.facebook.ThirdFB;
import com.ralsatec.global.third.google.ThirdGoogle;
import com.ralsatec.global.third.hms.ThirdHMS;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.third.line.ThirdLine;
import com.ralsatec.global.third.onestore.ThirdOneStore;
import com.ralsatec.global.third.oppo.ThirdOPPO;
import com.ralsatec.global.third.twitter.ThirdTwitter;
import com.ralsatec.global.third.vivo.ThirdVivo;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates the plug-in for a ThirdChannel and hands it logins, payments and activity results.
 * A plug-in is made once per activity (init gets the third extras of the config) and kept until
 * another activity resumes. The login and pay channels of one store share a plug-in. The tourist
 * way has no plug-in: it is a server login keyed by the device's advertising id.
 */
public class ThirdController {

    public static final String TAG = "hgsdk.plugin." + ThirdController.class.getSimpleName();

    /**
     * Holds at most one plug-in per class and activity, because getThird returns an existing match
     * before it builds one; HMS and HMS_LOGIN therefore reuse the same ThirdHMS instance.
     */
    private static final List<BaseThird> sThirds = new ArrayList<>();

    public static void loginThird(Activity activity, ThirdChannel channel, OnLoginListener listener) {
        Logger.d(TAG, "loginThird " + channel.getTag());
        // Checked before getThird, because typeOf has no case for TOURIST and would throw.
        if (channel == ThirdChannel.TOURIST) {
            loginTourist(activity, listener);
            return;
        }
        // Any channel without a case in typeOf throws IllegalArgumentException here instead of
        // reaching the listener.
        getThird(activity, channel).login(listener);
    }

    public static void payThird(Activity activity, ThirdChannel channel, OrderResult orderResult, OnPayListener listener) {
        Logger.d(TAG, "payThird " + channel.getTag());
        // Unlike login, TOURIST gets no special case here, so paying with it throws from typeOf.
        getThird(activity, channel).pay(orderResult, listener);
    }

    /**
     * Drops the plug-ins made for another activity.
     */
    public static void onResume(Activity activity) {
        // Walks backward so that removing index i does not shift the entries still to be visited;
        // onDestroy runs once the plug-in is already out of the cache.
        for (int i = sThirds.size() - 1; i >= 0; i--) {
            BaseThird third = sThirds.get(i);
            if (third.getActivity() != activity) {
                sThirds.remove(i);
                third.onDestroy();
            }
        }
    }

    /**
     * Hands a screen result to the plug-ins of that activity; each one reads only its own request
     * codes.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A copy: a plug-in's answer may start another login, which adds a plug-in.
        for (BaseThird third : new ArrayList<>(sThirds)) {
            if (third.getActivity() == activity) {
                third.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Both checks compare identity: a plug-in made for an earlier activity is never reused, even
     * before onResume has evicted it.
     */
    private static BaseThird getThird(Activity activity, ThirdChannel channel) {
        Class<? extends BaseThird> type = typeOf(channel);
        for (BaseThird third : sThirds) {
            if (third.getClass() == type && third.getActivity() == activity) {
                return third;
            }
        }
        BaseThird third;
        try {
            // Every plug-in class needs a public constructor that takes only an Activity; if it
            // has none, the reflective error comes back wrapped in IllegalStateException.
            third = type.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // init runs before the plug-in is cached, so a plug-in whose init throws is never kept in
        // sThirds.
        third.init(SDKManager.getConfig().getThirdExtras());
        sThirds.add(third);
        return third;
    }

    private static Class<? extends BaseThird> typeOf(ThirdChannel channel) {
        switch (channel) {
            case FB:
                return ThirdFB.class;
            case GOOGLE:
                return ThirdGoogle.class;
            case TWITTER:
                return ThirdTwitter.class;
            case LINE:
                return ThirdLine.class;
            case HMS:
            case HMS_LOGIN:
                return ThirdHMS.class;
            case OPPO:
            case OPPO_LOGIN:
                return ThirdOPPO.class;
            case VIVO:
                return ThirdVivo.class;
            case ONE_STORE:
                return ThirdOneStore.class;
            case BAZAAR:
                return ThirdBazaar.class;
            default:
                throw new IllegalArgumentException("no plug-in for " + channel);
        }
    }

    /**
     * Tourist login: the server finds or makes the tourist account of this device. Its answer
     * travels under "login_result"; the callers read its code (1 = no more tourists allowed).
     */
    private static void loginTourist(final Activity activity, final OnLoginListener listener) {
        // The advertising id arrives asynchronously and serves as both cToken and cUid, so the
        // server keys the tourist account on the device alone.
        CommonUtils.getGAID(activity, deviceId -> {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userType", ThirdChannel.TOURIST.getValueInt());
            params.put("cToken", deviceId);
            params.put("cUid", deviceId);
            params.put("extra", "{}");
            // This instance goes to the parser through createResult and is reused on the code-1
            // failure, so its userType is set up front.
            final LoginUser user = new LoginUser();
            user.setUserType(ThirdChannel.TOURIST.getValueInt());
            ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
                @Override
                public LoginUser createResult() {
                    return user;
                }

                @Override
                public void onSuccess(LoginUser data, boolean isCache) {
                    LoginResult result = new LoginResult(ThirdChannel.TOURIST);
                    result.setAccessToken(data.getAccessToken());
                    result.setOpenId(data.getSuid());
                    // The whole LoginUser goes into the extras, so callers get the server's
                    // account data and not only the token and id.
                    result.getExtra().put("login_result", data);
                    listener.onLoginSucceed(ThirdChannel.TOURIST, result);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Code 1 (no more tourists on this device) is an answer the callers show.
                    if (errorCode == 1) {
                        onSuccess(user, false);
                        return;
                    }
                    listener.onLoginFailed(ThirdChannel.TOURIST, errorMsg);
                }
            });
        });
    }
}
