/*
 * Shows a draggable floating button over the host activity and, from it, a debug menu, an
 * integration-log dialog and an upload confirmation, then posts a JSON report to the configured
 * hosts. init must run first: it stores the activity and the assets count in static fields and
 * builds the single instance with its window params and its touch and click listeners.
 * showFloatView and hideFloatView add or remove that button through the window manager, guarded by
 * the shown flag. A tap opens FloatMenuDialog, whose first entry runs showTestLog; that method
 * turns the call history into readable text and into the report from buildReport, and uploading
 * goes through showUploadDialog or straight to postLog on a pool thread, which shows its result as
 * a toast on the UI thread.
 */
package com.ralsatec.channel.sample.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.channel.sample.Sdk;
import com.ralsatec.channel.sample.User;
import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.channel.sample.utils.ReflectUtils;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpHostManager;
import com.ralsatec.net.NetworkUtils;
import com.ralsatec.utils.DeviceInfo;
import com.ralsatec.utils.FileUtils;
import com.ralsatec.utils.LogUploader;
import com.ralsatec.utils.ProductInfo;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.StreamUtils;
import com.ralsatec.utils.ThreadPoolManager;
import com.ralsatec.utils.UiThreadUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 测试SDK的弹窗
 * </pre>
 */
public class FloatManager {

    //区别于其他的特殊tag
    private static String TAG = "frameLib.fm";

    /**
     * Number of entries at the root of the app's assets, counted on every init call and sent as
     * assetsFileCount; it stays 0 if listing fails on the first call.
     */
    private static int assetsCount;
    /**
     * Static but assigned by the private constructor, so it holds the activity from the first init
     * only; dp2px, the postLog toasts and the test-log dialog all read it, so none of them may run
     * before init.
     */
    private static Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView floatView;
    private static FloatManager instance;
    /**
     * True while floatView is attached to windowManager; showFloatView and hideFloatView check it
     * so each addView is matched by one removeView.
     */
    private boolean shown = false;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns null until init has run.
     */
    public static FloatManager getInstance(){
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    public static WindowManager.LayoutParams getLayoutParams(FloatManager floatManager) {
        return floatManager.layoutParams;
    }

    public static Activity getActivity() {
        return activity;
    }


    public static WindowManager getWindowManager(FloatManager floatManager) {
        return floatManager.windowManager;
    }

    public static void openMenu(FloatManager floatManager, Activity activity){
        floatManager.showMenu(activity);
    }

    public static void openTestLog(FloatManager floatManager, Activity activity){
        floatManager.showTestLog(activity);
    }

    public static void openUploadDialog(FloatManager floatManager, final Activity activity, final String fail, final String content){
        floatManager.showUploadDialog(activity, fail, content);
    }

    /**
     * Entry used by both upload paths; callers show the loading indicator first, and postLog hides
     * it when it finishes.
     */
    public static void uploadReport(String report){
        postLog(report);
    }

    /**
     * Counts assets on every call but builds the instance only on the first; later calls with
     * another activity leave the stored activity, window manager and button unchanged. The button
     * is not attached here, showFloatView does that.
     */
    public static void init(Activity activity){
        try {
            AssetManager assets = activity.getApplicationContext().getAssets();
            // list("") lists the root of the assets folder; an exception leaves the previous count
            // in place.
            assetsCount = assets.list("").length;
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        if (instance == null){
            instance = new FloatManager(activity);

            WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);

            instance.windowManager = windowManager;
            instance.layoutParams = new WindowManager.LayoutParams();
            instance.layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            instance.layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input stays with the activity and touches
            // outside the 50 dp square reach the windows below.
            instance.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // END gravity makes x the distance from the right edge, which updatePosition relies
            // on; x and y of 0 start the button in the top-right corner.
            instance.layoutParams.gravity = Gravity.END | Gravity.TOP;
            instance.layoutParams.x = 0;
            instance.layoutParams.y = 0;
            // For example, at density 3.0 this gives 150 x 150 px.
            instance.layoutParams.width = dp2px(50);
            instance.layoutParams.height = dp2px(50);

            ImageView floatView = new ImageView(activity);
            floatView.setImageResource(ResourceUtils.getDrawableId(activity, "ic_hu_float_sample"));

            instance.floatView = floatView;

            // MyTouchListener returns false except at the release of a drag, so the view's own click
            // handling sees a tap and the tap below opens the menu.
            floatView.setOnTouchListener(new MyTouchListener(instance));
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the activity passed to this first init call, captured by the listener.
                    openMenu(instance, activity);
                }
            });

        }
    }

    /**
     * Builds the JSON report text from device and product info plus the call history gathered by
     * showTestLog. Any exception while building returns the fixed fail JSON with code -1 instead
     * of a partial report.
     */
    private String buildReport(Activity activity, String fileMD5, String problemSummary, JSONArray historyArray, List<String> methodList){
        try {
            // 手机产品信息
            DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);

            JSONObject rootJson = new JSONObject();
            rootJson.put("code", 0);
            rootJson.put("msg", "success");

            rootJson.put("problemSummary", problemSummary);
            rootJson.put("apkFileMd5", fileMD5);

            rootJson.put("pid", ProductInfo.getInstance().getProductId());
            rootJson.put("dn", deviceInfo.getDeviceName());
            rootJson.put("ovn", "Android " + deviceInfo.getOsVersion());
            rootJson.put("dm", deviceInfo.getDeviceModel());
            rootJson.put("dr", deviceInfo.getScreenWidth() + "x" + deviceInfo.getScreenHeight());
            rootJson.put("nt", NetworkUtils.getNetworkType() + "");

            rootJson.put("assetsFileCount", assetsCount);

            JSONObject tpSdkJson = new JSONObject();
            // True when the named push class can be found, as reported by ReflectUtils.
            boolean pushFlag = ReflectUtils.hasSpecifiedClass("cn.jpush.android.api.JPushInterface");
            tpSdkJson.put("j_push", pushFlag);

            rootJson.put("push_plugin_list", tpSdkJson);

            // One object per called method with methodName, timestamp and params, in the iteration
            // order of HistoryUtils.getAll.
            rootJson.put("interface", historyArray);
            // Turns the list's toString into a plain comma list: [init, login] becomes init,login.
            // Every space is removed, including any inside an entry.
            rootJson.put("calledMethod", methodList.toString().replace("[","").replace("]","").replace(" ",""));
            rootJson.put("calledLifeCycle", HistoryUtils.getCalledLifeCycle().toString().replace("[","").replace("]","").replace(" ",""));
            rootJson.put("calledListener", HistoryUtils.getCalledListener().toString().replace("[","").replace("]","").replace(" ",""));

            return rootJson.toString();
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
        return "{\"msg\":\"fail\",\"code\":-1}";
    }

    /**
     * Does nothing before init or while already hidden.
     */
    public static void hideFloatView(){
        if (instance != null && instance.shown){
            instance.windowManager.removeView(instance.floatView);
            instance.shown = false;
        }
    }

    /**
     * Does nothing before init or when already shown; the window manager is the one taken from the
     * first init's activity.
     */
    public static void showFloatView(){
        if (instance != null && !instance.shown){
            instance.windowManager.addView(instance.floatView, instance.layoutParams);
            instance.shown = true;
        }
    }



    /**
     * Posts the report on a pool thread and tries each host in list order. The first HTTP 200 ends
     * the loop even if the body's code is non-zero; that case shows the failure toast without
     * trying more hosts. An exception from any host ends the whole attempt in the catch below,
     * which shows the failure toast too.
     */
    private static void postLog(final String json){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty host list skips the loop and ends in the failure toast below.
                    List<String> array = HttpHostManager.getInstance().getHosts();
                    boolean success = false;
                    for(String hostStr: array){
                        // The fixed path is appended to the host string exactly as given.
                        URL url = new URL(hostStr + "/debug/log.lg");
                        Log.i(getTag(), "url:" + url);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                                .openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.setDoOutput(true);

                        httpURLConnection
                                .setRequestProperty("Content-Type", "application/json");


                        httpURLConnection.connect();


                        // The body is written as UTF-8 and the writer closed before the response
                        // code is read.
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream,
                                "UTF-8");
                        outputStreamWriter.write(json);
                        outputStreamWriter.flush();
                        outputStreamWriter.close();
                        // Any other status is logged and the loop moves on to the next host; the
                        // connection is disconnected in both cases.
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            success = true;
                            InputStream inputStream = httpURLConnection.getInputStream();
                            String result = StreamUtils.readString(inputStream);
                            Log.d(getTag(), "url: " + result);
                            JSONObject rootObj = new JSONObject(result);
                            // optInt gives 0 when code is missing, which counts as success; a body
                            // that is not JSON throws and ends in the catch.
                            int code = rootObj.optInt("code");
                            UiThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUploader.getInstance().hideLoading();
                                    Toast.makeText(getActivity(), code == 0 ? "上传成功！" : "上传失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else{
                            Log.e(getTag(),
                                    "upload log failed code:"+httpURLConnection.getResponseCode()+" msg:"+httpURLConnection.getResponseMessage());
                        }
                        httpURLConnection.disconnect();
                        if (success){
                            break;
                        }
                    }
                    // Reached only when no host returned 200.
                    if (!success){
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUploader.getInstance().hideLoading();
                                Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                } catch (Exception e) {
                    Log.e(getTag(), "upload log error");
                    ErrorUtils.printExceptionInfo(e);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUploader.getInstance().hideLoading();
                            Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts dp to px rounding half up: 50 dp at density 2.75 gives 137.5 + 0.5 = 138. Zero and
     * negative values are only truncated, so -3.7 gives -3. Reads the density from the activity
     * stored by init.
     */
    private static int dp2px(float dp) {
        if (dp <= 0) {
            return (int) dp;
        }
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns a new oval drawable with one solid fill on each call.
     */
    private static Drawable createBackground(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setCornerRadius(10);
        gd.setColor(Color.parseColor("#77C6FF"));

        return gd;
    }



    /**
     * Moves the floating window while a finger drags it, and tells a drag apart from a tap.
     */
    public static class MyTouchListener implements View.OnTouchListener {

        /**
         * downX and downY are the touch point inside the view at ACTION_DOWN; rawX and rawY are
         * the screen coordinates of the latest event, with a fixed 25 taken off rawY.
         */
        private float downX, downY, rawX, rawY;
        /**
         * Set once movement passes the threshold, and cleared at each ACTION_DOWN.
         */
        private boolean dragged;
        private FloatManager floatManager;


        public MyTouchListener(FloatManager floatManager) {
            this.floatManager = floatManager;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            rawX = event.getRawX();
            rawY = event.getRawY() - 25;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured in view coordinates from the down point: a down at x 20 followed by
                    // a move to x 24 gives 4, so the window stays put.
                    int moveX = (int) Math.abs(event.getX() - downX);
                    int moveY = (int) Math.abs(event.getY() - downY);
                    //手指移动至少5个像素才会处理
                    if (moveX >= 5 || moveY >= 5) {
                        updatePosition(v);
                        dragged = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only the down point is reset; dragged keeps its value until the next
                    // ACTION_DOWN.
                    downX = downY = 0;
                    // The release of a drag is kept from the click listener.
                    return dragged;
            }
            return false;
        }

        /**
         * 更新悬浮窗的显示位置
         *
         * @param view 当前点击的View
         */
        private void updatePosition(View view) {
            // With END gravity x counts from the right edge. Example: on a 1080 px wide screen, rawX
            // 600 with downX 20 puts the left side at 580, so a 138 px view gets x = 362.
            int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            getLayoutParams(floatManager).x = (int) (screenWidth - (rawX - downX) - view.getWidth());
            // With TOP gravity y counts from the top: rawY 275 after the offset and downY 10 give
            // y = 265.
            getLayoutParams(floatManager).y = (int) (rawY - downY);
            // The same params object is shared with showFloatView, so the new position also holds
            // after the button is hidden and shown again.
            getWindowManager(floatManager).updateViewLayout(view, getLayoutParams(floatManager));
        }
    }

    /**
     * Positions follow the entry order built in FloatMenuDialog: 0 opens the test log, 1 starts
     * account switching and 2 toggles the channel exit-dialog setting. Any other position does
     * nothing.
     */
    private void showMenu(final Activity activity){
        final FloatMenuDialog dialog = new FloatMenuDialog(activity);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        openTestLog(FloatManager.this, activity);
                        break;
                    case 1:
                        User.switchAccount(activity);
                        break;
                    case 2:
                        // The toast names the new state: if the old value was true it becomes
                        // false, and the text says the channel SDK has no exit dialog.
                        boolean oldExit = RalsaTec.getInstance().isChannelHasExitDialog();
                        Sdk.setChannelHasExitDialog(!oldExit);
                        Toast.makeText(activity,"设置为渠道SDK" + (oldExit?"没有":"有") + "退出框",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the readable log and the JSON report from the same HistoryUtils data in one pass,
     * then shows them in a dialog whose upload button chooses a path by whether problems were
     * found. Any exception is printed and not rethrown, so a failure can leave no dialog.
     */
    private void showTestLog(Activity activity){
        try {
            final StringBuilder sb = new StringBuilder();

            sb.append("接入问题汇总：\n");
            // The newline is appended before the emptiness test, so trim is needed to detect an
            // empty result; the same string, newline included, goes into the report and into the
            // confirmation dialog.
            final String tmpProblem = HistoryUtils.checkCallHistory(activity) + "\n";
            if (!TextUtils.isEmpty(tmpProblem.trim())){
                sb.append(tmpProblem);
            } else {
                sb.append("无\n\n");
            }

            // MD5 of the installed APK at sourceDir.
            final String fileMD5 = FileUtils.getFileMd5(activity.getApplicationInfo().sourceDir);
            sb.append("文件MD5:" + fileMD5 + "\n\n");

            final JSONArray jsonArray = new JSONArray();
            final List<String> methodList = new ArrayList<String>();
            sb.append("正常调用的接口信息:\n");
            Map<String, List<HistoryUtils.Record>> historyMap = HistoryUtils.getAll();
            for (Map.Entry<String, List<HistoryUtils.Record>> e : historyMap.entrySet()){
                JSONObject detailJson = new JSONObject();
                sb.append("----------------\n");
                String key = e.getKey();
                List<HistoryUtils.Record> records = e.getValue();
                sb.append("接口:" + key);
                sb.append("\n");
                detailJson.put("methodName", key);
                methodList.add(key);

                // Time and params come from the first record of each method and the count from the
                // list size, so each list must hold at least one record.
                long time = records.get(0).time;
                sb.append("调用时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(time)) + "\n");
                detailJson.put("timestamp", time);
                String paramInfo = records.get(0).params;
                if(!TextUtils.isEmpty(paramInfo)){
                    sb.append("参数:\n" + paramInfo);
                    sb.append("\n");
                }
                detailJson.put("params", paramInfo);
                jsonArray.put(detailJson);

                sb.append("调用次数:" + records.size());
                sb.append("\n");
            }

            // Built once here, so an upload later sends the snapshot taken when the dialog opened,
            // not calls made afterwards.
            final String reportContent = buildReport(activity, fileMD5, tmpProblem, jsonArray, methodList);

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除Android 自带的title
            View contentView = getActivity().getLayoutInflater().inflate(ResourceUtils.getLayoutId(getActivity(), "hu_dialog_sample_test_log"), null);
            ImageView ivClose = contentView.findViewById(ResourceUtils.getId(getActivity(),"hu_dialog_sample_close"));
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView tvTestLog = contentView.findViewById(ResourceUtils.getId(getActivity(),"hu_dialog_sample_test_log_content"));
            tvTestLog.setText(sb.toString());
            Button btnTestLogUpload = contentView.findViewById(ResourceUtils.getId(getActivity(),"hu_dialog_sample_test_log_upload"));
            btnTestLogUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With problems the user confirms in showUploadDialog first; without any, the
                    // loading view appears and the upload starts at once.
                    if (!TextUtils.isEmpty(tmpProblem.trim())){
                        openUploadDialog(FloatManager.this, activity, tmpProblem, reportContent);
                    } else {
                        LogUploader.getInstance().showLoading(activity);
                        uploadReport(reportContent);
                    }
                }
            });

            dialog.setContentView(contentView);

            dialog.show();

            // The transparent background and the size are set after show, on the shown window: 60%
            // of screen width and 80% of its height, e.g. 648 x 1536 px on a 1080 x 1920 screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (DeviceInfo.getInstance(activity).getScreenWidth() * 0.6);
            lp.height = (int) (DeviceInfo.getInstance(activity).getScreenHeight() * 0.8);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * Builds the confirmation layout in code: a title, the problems as scrolling text, and cancel
     * and confirm buttons, in a 300 x 200 dp window. content is the report uploaded on confirm.
     */
    private void showUploadDialog(final Activity activity, String fail, final String content){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除Android 自带的title

        // 创建主视图容器
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FFFFFF"));
        drawable.setCornerRadius(10);
        layout.setBackground(drawable);


        // 添加标题
        TextView title = new TextView(activity);
        title.setText("温馨提示");
        title.setTextSize(16f);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp2px(10), 0, dp2px(10));
        layout.addView(title);

        // 添加ScrollView
        ScrollView scrollView = new ScrollView(activity);
        // Height 0 with weight 1 lets the scroll view take whatever height the title and buttons
        // leave.
        LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.0f
        );
        scrollView.setLayoutParams(paramsScrollView);

        LinearLayout layoutTextLog = new LinearLayout(activity);
        layoutTextLog.setOrientation(LinearLayout.VERTICAL);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fail);
        int start = 0;
        // Each [ starts a red span up to the next ] after it, brackets excluded: in x[ab]y the
        // span covers ab. Scanning restarts one past that [, and stops at a [ with no closing ].
        while ((start = fail.indexOf("[",start)) != -1){
            int end = fail.indexOf("]", start);
            if (end == -1) {
                break;
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableStringBuilder.setSpan(foregroundColorSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start = start + 1;
        }

        TextView tvLog = new TextView(activity);
        tvLog.setText(spannableStringBuilder);
        tvLog.setTextSize(14f);
        tvLog.setTextColor(Color.parseColor("#393D40"));
        tvLog.setPadding(dp2px(15), 0, dp2px(15), dp2px(10));
        LinearLayout.LayoutParams paramsLog = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        tvLog.setLayoutParams(paramsLog);
        layoutTextLog.addView(tvLog);
        scrollView.addView(layoutTextLog);
        layout.addView(scrollView);

        // 创建按钮容器
        LinearLayout btnLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams paramsBtnLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setLayoutParams(paramsBtnLayout);
        btnLayout.setPadding(dp2px(25), dp2px(5), dp2px(25), dp2px(15));

        // 添加按钮
        Button btnCancel = new Button(activity);
        btnCancel.setText("取消");
        btnCancel.setTextSize(16f);
        btnCancel.setTextColor(Color.parseColor("#3F6DF8"));
        btnCancel.setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(8));
        btnCancel.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "hu_sample_cancel_btn_bg"));
        // Width 0 and equal weights split the row evenly between the two buttons, less the 20 dp
        // left margin on confirm.
        LinearLayout.LayoutParams paramsBtnCancel = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        btnCancel.setLayoutParams(paramsBtnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLayout.addView(btnCancel);

        Button btnConfirm = new Button(activity);
        btnConfirm.setText("确认上传");
        btnConfirm.setTextSize(16f);
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(8));
        btnConfirm.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "hu_sample_confirm_btn_bg"));
        LinearLayout.LayoutParams paramsBtnConfirm = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        paramsBtnConfirm.leftMargin = dp2px(20);
        btnConfirm.setLayoutParams(paramsBtnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading before posting; postLog hides it on every outcome.
                LogUploader.getInstance().showLoading(activity);
                uploadReport(content);
                dialog.dismiss();
            }
        });
        btnLayout.addView(btnConfirm);
        layout.addView(btnLayout);

        dialog.setContentView(layout);
        dialog.show();

        // 设置对话框样式
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dp2px(300);
        lp.height = dp2px(200);
        dialog.getWindow().setAttributes(lp);
    }

}
