/*
 * Keeps one instance per context, which times the third-party sign-ins of that screen. Each
 * returned sign-in is sent to DataAnalyzeUtils as an event whose name holds the milliseconds since
 * the previous sign-in, or since creation. Static helpers build the preference key and the JSON
 * record of a paid order.
 */
package com.ralsatec.global.service;

import android.content.Context;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.third.domain.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

/**
 * Follows the third-party sign-ins of one screen: a sign-in that came back is reported with the
 * time it took since the screen's previous one. Also builds the record kept for a paid store order.
 */
public class LoginService {
    /** Key (AesEncryptor) of the order records kept in preferences. */
    public static final String CONFIG_KEY = "hgsdk.pay.config.key";

    /**
     * Weak keys, so a context that is no longer used elsewhere can be collected together with its
     * service.
     */
    private static final WeakHashMap<Context, LoginService> services = new WeakHashMap<Context, LoginService>();

    private final Context context;
    /**
     * Starts at creation, so the first sign-in is timed from when getInstance first ran for this
     * context.
     */
    private long since = System.currentTimeMillis();

    private LoginService(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads asking for the same context get the same instance.
     */
    public static synchronized LoginService getInstance(Context context) {
        LoginService service = services.get(context);
        if (service == null) {
            service = new LoginService(context);
            services.put(context, service);
        }
        return service;
    }

    /**
     * A third-party sign-in came back.
     */
    public void onLoginSuccess() {
        long now = System.currentTimeMillis();
        // Example: created at 1000 and a sign-in back at 4000 tracks "g_l_third_back_3000". The
        // next sign-in is then timed from 4000.
        DataAnalyzeUtils.track(context, "g_l_third_back_" + (now - since));
        since = now;
    }

    /**
     * Preference key of the record of a paid order.
     */
    public static String configKey(String hgOrderNum) {
        // Example: order "123" gives "hg.pay.config.123".
        return "hg.pay.config." + hgOrderNum;
    }

    /**
     * The record of a paid order: the game's order and what the store paid.
     */
    public static String buildPayConfig(OrderInfo orderInfo, PayResult payResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("hgOrderNum", payResult.getHgOrderNum());
            json.put("amount", payResult.getAmount());
            json.put("currency", payResult.getCurrency());
            json.put("cpOrder", orderInfo.getCpOrder());
            json.put("goodsId", orderInfo.getGoodsId());
            json.put("roleId", orderInfo.getRoleId());
            json.put("serverId", orderInfo.getServerId());
            json.put("gameUserId", orderInfo.getGameUserId());
        } catch (JSONException e) {
            // If a put fails, the error is only printed, and the fields already added are still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
