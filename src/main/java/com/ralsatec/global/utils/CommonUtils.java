/*
 * Provides static helpers for an Android login and payment layer: signing-certificate hashing, the
 * advertising id, dp conversion, logo and account-icon setup, and the restore of a saved login.
 * Saved accounts are read from the CacheStore list under "loginSwitchAccount". cacheAutoLogin
 * picks the first entry flagged autoLogin and either replays its stored token against THIRD_LOGIN
 * or starts a fresh login through loginThird. Both paths finish in loginNext, which stores the
 * result in Global and chooses the next dialog. One static ProgressDialog is shown by
 * cacheAutoLogin and dismissed by every exit path, so show and dismiss must stay paired.
 * checkPurchaseTable separately starts a Timer that resends stored purchase records until the
 * server accepts them.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.NotifyOrderFailPurchase;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.business.ConfigManager;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.constants.PrefKeys;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.LoginConfig;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.manager.UserManager;
import com.ralsatec.global.oversea.PurchaseTable;
import com.ralsatec.global.service.LoginService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.MoreTouristDialog;
import com.ralsatec.global.ui.dialog.SaveAccountDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members; the shared state is the spinner dialog, the purchase timer, the cached
 * certificate hash and the logo name.
 */
public class CommonUtils {

    /**
     * Bound to the main looper so that runOnMainThread can post work from any thread when it has
     * no Activity.
     */
    private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once when the class loads; setLogoWithName can replace it, and setImageLogo stores the
     * name back without its extension.
     */
    private static String sLogoName = ConfigManager.getInstance().getLogoName();

    /**
     * Holds the certificate hash after the first lookup; null means no lookup has finished yet,
     * and "" is also cached after a failed lookup.
     */
    private static String pkgHash = null;

    /**
     * Returns the MD5 digest of data as lowercase hex, always 32 characters, or "" if the MD5
     * algorithm is missing.
     */
    public static String encryptionMD5(final byte[] data) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] array = messageDigest.digest(data);
            final StringBuffer stringBuffer = new StringBuffer(array.length + array.length);
            for (final byte b : array) {
                // Integer.toHexString drops leading zeros, so a byte below 0x10 needs an explicit
                // '0'. For example, 0x0A gives "0" + "a" = "0a", while a negative byte such as
                // 0xF0 is masked with 0xFF and gives "f0".
                if ((b & 0xF0) == 0x0) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(Integer.toHexString(b & 0xFF));
            }
            return stringBuffer.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the first signing certificate of this app's own package and caches the result in
     * pkgHash, so only the first call queries the PackageManager.
     */
    public static String getSignMd5Str(final Context context) {
        if (CommonUtils.pkgHash != null) {
            return CommonUtils.pkgHash;
        }

        try {
            final PackageManager localPackageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            // This early return does not set pkgHash, so a later call tries again.
            if (localPackageManager == null || packageName == null) {
                return "";
            }
            // The flag passed here asks for package info whose signatures array is read on the
            // next line.
            final PackageInfo packageInfo = localPackageManager.getPackageInfo(packageName, 64);
            final String signMD5 = CommonUtils.encryptionMD5(packageInfo.signatures[0].toByteArray());
            CommonUtils.pkgHash = signMD5;
            Logger.d("getSignMd5Str: " + CommonUtils.pkgHash);
        } catch (final PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
            // Caching "" means later calls return "" at once and do not retry the lookup.
            CommonUtils.pkgHash = "";
        }
        return CommonUtils.pkgHash;
    }

    /**
     * The single loading spinner that cacheAutoLogin and loginThird share; dismissLoadingProgress
     * sets it back to null.
     */
    private static ProgressDialog mProgressDialog = null;

    /**
     * Holds the Timer created by the most recent call to checkPurchaseTable.
     */
    private static Timer checkPurchaseTableTimer=null;
    /**
     * Starts a background Timer that resends every stored failed purchase to the NOTIFY_ORDER
     * endpoint. A record leaves PurchaseTable only after the server answers with code 0. Any other
     * answer, or a network failure, keeps the record for the next round.
     */
    public static void checkPurchaseTable(final Activity activity) {
        try{
            Log.d("hgsdk","CommonUtils...checkPurchaseTable");
            // 创建一个定时任务，用于检查PurchaseTable
            TimerTask task = new TimerTask() {
                // Runs on the Timer's own thread, not the main thread, so the table read and the
                // requests start there.
                @Override
                public void run() {
                    try {
                        // 在run方法中实现检查PurchaseTable的逻辑
                        // 执行PurchaseTable.getInstance(activity).getAllPurchases()方法，获取所有待处理的购买记录
                        List<NotifyOrderFailPurchase> purchaseList = PurchaseTable.getInstance(activity).getAllPurchases();
                        // The list is read fresh on each run, so records added since the last run
                        // are included and accepted ones are gone.
                        Log.d("hgsdk","CommonUtils...checkPurchaseTable...TimerTask...run...size:"+purchaseList.size());
                        // 如果有待处理的购买记录，则根据需求进行相应的处理
                        if (purchaseList.size() > 0) {
                            // 调用Api，上报NotifyOrder
                            for (final NotifyOrderFailPurchase purchase:purchaseList) {
                                // A new map is built for each purchase because each request keeps
                                // its own parameters while it is pending.
                                final Map<String, Object> taskParams = new HashMap<String, Object>();

                                // Status, signature and data come straight from the stored store
                                // record, so the server receives the purchase payload exactly as
                                // it was saved.
                                taskParams.put("status", purchase.getPurchaseState());
                                taskParams.put("signature", purchase.getSignature());
                                taskParams.put("data", purchase.getOriginalJson());

                                // Amount and currency are always sent as 0 and "", so only the
                                // stored purchase fields carry real values.
                                taskParams.put("amount", 0);
                                taskParams.put("currency", "");
                                taskParams.put("hgOrderNum", purchase.getObfuscatedAccountId());

                                // 订单id
                                taskParams.put("orderId", purchase.getOrderId());

                                // The request is asynchronous; the loop sends one request per
                                // record without waiting for earlier answers.
                                ApiClient.request(activity,
                                        ApiConstants.ApiUrls.NOTIFY_ORDER.getUrl(),
                                        taskParams, new DataCallback<ApiResult>() {
                                            @Override
                                            public ApiResult createResult() {
                                                return new ApiResult();
                                            }

                                            @Override
                                            public void onSuccess(ApiResult result, boolean isCache) {
                                                Logger.d("hgsdk","checkPurchaseTable...notifyOrder onSuccess code=" + result.getCode() + ", msg=" + result.getMsg());
                                                // Only code 0 counts as accepted; any other code
                                                // leaves the record in place.
                                                if (result.getCode() == 0) {
                                                    // Removes by orderId, which is also the key sent to
                                                    // the server, so the record that was confirmed is
                                                    // the one deleted.
                                                    PurchaseTable.getInstance(activity).removePurchaseByOrderId(purchase.getOrderId());
                                                }
                                            }

                                            @Override
                                            public void onFailure(int errcode, String err) {
                                                // Only a log entry is written; the record remains
                                                // and is sent again about ten minutes later.
                                                Logger.d("hgsdk","checkPurchaseTable...notifyOrder onFailure code=" + errcode + ", err=" + err);
                                            }
                                        });
                            }
                        }
                    }catch (Exception e){
                        // An exception that escapes a TimerTask ends the Timer's thread, so
                        // catching it here keeps the schedule running.
                        ErrorReporter.report(e);
                    }
                }
            };
            // 创建一个Timer，并设置任务执行的初始延迟时间和重复频率
            checkPurchaseTableTimer = new Timer();
            // The first run is 30,000 ms after the call and later runs every 600,000 ms. Each call
            // to checkPurchaseTable creates a new Timer.
            checkPurchaseTableTimer.schedule(task, 30 * 1000, 10 * 60 * 1000); // 延迟30秒开始执行，之后每10分钟执行一次
        }catch (Exception e){
            Logger.d("hgsdk","CommonUtils...checkPurchaseTable exception:"+e.getMessage());
        }
    }

    /**
     * Creates a cancelable spinner with the localized loading text and keeps it in mProgressDialog
     * so another method can dismiss it later.
     */
    private static void showLoadingProgress(Context context) {
        try {
            Analytics.logEvent(context, "g_c_show_loading", "CommonUtils");
            // This assignment replaces any dialog that mProgressDialog already refers to.
            CommonUtils.mProgressDialog = new ProgressDialog(context);
            CommonUtils.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            CommonUtils.mProgressDialog.setMessage(context.getString(ResUtils.id(context, R.string.hg_str_loading)));
            // The user can cancel the spinner; mProgressDialog still refers to it until
            // dismissLoadingProgress runs.
            CommonUtils.mProgressDialog.setCancelable(true);
            CommonUtils.mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call from every exit path: when no spinner is stored, nothing happens, so a second
     * call does nothing.
     */
    private static void dismissLoadingProgress() {
        try {
            if (mProgressDialog != null) {
                Analytics.logEvent(mProgressDialog.getContext(), "g_c_dismiss_loading", "CommonUtils");
                mProgressDialog.dismiss();
                // Clearing the reference keeps a later dismiss from acting on a dialog that is
                // already closed.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a dp value to whole pixels despite the parameter name. For example, at density 2.0,
     * 1.3 dp gives 2.6 + 0.5 = 3.1, which truncates to 3, so the 0.5 rounds to the nearest pixel.
     */
    public static int dp2px(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5F);
    }

    /**
     * Scans the installed package list for an exact package-name match. It returns false when the
     * list is null, the name is not found, or the query throws. It is synchronized on the class,
     * so two calls never scan at once.
     */
    public static synchronized boolean isContainPkgName(Context context, String name) {
        try {
            List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
            if (pkgs != null) {
                for (int i = 0; i < pkgs.size(); ++i) {
                    PackageInfo pinfo = pkgs.get(i);
                    // A null name never matches, because equals returns false for null.
                    if (pinfo.packageName.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached both when nothing matched and after a caught exception.
        return false;
    }

    /**
     * Does nothing when listener is null. Otherwise it gets the advertising id on a pool thread
     * and always answers once on the main thread, with "" on any failure.
     */
    public static void getGAID(Context context, final IResultListener listener) {
        if (listener != null) {
            // getAdvertisingIdInfo must not be called on the main thread, so the lookup runs in
            // the pool.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        // Failure to reach the id provider returns "" at once and skips
                        // encryption.
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.returnOnUiThread(context, listener, "");
                        return;
                    }

                    try {
                        // Starts as "" so a null idInfo leads to the empty answer and not to
                        // encryption.
                        String advertId = "";
                        if (idInfo != null) {
                            advertId = idInfo.getId();
                        }

                        String aesKey  = ConstantUtils.AES_ENC_KEY;
                        // Only a non-empty id is encrypted with the fixed AES key; an empty id is
                        // returned as "".
                        advertId = advertId.isEmpty() ? advertId : AesEncryptor.encrypt(advertId, aesKey);

                        // Any exception raised while reading or encrypting the id is caught below
                        // and answered with "".
                        CommonUtils.returnOnUiThread(context, listener, advertId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.returnOnUiThread(context, listener, "");
                    }
                }
            });
        }
    }

    /**
     * Returns the manifest meta-data value for key, turned into a String. The result is null when
     * the app has no meta-data or the lookup throws.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // The string concatenation turns any stored type, such as a number or a boolean,
                // into text. A key that is missing gives the text "null", not a null reference.
                value = "" + appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Compares the current thread with the main looper's thread, so it is true only on the UI
     * thread.
     */
    private static boolean isRunOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Runs runnable at once when already on the main thread. Otherwise it is queued through the
     * Activity or, for any other Context, through the static main-thread Handler. Exceptions are
     * only printed.
     */
    public static void runOnMainThread(Context ctx, Runnable runnable) {
        try {
            if (isRunOnMainThread()) {
                runnable.run();
            } else if (ctx instanceof Activity) {
                ((Activity) ctx).runOnUiThread(runnable);
            } else if (CommonUtils.sMainThreadHandler != null) {
                // Posting through this Handler needs no Activity, so it also works with an
                // application Context.
                CommonUtils.sMainThreadHandler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a rectangle with rounded corners, a 1 dp border in bkColor and a fill in buttonColor.
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse, and
     * that exception reaches the caller.
     */
    public static GradientDrawable createRoundDrawable(Context context, String bkColor, String buttonColor, float cornersRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is taken in pixels and is not passed through dp2px.
        drawable.setCornerRadius(cornersRadius);
        // The border width is 1 dp turned into pixels, so for example it is 3 px at density 3.0.
        int oney = dp2px(context, 1.0F);
        drawable.setStroke(oney, Color.parseColor(bkColor));
        drawable.setColor(Color.parseColor(buttonColor));
        return drawable;
    }

    /**
     * Copies the help contacts, agreement links and login switches from the server config into the
     * Global singleton. Later screens read these values from Global.
     */
    public static void setInitFlags(LoginConfig initBean) {
        Global mGlobal = Global.getInstance();
        // The contact and URL strings are copied as they are; a null in the config becomes a null
        // in Global.
        mGlobal.setHelpTell(initBean.getTel());
        mGlobal.setHelpEmail(initBean.getEmail());
        mGlobal.setFbFansPage(initBean.getFacebook());
        mGlobal.setUserAgrUrl(initBean.getUserAgrUrl());
        mGlobal.setPrivacyAgrUrl(initBean.getPrivacyAgrUrl());
        mGlobal.setRuleAgrUrl(initBean.getRuleAgrUrl());
        mGlobal.setLogoutUrl(initBean.getLogoutUrl());

        // Each switch is on only when the config value is exactly 1; 0, 2 and any other value turn
        // it off.
        mGlobal.setShowFb(initBean.getFbLogin() == 1);
        mGlobal.setShowGp(initBean.getGoogleLogin() == 1);
        mGlobal.setShowQk(initBean.getQkLogin() == 1);
        mGlobal.setShowTwitter(initBean.getTwitterLogin() == 1);
        mGlobal.setShowLine(initBean.getLineLogin() == 1);

        // The two vendor-specific login options follow the same equals-1 rule.
        mGlobal.setShowHmsLogin(initBean.getHuaweiLogin() == 1);
        mGlobal.setShowOPPOLogin(initBean.getOppoLogin() == 1);

        // These switches decide which login and account options the screens show.
        mGlobal.setShowUname(initBean.getUnameLogin() == 1);
        mGlobal.setShowLoginBind(initBean.getShowLoginBind() == 1);
        mGlobal.setShowLoginSwitch(initBean.getFloatLoginSwitch() == 1);
        mGlobal.setShowAccount(initBean.getExtLogin() == 1);
        mGlobal.setShowRegister(initBean.getShowRegisterTip() == 1);
        mGlobal.setShowHelpDialog(initBean.getShowHelpDialog() == 1);

        // The agreement display and quick-login switch are also on only for the value 1.
        mGlobal.setShowProtocol(initBean.getShowAgr() == 1);
        mGlobal.setLoginQuickly(initBean.getQkSwitch() == 1);
    }


    /**
     * Adds a hidden triple-tap handler to the logo and then replaces the logo image when a custom
     * name is configured.
     */
    public static void setImageLogo(final Context context, ImageView imageView) {
        try {
            // Tapping the logo three times within a second shows the SDK version
            imageView.setOnClickListener(new View.OnClickListener() {
                // The view tag counts taps: it is null before the first tap, and the Runnable
                // posted on the first tap clears it one second later.
                @Override
                public void onClick(final View view) {
                    // A tag that is neither null nor an Integer is ignored, so taps do nothing in
                    // that case.
                    Object obj = view.getTag();
                    if (obj == null)
                    {
                        // The first tap sets the count to 1 and starts the one-second window for
                        // the second and third taps.
                        view.setTag(1);
                        // The window is fixed from the first tap; later taps do not extend it.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setTag(null);
                            }
                        }, 1000);
                    }
                    else if (obj instanceof Integer)
                    {
                        // Trace: taps two and three within the second give 2 and then 3. On 3 the
                        // tag is not stored, so a fourth tap still sees 2 and makes 3 again, until
                        // the posted Runnable clears the tag.
                        int val = (Integer) obj + 1;
                        if (val == 3)
                        {
                            // Shows a fixed version text for three taps.
                            Toast.makeText(context, "4.4.1", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Stores the new count for the next tap.
                            view.setTag(val);
                        }
                    }
                }
            });

            // Logs the configured name before extension stripping so both log lines can be
            // compared.
            Logger.d("hgsdk","setImageLogo sLogoName1:"+sLogoName);

            // An empty name or the built-in default logo name, with or without ".png", leaves the
            // image from the layout unchanged.
            if(TextUtils.isEmpty(sLogoName)||sLogoName.equals("hg_sdk_img_logo")||sLogoName.equals("hg_sdk_img_logo.png")){
                return;
            }

            // For example, "game_logo.png" becomes "game_logo", because drawable resources are
            // looked up without a file extension. The static field keeps the stripped form for
            // later calls.
            if(sLogoName.contains(".png")||sLogoName.contains(".jpg")){
                // Everything from the last dot onward is cut, so "a.b.png" becomes "a.b".
                sLogoName = sLogoName.substring(0, sLogoName.lastIndexOf("."));
            }

            Logger.d("hgsdk","setImageLogo sLogoName2:"+sLogoName);

            // The resolver's id is tried first; resolveFallback is used only when that id gives
            // Resources.NotFoundException.
            try {
                // Resources.getDrawable(int) without a theme is deprecated on newer platforms but
                // still returns the drawable.
                imageView.setImageDrawable(context
                        .getResources()
                        .getDrawable(
                                DrawableResolver.resolve(
                                        context, sLogoName)));
            } catch (Resources.NotFoundException e) {
                // Logs the miss and then tries the fallback id for the same name.
                Logger.d("hgsdk","setImageLogo Exception1:"+e.getMessage());
                // Any exception from the fallback reaches the outer catch, where it is only logged
                // and the image stays as it was.
                imageView.setImageDrawable(context
                        .getResources()
                        .getDrawable(DrawableResolver.resolveFallback(context, sLogoName)));
            }

        }catch (Exception e) {
            // Errors from the click setup or the image lookup are only logged; the view keeps
            // whatever image it had.
            Logger.d("hgsdk","setImageLogo Exception2:"+e.getMessage());

        }
    }

    /**
     * Replaces the configured logo name; it takes effect on the next setImageLogo call.
     */
    public static void setLogoWithName(String logoName){
        // No check is made here; a null or empty value makes setImageLogo keep the layout image.
        sLogoName = logoName;
    }

    /**
     * Maps a login type to its large icon, comparing in this order: FB, GOOGLE, LINE, TWITTER, 9,
     * TOURIST, HMS_LOGIN, OPPO_LOGIN. Any other value gets the tourist icon.
     */
    public static void setUserTypeDrawable(ImageView image, int userType) {
        try {
            // The first match wins, so if two channel values were equal, the earlier one in this
            // order would decide the icon.
            int resourceId = userType == ThirdChannel.FB.getValueInt() ? R.drawable.hg_sdk_icon_facebook_big : (userType == ThirdChannel.GOOGLE.getValueInt() ? R.drawable.hg_sdk_icon_google_big : (userType == ThirdChannel.LINE.getValueInt() ? R.drawable.hg_sdk_icon_line_big : (userType == ThirdChannel.TWITTER.getValueInt() ? R.drawable.hg_sdk_icon_twitter_big : (userType == 9 ? R.drawable.hg_sdk_icon_account_big : (userType == ThirdChannel.TOURIST.getValueInt() ? R.drawable.hg_sdk_icon_tourist_big : (userType == ThirdChannel.HMS_LOGIN.getValueInt() ? R.drawable.hg_sdk_icon_login_hms_big: (userType == ThirdChannel.OPPO_LOGIN.getValueInt() ? R.drawable.hg_sdk_icon_login_oppo_big : R.drawable.hg_sdk_icon_tourist_big)))))));
            // Any exception is swallowed, and the ImageView keeps its previous image.
            image.setImageResource(ResUtils.id(image.getContext(), resourceId));
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when tv is null; otherwise it shows the result of getUserTypeName.
     */
    public static void setUserTypeName(Context context, TextView tv, SdkUser sdkUser) {
        if (tv != null) {
            String displayName = getUserTypeName(context, sdkUser);
            tv.setText(displayName);
        }
    }

    /**
     * Types 1, 2, 5 and 8 take the display-name path, which prefers the stored username. Every
     * other type shows the account with characters 4 to 7 masked.
     */
    public static String getUserTypeName(Context context, SdkUser sdkUser) {
        String account = "";
        // A switch on an int value; only these listed cases use getThirdDisplayName.
        switch (sdkUser.loginType) {
            // Types 1, 2, 5 and 8 are sent to getThirdDisplayName.
            case 1:
            case 2:
            case 5:
            case 8:
                account = getThirdDisplayName(context, sdkUser);
                break;
            // Every other type, including the tourist type and 9, shows the account itself.
            default:
                String tempAccount = sdkUser.account;
                // Accounts of seven characters or fewer are shown whole, because there would be
                // nothing left after the mask.
                if (tempAccount.length() <= 7) {
                    account = tempAccount;
                } else {
                    // Example: "abcdefghij" keeps "abc", replaces "defg" with "****" and keeps
                    // "hij", giving "abc****hij".
                    account = "" + tempAccount.substring(0, 3) + "****" + tempAccount.substring(7);
                }
        }

        return account;
    }

    /**
     * Prefers the user's username, then a display name stored for the account by ConfigUtil, and
     * only then the masked account.
     */
    public static String getThirdDisplayName(Context context, SdkUser sdkUser) {
        String displayName = sdkUser.username;
        // Used when the username is null or empty.
        if (TextUtils.isEmpty(sdkUser.username)) {
            // A display name stored earlier by ConfigUtil for this account.
            String tmp = ConfigUtil.getThirdDisplayName(context, sdkUser.account);
            if (!TextUtils.isEmpty(tmp)) {
                displayName = tmp;
            } else if (sdkUser.account.length() <= 7) {
                displayName = sdkUser.account;
            } else {
                // Same masking as getUserTypeName: for example, "12345678" becomes "123****8".
                displayName = sdkUser.account.substring(0, 3) + "****" + sdkUser.account.substring(7);
            }
        }

        return displayName;
    }

    /**
     * Acts only when the tourist button is hidden. It then stores 0 under "hgIsShowTourist", and
     * if the current login is a tourist, it also clears the saved config for this game id.
     */
    public static void setHideTourist() {
        Global mGlobal = Global.getInstance();
        // With the button shown, nothing is written or cleared.
        if (!mGlobal.isShowTouristButton()) {
            Context context = mGlobal.getApplicationContext();
            // Stores 0 in shared preferences for the tourist button.
            ConfigUtil.writeConfig2SharedPreferences(context, "hgIsShowTourist", 0);
            // getLoginResult must already hold a result here, because its user type is read
            // without a null check.
            if (mGlobal.getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()) {
                // Clears only this game id's saved config, and only for a tourist login.
                ConfigUtil.clear(context, mGlobal.getGameId());
            }
        }

    }

    /**
     * After a tourist account is bound, removes its saved entry so the account switcher no longer
     * lists it as a tourist.
     */
    public static void removeTouristCacheAfterBind(Context context, String account) {
        try {
            // A null list, from an empty or unreadable cache, skips both the removal and the save.
            List<SdkUser> data = getHistoryUserList(context);
            if (data != null) {
                int i;
                for(i = 0; i < data.size(); ++i) {
                    SdkUser user = data.get(i);
                    // Only an entry that matches both the tourist type and the account is removed.
                    // A non-tourist entry with the same account stays.
                    if (user.loginType == ThirdChannel.TOURIST.getValueInt() && user.account.equals(account)) {
                        // The loop stops after the first match, so only one entry is removed even
                        // if there are duplicates.
                        data.remove(i);
                        break;
                    }
                }

                // The list is saved back even when nothing matched.
                CacheStore.getInstance(context).saveObject("loginSwitchAccount", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the session of the saved account flagged autoLogin without user input. With no such
     * account it returns before showing the spinner. Each path after the spinner ends in
     * dismissLoadingProgress and usually DialogNavigator.closeAll.
     */
    public static void cacheAutoLogin(final Activity activity) {
        try {

            // The event is tracked before the check below, so it is recorded even when no account
            // is restored.
            DataAnalyzeUtils.track(activity, "cacheAutoLogin");
            Logger.d("hgsdk", "cacheAutoLogin");
            // The first entry with autoLogin wins; the entries after it are not checked.
            SdkUser SdkUserCache = null;
            List<SdkUser> data = getHistoryUserList(activity);
            if (data != null) {
                for (SdkUser sdkUser : data) {
                    if (sdkUser.autoLogin) {
                        SdkUserCache = sdkUser;
                        break;
                    }
                }
            }

            // With no auto-login entry, nothing is shown and no dialog is closed.
            if (SdkUserCache == null) {
                Logger.d("hgsdk", "cacheAutoLogin sdkUser is null, return");
                return;
            }

            // The spinner must be dismissed on each path below, including the callbacks and the
            // outer catch.
            CommonUtils.showLoadingProgress(activity);

            // TOURIST is the default, so an unknown login type is restored through the tourist
            // login.
            ThirdChannel channelId = ThirdChannel.TOURIST;

            // This value is compared with the channels in a fixed order.
            int loginType = SdkUserCache.loginType;
            Logger.d("hgsdk", "cacheAutoLogin loginType:" + loginType);

            // Maps the saved type to a channel so its token can be sent with the matching
            // userType.
            if (loginType == ThirdChannel.FB.getValueInt()) {
                channelId = ThirdChannel.FB;
            } else if (loginType == ThirdChannel.GOOGLE.getValueInt()) {
                channelId = ThirdChannel.GOOGLE;
            } else if (loginType == ThirdChannel.LINE.getValueInt()) {
                channelId = ThirdChannel.LINE;
            } else if (loginType == ThirdChannel.TWITTER.getValueInt()) {
                channelId = ThirdChannel.TWITTER;
            } else if (loginType == ThirdChannel.TOURIST.getValueInt()) {
                channelId = ThirdChannel.TOURIST;
            } else if (loginType == ThirdChannel.HMS_LOGIN.getValueInt()) {
                channelId = ThirdChannel.HMS_LOGIN;
            } else if (loginType == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                channelId = ThirdChannel.OPPO_LOGIN;
            } else if (loginType == 9) {
                // Type 9 logs in again with the saved account and password and does not reach the
                // token flow below. The listener dismisses the spinner and closes the dialogs
                // whatever the result.
                UserManager.loginWithAccount(activity, SdkUserCache.account, SdkUserCache.password, new OnResultListener() {
                    public void onResult(Intent data) {
                        CommonUtils.dismissLoadingProgress();
                        DialogNavigator.closeAll(activity);
                    }
                });
                return;
            }

            // The list is read again, and the index search below uses the same first-autoLogin
            // rule, so it finds the entry chosen above.
            data = getHistoryUserList(activity);
            // Token, uid and extra default to "" when the list cannot be read a second time.
            String token = "";

            String uid = "";
            String extra = "";

            if (data != null) {
                // Defaults to index 0; the loop then moves it to the first entry flagged
                // autoLogin.
                int latestLoginUser = 0;

                // Finds the position of the same first autoLogin entry that was chosen above.
                for (int i = 0; i < data.size(); ++i) {
                    if (data.get(i).autoLogin) {
                        latestLoginUser = i;
                        break;
                    }
                }

                // Token, openId and extra are read from that entry and sent as the channel
                // credentials.
                token = data.get(latestLoginUser).token;
                uid = data.get(latestLoginUser).openId;
                extra = data.get(latestLoginUser).extra;

            }

            if (TextUtils.isEmpty(token)) {
                loginThird(activity, channelId);
            } else if (channelId.getValueInt() == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                // The OPPO channel always logs in again through its SDK, even with a saved token.
                loginThird(activity, channelId);
            } else {
                // With a saved token, the server checks the stored channel credentials directly,
                // without a new channel login.
                final HashMap<String, Object> params = new HashMap<>();
                params.put("userType", channelId.getValueInt());
                params.put("cToken", token);
                params.put("cUid", uid);
                params.put("extra", extra);
                // createResult gives the DataCallback this LoginUser, with userType already set,
                // to use as the result object.
                final LoginUser bean = new LoginUser();
                bean.setUserType(channelId.getValueInt());

                // Records the chosen channel for analytics before the request is sent.
                DataAnalyzeUtils.chooseLoginType(activity, "0", channelId.getTag(), "0");
                final ThirdChannel finalChannelId = channelId;
                // THIRD_LOGIN is the same endpoint loginThird uses after a fresh channel login.
                ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
                    public LoginUser createResult() {
                        return bean;
                    }

                    public void onSuccess(LoginUser bean, boolean isCache) {
                        CommonUtils.loginNext(activity, finalChannelId, bean);
                    }

                    // A rejected saved token turns off auto-login and clears the stored
                    // credentials, so the next launch does not send them again.
                    public void onFailure(int errcode, String err) {
                        // The spinner goes away before the cache is changed and the dialogs close.
                        CommonUtils.dismissLoadingProgress();
                        // The index is found again from a fresh read, since the callback runs
                        // later than the loop above.
                        int latestLoginUser = CommonUtils.getLatestLoginUser(activity);
                        ArrayList<SdkUser> data = CommonUtils.getHistoryUserList(activity);
                        // getLatestLoginUser gives -1 when the list is null or has no flagged
                        // entry, so nothing is written in that case.
                        if (latestLoginUser >= 0) {
                            // The credentials of that entry are cleared before the list is saved
                            // back.
                            data.get(latestLoginUser).autoLogin = false;
                            data.get(latestLoginUser).token = "";
                            data.get(latestLoginUser).openId = "";
                            data.get(latestLoginUser).extra = "";
                            CacheStore.getInstance(activity).saveObject("loginSwitchAccount", data);
                        }
                        // Closes all open dialogs after the failed check.
                        DialogNavigator.closeAll(activity);
                    }
                });
            }

        } catch (Exception e) {
            // Any exception thrown on the calling thread also dismisses the spinner and closes the
            // dialogs.
            CommonUtils.dismissLoadingProgress();
            DialogNavigator.closeAll(activity);
            e.printStackTrace();
        }

    }

    /**
     * Reads the saved account list. It returns null when the cache is empty or the read or cast
     * throws.
     */
    public static ArrayList<SdkUser> getHistoryUserList(Context context) {
        try {
            // The raw cast only checks the list type; the elements are checked as SdkUser only
            // when they are used.
            return (ArrayList)CacheStore.getInstance(context).readObject("loginSwitchAccount");
        } catch (Exception e) {
            // Callers treat null as "no saved accounts".
            return null;
        }
    }

    /**
     * Returns the index of the first saved entry with autoLogin set, or -1 when there is none or
     * the list can't be read.
     */
    public static int getLatestLoginUser(Context context) {
        ArrayList<SdkUser> data = getHistoryUserList(context);
        if (data != null) {
            for(int i = 0; i < data.size(); ++i) {
                if (data.get(i).autoLogin) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Finishes every successful login: it logs the check, dismisses the spinner, stores the result
     * in Global and saves the suid and user type. Then exactly one branch chooses what to show:
     * the bind dialog, the cancellation tip or save-account dialog, or closing all dialogs.
     */
    private static void loginNext(final Activity activity, ThirdChannel channelId, LoginUser bean) {
        Logger.d("hgsdk", "loginNext");
        // Records a successful server check for this channel.
        DataAnalyzeUtils.loginCheckCallBack(activity, "0", channelId.getTag(), "0", "1", "success");
        CommonUtils.dismissLoadingProgress();
        // The result is stored in Global, so other code can read the current login from there.
        Global.getInstance().setLoginResult(bean);
        // The suid is stored per game id and also under the PrefKeys.SUID key.
        ConfigUtil.saveLoginSuid(activity, Global.getInstance().getGameId(), bean.getSuid());
        ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.USER_TYPE, bean.getUserType());
        ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.SUID, bean.getSuid());
        // Read as text, so null means the key was never written.
        String deviceActivated = ConfigUtil.readConfigFromSharedPreferences(activity, PrefKeys.DEVICE_ACTIVATED);
        // Each branch builds its own parameters before showing a dialog.
        DialogNavigator.DialogParams<String, Object> params;
        // A tourist on a device that is not activated (no value or "0") gets the bind dialog,
        // unless it is being cancelled (then the cancellation tip below).
        if (bean.getUserType() == ThirdChannel.TOURIST.getValueInt() && !bean.isLogout() && (deviceActivated == null || deviceActivated.equals("0"))) {
            // key_not_show takes the server's bind value for the bind dialog to use.
            params = DialogNavigator.newParams();
            params.put("key_overlay", true);
            params.put("key_not_show", bean.getBind());
            DialogNavigator.showDialog(activity, BindDialog.class, params);
        } else if (bean.getUserType() != ThirdChannel.TOURIST.getValueInt() && bean.getStatus() == 1 && !StringUtils.isEmpty(ConfigUtil.getSuid(activity, Global.getInstance().getGameId()))) {
            // Non-tourist, status 1, with a stored suid for this game: the save-account flow.
            Logger.d("hgsdk", "loginNext...if");
            // A cancellation still shows the tip first; "save_account_dialog" is passed as the
            // next dialog to open.
            if (bean.isLogout()) {
                params = DialogNavigator.newParams();
                params.put("global_next_dialogName", "save_account_dialog");
                params.put("global_login_result", bean);
                DialogNavigator.showDialog(activity, AccountCancellatingTipDialog.class, params);
            } else {
                // The SaveAccountDialog gets the new suid and access token.
                params = DialogNavigator.newParams();
                params.put("key_overlay", true);
                params.put("suid", bean.getSuid());
                params.put("accessToken", bean.getAccessToken());
                DialogNavigator.showDialogWithFlag(activity, SaveAccountDialog.class, params, true);
            }
        } else {
            // Every other case: a tourist on an activated device, any tourist being cancelled, or
            // a non-tourist whose status is not 1 or who has no stored suid.
            Logger.d("hgsdk", "loginNext...else");
            // Only while the tourist button is hidden: the first time this branch runs,
            // "hgIsFirstLaunch" is 0.
            if (!Global.getInstance().isShowTouristButton()) {
                Logger.d("hgsdk", "is not show tourist");
                // The flag is set to 1 below, so this block runs only once per install.
                if (ConfigUtil.readConfigFromSharedPreferences(activity, "hgIsFirstLaunch", 0) == 0) {
                    // Only a non-tourist login hides the tourist option; a tourist login still
                    // sets the flag.
                    if (bean.getUserType() != ThirdChannel.TOURIST.getValueInt()) {
                        CommonUtils.setHideTourist();
                    }
                    // Written whatever the login type, so a tourist first login also ends the
                    // first-launch check.
                    ConfigUtil.writeConfig2SharedPreferences(activity, "hgIsFirstLaunch", 1);
                }
            }

            // A cancelled account always gets the tip dialog here, with no next dialog.
            if(bean.isLogout()) {
                Logger.i("hgsdk","isAccountCancellation");
                DialogNavigator.showDialog(activity, AccountCancellatingTipDialog.class, DialogNavigator.newParams());
            } else {
                Logger.i("hgsdk","not isAccountCancellation");
                // The login is complete, so all open dialogs are closed.
                DialogNavigator.closeAll(activity);
            }
            Logger.i("hgsdk","loginNext end");
        }
    }

    /**
     * Runs a fresh login through the channel SDK. A tourist result already contains the server's
     * LoginUser. Other channels save their token and send it to THIRD_LOGIN. Failure and cancel
     * dismiss the spinner, show a toast and close the dialogs.
     */
    private static void loginThird(final Activity activity, final ThirdChannel channelId) {
        Logger.d("hgsdk", "loginThird");
        // The three callbacks are the only places that end this login, so each must dismiss the
        // spinner.
        ThirdController.loginThird(activity, channelId, new OnLoginListener() {
            // A success from the channel SDK is recorded here; the server check follows.
            public void onLoginSucceed(ThirdChannel channelId, final LoginResult loginResult) {
                // Logs the channel success and notifies LoginService before the server check.
                DataAnalyzeUtils.loginCallBack(activity, "0", channelId.getTag(), "0", "1", "success");
                LoginService.getInstance(activity).onLoginSuccess();
                // A tourist login needs no further request here, because its result already holds
                // the server answer.
                if (channelId == ThirdChannel.TOURIST) {
                    Logger.d("hgsdk", "loginThird...if TOURIST");
                    CommonUtils.dismissLoadingProgress();
                    // The result is read under the key "login_result" and cast to LoginUser.
                    ApiResult apiResult = (LoginUser) loginResult.getExtra("login_result");
                    DialogNavigator.DialogParams<String, Object> params;
                    // Code 1 means the server refused a new tourist; its message is shown in the
                    // MoreTouristDialog.
                    if (apiResult.getCode() == 1) {
                        params = DialogNavigator.newParams();
                        params.put("key_overlay", true);
                        params.put("more_tourist", apiResult.getMsg());
                        // The dialog is shown with the overlay flag and the message.
                        DialogNavigator.showDialogWithFlag(activity, MoreTouristDialog.class, params, true);
                    } else {
                        // Tracked as a call check in the same way as the non-tourist path.
                        DataAnalyzeUtils.track(activity, "g_l_callcheck");
                        LoginUser bean = (LoginUser) loginResult.getExtra("login_result");
                        String suid = bean.getSuid();
                        ConfigUtil.saveConfigInfo(activity, Global.getInstance().getGameId(), suid);
                        // The user type is set from the channel before loginNext uses it to pick a
                        // dialog.
                        bean.setUserType(channelId.getValueInt());
                        CommonUtils.loginNext(activity, channelId, bean);
                    }

                } else {
                    // Each extra from the channel is copied into one JSON object. An entry that
                    // JSONObject rejects is skipped, and the others are kept.
                    JSONObject extraObj = new JSONObject();
                    // The extras map is iterated with a raw type, so each entry is cast below.
                    Iterator iterator = loginResult.getExtra().entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry) iterator.next();

                        try {
                            extraObj.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // No separator is used: for example, a channel value of 3 gives the keys
                    // "hg.account.type.3", "hg.account.type.3openid" and "hg.account.type.3extra".
                    String keyPrefix = "hg.account.type." + channelId.getValueInt();
                    // The token, openId and extras are saved before the server request, so they
                    // stay stored even if the request fails.
                    ConfigUtil.writeConfig2SharedPreferences(activity, keyPrefix, loginResult.getAccessToken());
                    ConfigUtil.writeConfig2SharedPreferences(activity, keyPrefix + "openid", loginResult.getOpenId());
                    ConfigUtil.writeConfig2SharedPreferences(activity, keyPrefix + "extra", extraObj.toString());
                    Logger.d("hgsdk", "loginThird write token");
                    Logger.d("hgsdk", "loginThird write getOpenId:" + loginResult.getOpenId());
                    Logger.d("hgsdk", "loginThird write extraObj:" + extraObj.toString());
                    // Same parameter names as the replay in cacheAutoLogin, with fresh values from
                    // the channel.
                    final HashMap<String, Object> params = new HashMap();
                    params.put("userType", channelId.getValueInt());
                    params.put("cToken", loginResult.getAccessToken());
                    params.put("cUid", loginResult.getOpenId());
                    params.put("extra", extraObj.toString());
                    final LoginUser bean = new LoginUser();
                    bean.setUserType(channelId.getValueInt());
                    DataAnalyzeUtils.track(activity, "g_l_callcheck");

                    // The server check of the channel token; its result goes to loginNext.
                    ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
                        public LoginUser createResult() {
                            return bean;
                        }

                        // The channel username, the raw result and the extra JSON are added to the
                        // server result before loginNext.
                        public void onSuccess(LoginUser bean, boolean isCache) {
                            Logger.d("hgsdk", "loginThird onSuccess getUsername:" + loginResult.getUsername());
                            bean.setUsername(loginResult.getUsername());
                            bean.setLoginResult(loginResult);
                            // The session key is set to the same JSON text that was sent as
                            // "extra".
                            bean.setSessionKey(extraObj.toString());
                            CommonUtils.loginNext(activity, channelId, bean);
                        }

                        // A rejected token is reported, the spinner is dismissed and the server
                        // message is shown; the saved keys are left as they are.
                        public void onFailure(int errcode, String err) {
                            DataAnalyzeUtils.loginCheckCallBack(activity, "1", channelId.getTag(), "0", "0", err);
                            CommonUtils.dismissLoadingProgress();
                            // The server message is shown as a toast.
                            CommonUtils.showToast(activity, err, 1);
                            DialogNavigator.closeAll(activity);
                        }
                    });
                }

            }

            // The channel error text is logged for analytics and shown as a toast.
            public void onLoginFailed(ThirdChannel channelId, String err) {
                CommonUtils.dismissLoadingProgress();
                DataAnalyzeUtils.loginCallBack(activity, "0", channelId.getTag(), "0", "0", err);
                CommonUtils.showToast(activity, err, 1);
                DialogNavigator.closeAll(activity);
            }

            // Shows the localized cancel text, not a server message.
            public void onLoginCancel(ThirdChannel channelId) {
                CommonUtils.dismissLoadingProgress();
                DataAnalyzeUtils.loginCallBack(activity, "0", channelId.getTag(), "0", "0", "cancel");
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.hg_str_login_cancle), 1);
                DialogNavigator.closeAll(activity);
            }
        });
    }

    /**
     * Calls listener.onRet with result on the main thread; listener must not be null.
     */
    public static void returnOnUiThread(Context context, final IResultListener listener, final String result) {
        runOnMainThread(context, new Runnable() {
            public void run() {
                listener.onRet(result);
            }
        });
    }

    /**
     * Shows a toast on the main thread, whatever thread calls it. A null context does nothing.
     */
    public static void showToast(final Context context, final String text, final int duration) {
        // Without a context there is no application context, so the toast is skipped.
        if (context != null) {
            // The toast uses the application context, so it does not keep a reference to the
            // Activity.
            final Context appContext = context.getApplicationContext();
            runOnMainThread(context, new Runnable() {
                public void run() {
                    Toast toast = Toast.makeText(appContext, text, duration);
                    // The gravity value is a fixed constant with zero x and y offsets.
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
            });
        }
    }
}
