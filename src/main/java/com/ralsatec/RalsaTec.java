/*
 * Single entry point the game calls for init, login, role reports, pay, exit and activity
 * lifecycle events. Each of these calls first runs loadChannel. On the first call, loadChannel
 * reads the JSON config through the application context, builds the channel Factory by reflection,
 * registers the config's hosts and keeps the four channel parts; later calls reuse them. Each call
 * then goes straight to the matching part. Game listeners are stored here and handed to the
 * channel through getters. Init and logout are wrapped, so the game hears one init result per init
 * call and a successful logout also clears AccountManager's user.
 */
package com.ralsatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.base.IPayBase;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.base.IUserBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.http.HttpHostManager;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.net.NetworkUtils;
import com.ralsatec.utils.AccountManager;
import com.ralsatec.utils.ProductInfo;
import com.ralsatec.utils.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 融合SDK入口. Reads assets/ralsatec_config.json, loads the channel plug-in named by its "ccn"
 * (com.ralsatec.channel.&lt;ccn&gt;.Factory) on the first call that brings an activity, and forwards
 * every game call to it. The channel reports back through the listeners it gets here.
 */
public class RalsaTec {
    private static final String TAG = "ralsatec";
    private static final String CONFIG_FILE = "ralsatec_config.json";
    private static final String VERSION_NAME = "1.0.0";
    /**
     * Type codes passed to IUserBase.submitRoleInfo; they must stay equal to the 1, 2 and 3 the
     * channel interface documents.
     */
    private static final int TYPE_ENTER_GAME = 1;
    private static final int TYPE_CREATE_NEW_ROLE = 2;
    private static final int TYPE_ROLE_LEVEL_UP = 3;
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile RalsaTec instance;

    /** Parsed config; read from the asset when still null. */
    private JSONObject config;
    /**
     * Application context taken from the first activity loadChannel sees; config() opens the asset
     * through it, so the config can be read only after some call has passed an activity.
     */
    private Context context;
    /**
     * Non-null only after a whole load has succeeded; loadChannel uses it as its loaded flag.
     */
    private ISdkBase sdk;
    private IUserBase user;
    private IPayBase pay;
    private ILifecycleBase lifecycle;

    private KickListener kickListener;
    private ProtocolListener protocolListener;
    private IInitListener initListener;
    private ILoginListener loginListener;
    private ISwitchAccountListener switchAccountListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private IExitListener exitListener;
    private IExtendListener extendListener;
    private PreTokenListener preTokenListener;
    private AccountUnCancellationListener accountUnCancellationListener;
    /** Whether the current init call has already given the game its result. */
    private boolean initReported = true;

    /** 被踢下线 */
    public interface KickListener {
        void onKick(int code, String msg);
    }

    /** 玩家已同意协议，游戏可以调用init */
    public interface ProtocolListener {
        void onAgreed();
    }

    public interface PreTokenListener {
        void onSuccess(UserInfo userInfo);

        void onFailed(String msg);

        void onCancel();
    }

    /** 撤销注销账号 */
    public interface AccountUnCancellationListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /** Hands the channel's init report to the game, only the first one of each init call. */
    private final IInitListener initReporter = new IInitListener() {
        @Override
        public void onFailed(String msg) {
            // A report that comes after the game has already heard one for this init call is
            // dropped, e.g. a failure that arrives after init's trailing success.
            if (takeInitReport()) {
                initListener.onFailed(msg);
            }
        }

        @Override
        public void onSuccess() {
            if (takeInitReport()) {
                initListener.onSuccess();
            }
        }
    };

    /** A successful logout also forgets the current user. */
    private final ILogoutListener logoutReporter = new ILogoutListener() {
        @Override
        public void onFailed(String msg) {
            // A failed logout leaves the user recorded in AccountManager as it was.
            logoutListener.onFailed(msg);
        }

        @Override
        public void onSuccess() {
            // The game's onSuccess runs only after AccountManager.logout has returned.
            AccountManager.getInstance().logout();
            logoutListener.onSuccess();
        }
    };

    private RalsaTec() {
    }

    public static RalsaTec getInstance() {
        if (instance == null) {
            synchronized (RalsaTec.class) {
                if (instance == null) {
                    instance = new RalsaTec();
                }
            }
        }
        return instance;
    }

    /**
     * Test and set under the lock: only the first caller after init clears the flag gets true. The
     * flag starts true, so any report made before the first init call is dropped.
     */
    private synchronized boolean takeInitReport() {
        if (initReported) {
            return false;
        }
        initReported = true;
        return true;
    }

    private JSONObject config() {
        if (config == null) {
            // Read once and cached. An unreadable asset or bad JSON becomes an
            // IllegalStateException with the cause attached; config then stays null, so the next
            // call tries again.
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                config = new JSONObject(StreamUtils.readString(in));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
            }
        }
        return config;
    }

    /**
     * Loads the channel plug-in once: the config's hosts go to HttpHostManager, then the Factory
     * hands out the channel's parts.
     */
    private synchronized void loadChannel(Activity activity) {
        // Only the first activity's application context is kept; config() needs it a few lines
        // below.
        if (context == null) {
            context = activity.getApplicationContext();
        }
        // Every game call and lifecycle callback passes through here, so once loaded this early
        // return is all that runs.
        if (sdk != null) {
            return;
        }
        // A missing ccn gives "", and the lookup below then fails for class
        // com.ralsatec.channel..Factory.
        String ccn = getCcn();
        IFactoryBase factory;
        try {
            // With ccn "ultraglobal" this loads com.ralsatec.channel.ultraglobal.Factory through
            // its no-argument constructor. Any reflection failure becomes an IllegalStateException
            // naming the ccn.
            factory = (IFactoryBase) Class.forName("com.ralsatec.channel." + ccn + ".Factory")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no channel plug-in for ccn " + ccn, e);
        }
        List<String> hosts = new ArrayList<>();
        // A missing "hosts" array gives an empty list; each element is taken as optString returns
        // it.
        JSONArray hostArray = config().optJSONArray("hosts");
        for (int i = 0; hostArray != null && i < hostArray.length(); i++) {
            hosts.add(hostArray.optString(i));
        }
        // Hosts and networking are set up before any channel part is fetched, so the channel can
        // use them from onApplicationInit on.
        HttpHostManager.getInstance().setHosts(hosts);
        NetworkUtils.init(context);
        lifecycle = factory.getLifecycle();
        // Gets the application context, not the activity, once per successful load.
        lifecycle.onApplicationInit(context);
        user = factory.getUser();
        pay = factory.getPay();
        // sdk is assigned last. If anything above throws, sdk stays null and the next call with an
        // activity runs the whole load again.
        sdk = factory.getSdk();
        Log.d(TAG, "channel " + ccn + " " + sdk.getChannelVersion());
    }

    public String getCcn() {
        return config().optString("ccn");
    }

    public String getChannelId() {
        return config().optString("channelId");
    }

    public String getCustomParams(String key) {
        return config().optJSONObject("customParams").optString(key);
    }

    public String getRalsaTecVersionName() {
        return VERSION_NAME;
    }

    // ---------------------------------------------------------------- game calls

    public void init(Activity activity, String productId, String productKey) {
        // Every public call below starts with loadChannel, so whichever call comes first loads the
        // plug-in.
        loadChannel(activity);
        ProductInfo.getInstance().setProduct(productId, productKey);
        // Cleared under the same lock that takeInitReport uses, so this init call gets exactly one
        // report.
        synchronized (this) {
            initReported = false;
        }
        // If the channel reports through getInitListener() inside this call, that report wins:
        // onFailed("x") there reaches the game and the success below is dropped. A report the
        // channel makes after init returns is dropped instead, because the success below has
        // already used the slot.
        sdk.init(activity);
        // Success unless the channel already reported during its init.
        if (initListener != null) {
            // Runs only while a game listener is set. Without one the flag stays false, so a
            // listener set later can still get the channel's first report.
            initReporter.onSuccess();
        }
    }

    public void login(Activity activity) {
        loadChannel(activity);
        user.login(activity);
    }

    public void logout(Activity activity) {
        loadChannel(activity);
        user.logout(activity);
    }

    public void enterGame(Activity activity, RoleInfo roleInfo) {
        loadChannel(activity);
        // The three role reports differ only in the type code.
        user.submitRoleInfo(activity, roleInfo, TYPE_ENTER_GAME);
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        loadChannel(activity);
        user.submitRoleInfo(activity, roleInfo, TYPE_CREATE_NEW_ROLE);
    }

    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        loadChannel(activity);
        user.submitRoleInfo(activity, roleInfo, TYPE_ROLE_LEVEL_UP);
    }

    /**
     * The order gets its fusion order id before it reaches the channel.
     */
    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        loadChannel(activity);
        // A random UUID with its hyphens removed, 32 hex characters, replaces any id already on
        // the order. Paying again with the same OrderInfo gives it a new id.
        orderInfo.setSdkOrderId(UUID.randomUUID().toString().replace("-", ""));
        pay.pay(activity, orderInfo, roleInfo);
    }

    public void exit(Activity activity) {
        loadChannel(activity);
        sdk.exit(activity);
    }

    public boolean isChannelHasExitDialog() {
        return sdk.isChannelHasExitDialog();
    }

    public UserInfo getUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    /**
     * The channel's login result: records the user as the current one and tells the listener.
     */
    public static void huLogin(Activity activity, UserInfo userInfo, ILoginListener listener) {
        // Static and without loadChannel, so a channel can call it straight from its own login
        // callback.
        AccountManager.getInstance().login(activity, userInfo, listener);
    }

    public boolean callExtendApi(Activity activity, int key) {
        // A new empty Bundle is passed, so the extend listener always gets non-null params.
        return extend(activity, key, new Bundle());
    }

    public void callExtendApiForResult(Activity activity, int key, Bundle params) {
        extend(activity, key, params);
    }

    /**
     * Handled by the channel: the extend listener hears onSuc(key, params); not handled: onFail.
     */
    private boolean extend(Activity activity, int key, Bundle params) {
        loadChannel(activity);
        // Only the key reaches the channel; params go back to the extend listener unchanged.
        boolean handled = sdk.callExtendApi(activity, key);
        if (extendListener != null) {
            if (handled) {
                extendListener.onSuc(key, params);
            } else {
                extendListener.onFail(key, "渠道未实现该扩展接口");
            }
        }
        return handled;
    }

    // ---------------------------------------------------------------- lifecycle

    /**
     * After the channel's onCreate the protocol listener hears that the game may init.
     */
    public void onCreate(Activity activity) {
        loadChannel(activity);
        lifecycle.onCreate(activity);
        // Heard on every onCreate call, not only the first.
        if (protocolListener != null) {
            protocolListener.onAgreed();
        }
    }

    public void onStart(Activity activity) {
        loadChannel(activity);
        lifecycle.onStart(activity);
    }

    public void onRestart(Activity activity) {
        loadChannel(activity);
        lifecycle.onRestart(activity);
    }

    public void onResume(Activity activity) {
        loadChannel(activity);
        lifecycle.onResume(activity);
    }

    public void onPause(Activity activity) {
        loadChannel(activity);
        lifecycle.onPause(activity);
    }

    public void onStop(Activity activity) {
        loadChannel(activity);
        lifecycle.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        loadChannel(activity);
        lifecycle.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        loadChannel(activity);
        lifecycle.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        loadChannel(activity);
        lifecycle.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The channel lifecycle has no permission callback; the call is only logged.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /**
     * The channel lifecycle has no configuration callback; the call is only logged.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    // ---------------------------------------------------------------- listeners

    public RalsaTec setKickListener(KickListener listener) {
        this.kickListener = listener;
        return this;
    }

    public RalsaTec setProtocolListener(ProtocolListener listener) {
        this.protocolListener = listener;
        return this;
    }

    public RalsaTec setInitListener(IInitListener listener) {
        this.initListener = listener;
        return this;
    }

    /** The channel reports init through this; null while the game has set none. */
    public IInitListener getInitListener() {
        // Hands out the wrapper, never the game's own listener, so every channel report goes
        // through the once-per-init check.
        return initListener == null ? null : initReporter;
    }

    public RalsaTec setLoginListener(ILoginListener listener) {
        this.loginListener = listener;
        return this;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public RalsaTec setSwitchAccountListener(ISwitchAccountListener listener) {
        this.switchAccountListener = listener;
        return this;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public RalsaTec setLogoutListener(ILogoutListener listener) {
        this.logoutListener = listener;
        return this;
    }

    /** The channel reports logout through this; null while the game has set none. */
    public ILogoutListener getLogoutListener() {
        // Hands out the wrapper, so a channel's successful logout always clears AccountManager
        // before the game hears it.
        return logoutListener == null ? null : logoutReporter;
    }

    public RalsaTec setPayListener(IPayListener listener) {
        this.payListener = listener;
        return this;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public RalsaTec setExitListener(IExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public RalsaTec setExtendListener(IExtendListener listener) {
        this.extendListener = listener;
        return this;
    }

    public RalsaTec setPreTokenListener(PreTokenListener listener) {
        this.preTokenListener = listener;
        return this;
    }

    public PreTokenListener getPreTokenListener() {
        return preTokenListener;
    }

    public RalsaTec setAccountUnCancellationListener(AccountUnCancellationListener listener) {
        this.accountUnCancellationListener = listener;
        return this;
    }

    public AccountUnCancellationListener getAccountUnCancellationListener() {
        return accountUnCancellationListener;
    }
}
