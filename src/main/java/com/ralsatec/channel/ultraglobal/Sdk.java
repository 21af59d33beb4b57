/*
 * Adapts the game-side ISdkBase channel interface to SDKManager. init reads channel parameters
 * from RalsaTec, fills SDKManager's Config, initializes it and registers listeners for account
 * cancellation and pre-token results. It then reports success or failure to RalsaTec's init
 * listener. callExtendApi selects extra operations by integer code, and account results are
 * forwarded to the User singleton, which turns them into RalsaTec callbacks. Exit is reported as
 * successful at once.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.Config;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;

public class Sdk implements ISdkBase {
    /**
     * Private and never changed in this class, so isChannelHasExitDialog always returns false.
     */
    private boolean isChannelHasExitDialog = false;

    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile Sdk instance = null;

    private Sdk() {
    }

    /**
     * Evaluated when the class is first loaded, so RalsaTec must already answer getCcn by then.
     * User.TAG is built on this prefix too, so loading User also loads this class.
     */
    public static String TAG_PRE = "RalsaTec." + RalsaTec.getInstance().getCcn() + ".";
    public String TAG = TAG_PRE + "sdk";

    public static Sdk getInstance() {
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Sdk();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道SDK版本号
     *
     * @return 渠道SDK版本号
     */
    @Override
    public String getChannelVersion() {
        return SDKManager.getVersionName();
    }

    /**
     * 是否有自己的退出弹窗
     */
    @Override
    public boolean isChannelHasExitDialog() {
        return isChannelHasExitDialog;
    }

    /**
     * 渠道初始化
     *
     * @param activity 调用渠道接口必须传入该参数
     */
    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init");
        try {
            String urlServerStr = RalsaTec.getInstance().getCustomParams("global_server_address");  //服务器地址,如果有多个,逗号隔开
            // Splits the comma-separated list without trimming: "a,b" gives ["a","b"], while "a,
            // b" keeps the space in " b". A null parameter throws here, and the catch turns it
            // into initFailed.
            String[] urlService = new String[urlServerStr.split(",").length];
            for (int i = 0; i < urlServerStr.split(",").length; i++) {
                urlService[i] = urlServerStr.split(",")[i];
            }
            Config config = SDKManager.getConfig();
            config.setGameId(RalsaTec.getInstance().getCustomParams("global_game_id"));
            config.setProductCode(RalsaTec.getInstance().getCustomParams("global_product_code"));
            config.setProductKey(RalsaTec.getInstance().getCustomParams("global_product_key"));
            config.setProjectId(RalsaTec.getInstance().getCustomParams("global_project_id"));
            config.setLog(false);
            config.setUrlServer(urlService);
            config.setCdnAddress(RalsaTec.getInstance().getCustomParams("global_cdn_subscribe_address"));
            config.setDirectAddress(RalsaTec.getInstance().getCustomParams("global_direct_address"));
            // Only the exact string "yes" enables silent login; any other value, including "Yes",
            // disables it.
            config.setSilentLogin(RalsaTec.getInstance().getCustomParams("global_is_silent_login").equals("yes"));
            //设置Facebook的appID
            config.putThirdExtra("FB_APP_ID", RalsaTec.getInstance().getCustomParams("global_fb_app_id"));
            config.putThirdExtra("TWITTER_KEY", RalsaTec.getInstance().getCustomParams("global_twitter_key"));   //推特appID
            config.putThirdExtra("TWITTER_SECRET", RalsaTec.getInstance().getCustomParams("global_twitter_secret"));        //推特appSecret
            config.putThirdExtra("LINE_CHANNEL_ID", RalsaTec.getInstance().getCustomParams("global_line_channel_id"));            //LINE ChannelId
            config.putThirdExtra("ONE_STORE_PUBLIC_KEY", RalsaTec.getInstance().getCustomParams("global_onestore_public_key"));
            // Every Config value above is set before init receives the Config.
            SDKManager.init(activity, config);        //初始化SDK

            SDKManager.setAccountCancellationListener(new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    // The result Intent is ignored; any account cancellation is reported to the
                    // game as a successful logout.
                    User.getInstance().logoutSuccess();
                }
            });

            // get pre token
            SDKManager.setPreTokenListener(new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    noticePreToken(result);
                }
            });
            // Success is reported as soon as SDKManager.init returns without throwing, not from an
            // asynchronous callback.
            initSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            initFailed(e.toString());
        }
    }

    /**
     * Translates a pre-token result Intent into a call on RalsaTec's pre-token listener. Nothing
     * is reported when that listener is absent.
     */
    private void noticePreToken(Intent result) {
        if (result == null) {
            if (RalsaTec.getInstance().getPreTokenListener() != null) {
                RalsaTec.getInstance().getPreTokenListener().onFailed("null intent");
            }
        } else {
            // The "state" extra decides the outcome: 0 is success, -2 is failure with "msg", and
            // -1, which is also the default when the extra is missing, is cancel. Any other value
            // reports nothing.
            int state = result.getIntExtra("state", -1);
            if (state == 0) { //成功
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(result.getStringExtra("uid"));
                // Only uid and token come from the Intent; the username is left empty.
                userInfo.setUsername("");
                userInfo.setToken(result.getStringExtra("token"));
                if (RalsaTec.getInstance().getPreTokenListener() != null) {
                    RalsaTec.getInstance().getPreTokenListener().onSuccess(userInfo);
                }
            } else if (state == -2) { //失败
                String msg = result.getStringExtra("msg");
                if (RalsaTec.getInstance().getPreTokenListener() != null) {
                    RalsaTec.getInstance().getPreTokenListener().onFailed(msg);
                }
            } else if (state == -1) {  //取消
                if (RalsaTec.getInstance().getPreTokenListener() != null) {
                    RalsaTec.getInstance().getPreTokenListener().onCancel();
                }
            }
        }
    }

    /**
     * 渠道退出接口
     *
     * @param activity 调用渠道接口必须传入该参数
     */
    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");
        try {
            //渠道没有退出接口，直接回调退出成功
            exitSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 渠道退出成功回调
     * 在渠道的退出成功中回调
     */
    public void exitSuccess() {
        Log.d(TAG, "exitSuccess");
        if (RalsaTec.getInstance().getExitListener() != null) {
            RalsaTec.getInstance().getExitListener().onSuccess();
        }
    }

    /**
     * 渠道退出失败回调
     * 在渠道的退出失败中回调
     *
     * @param msg 失败原因
     */
    public void exitFailed(String msg) {
        Log.e(TAG, "exitFailed" + " msg:" + msg);
        if (RalsaTec.getInstance().getExitListener() != null) {
            RalsaTec.getInstance().getExitListener().onFailed(msg);
        }
    }

    /**
     * 渠道初始化成功回调
     * 在渠道的初始化成功中回调
     */
    public void initSuccess() {
        Log.d(TAG, "initSuccess");
        if (RalsaTec.getInstance().getInitListener() != null) {
            RalsaTec.getInstance().getInitListener().onSuccess();
        }
    }

    /**
     * 渠道初始化失败回调
     * 在渠道的初始化失败中回调
     *
     * @param msg 失败原因
     */
    public void initFailed(String msg) {
        Log.e(TAG, "initFailed" + " msg:" + msg);
        if (RalsaTec.getInstance().getInitListener() != null) {
            RalsaTec.getInstance().getInitListener().onFailed(msg);
        }
    }

    /**
     * 拓展的渠道接口
     *
     * @param activity 调用渠道接口必须传入该参数
     * @param code     渠道拓展接口标示
     * @return true已处理完; false渠道没实现，未做处理
     */
    @Override
    public boolean callExtendApi(final Activity activity, final int code) {
        // Handled codes return true as soon as the SDKManager call has started, before any result
        // arrives. Unknown codes fall through to false.
        if (code == 17) {
            SDKManager.queryTicket(activity);
            return true;
        } else if (code == 3) {
            SDKManager.switchAccount(activity, new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    if (result == null) {
                        User.getInstance().switchAccountFailed("null intent");
                    } else {
                        // Same state mapping as noticePreToken: 0 goes to switchAccountSuccess
                        // with an empty username, -2 to switchAccountFailed and -1 to cancel.
                        // Other states report nothing.
                        int state = result.getIntExtra("state", -1);
                        if (state == 0) { //成功
                            String uid = result.getStringExtra("uid");
                            String token = result.getStringExtra("token");
                            User.getInstance().switchAccountSuccess(activity, uid, "", token);
                        } else if (state == -2) { //失败
                            String msg = result.getStringExtra("msg");
                            User.getInstance().switchAccountFailed(msg);
                        } else if (state == -1) {  //取消
                            User.getInstance().switchAccountCancel();
                        }
                    }
                }
            });
            return true;
        } else if (code == 18) {
            SDKManager.accountCancellation(activity);
            return true;
        } else if (code == 19) {
            SDKManager.accountUnCancellation(activity, new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    // Here every state other than 0, including a missing extra, counts as failure
                    // and passes on "msg".
                    if (result.getIntExtra("state", -1) == 0) {  //成功
                        if (RalsaTec.getInstance().getAccountUnCancellationListener() != null) {
                            RalsaTec.getInstance().getAccountUnCancellationListener().onSuccess();
                        }
                    } else { //失败
                        String msg = result.getStringExtra("msg");
                        if (RalsaTec.getInstance().getAccountUnCancellationListener() != null) {
                            RalsaTec.getInstance().getAccountUnCancellationListener().onFailed(msg);
                        }
                    }
                }
            });
            return true;
        } else if (code == 20) {
            SDKManager.uploadIssues(activity);
            return true;
        } else if (code == 21) {
            SDKManager.startBind(activity);
            return true;
        }
        // False tells the caller this channel did nothing for the code.
        return false;
    }

}
