/*
 * Recovers Google Play in-app purchases through one static BillingClient shared by all callers.
 * startQueryTimer runs a task at once and then every ten minutes; the task creates the client if
 * it is missing, connects it if it is not ready, and then calls queryPurchases. Each PURCHASED
 * item goes through handleNotifyOrder for server verification and is consumed only when the
 * verification listener reports "success". With isShowResultDialog true, the query only shows a
 * dialog (1 when purchases exist, 0 when none) and nothing is verified or consumed. queryPurchases
 * and consumePurchase dereference billingClient, so it must be set first.
 */
package com.ralsatec.global.third.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.reflect.GoogleUtil;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleBilling
{
    public static final String TAG = "hgsdk.plugin." + GoogleBilling.class.getSimpleName();

    /**
     * At most one timer is kept: startQueryTimer stops the previous one before it creates a new
     * one.
     */
    public static Timer queryTimer = null;

    /**
     * Set through setBillingClient, either by outside code or lazily by the timer task.
     */
    public static BillingClient billingClient = null;

    public static void queryOwnedPurchases(final Context context,final boolean isShowResultDialog){
        queryPurchases(context,isShowResultDialog);
    }
    public static String getTag() {
        return TAG;
    }

    public static BillingClient getBillingClient()
    {
        return billingClient;
    }

    /**
     * Returns the stored client so that the timer task can build and store a client in a single
     * expression.
     */
    public static BillingClient setBillingClient(BillingClient billingClient)
    {
        GoogleBilling.billingClient = billingClient;
        return GoogleBilling.billingClient;
    }

    /**
     * The purchase token identifies what is consumed. The listener only logs and never notifies a
     * caller.
     */
    public static void consumePurchase(final Context context, Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            int responseCode = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            Logger.d(TAG, "doConsume consumeAsync Billing responseCode:" + responseCode + ",msg:" + msg);
            String info;

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // The state comes from the Purchase object captured when this method was called,
                // not from a new query.
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Logger.d(TAG, "doConsume consumeAsync getPurchaseState:" + purchase.getPurchaseState());
                    info = "doConsume consumeAsync success";
                }else{
                    info = "doConsume consumeAsync failed";
                }
            } else {
                // The log uses the store's debug message when there is one, and otherwise the
                // localized payment error text.
                String errMsg = context.getString(
                        ResUtils.id(context, R.string.hg_str_recharge_gg_err_pay));
                info = "doConsume consumeAsync failed, errMsg:"
                        + (!TextUtils.isEmpty(msg)?"consumeAsync failed:" + msg: errMsg);
            }
            Logger.d(TAG, info);
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    public static void handleNotifyOrder(final Context context, Purchase purchase,IResultListener listener)
    {
        HashMap<String, Object> order = new HashMap<>();

        int status = Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()?0:1;
        Log.d(TAG,"handleNotifyOrder...purchase.getPurchaseState:"+status);
        order.put("status", 0);
        order.put("signature", purchase.getSignature());
        order.put("data", purchase.getOriginalJson());
        order.put("amount", 0);
        order.put("currency", "");
        order.put("hgOrderNum", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        order.put("orderId", purchase.getOrderId());

        // The ticket is sent before verification starts, so it goes out whether or not
        // verification later succeeds.
        DataAnalyzeUtils.sendTicketToServer(context, null, null, purchase.getOrderId(),"Google");

        GoogleUtil.verifyGoogleReceipts(context, order, listener);
    }

    public static void queryPurchases(final Context context,final boolean isShowResultDialog)
    {
        Logger.d("isShowResultDialog: "+isShowResultDialog);
        // Only in-app (INAPP) products are queried; subscriptions are not included.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP,
                (billingResult, list) -> {

                    Logger.d("ThirdGoogleUtil...list.size:" + list.size());

                    if(list.size() > 0)
                    {
                        if(isShowResultDialog){
                            GoogleUtil.showTicketResultDialog(context,1);
                        }else{
                            //consume purchase
                            for (final Purchase purchase : list)
                            {
                                //只处理已支付成功的订单
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                {
                                    // Consumption waits for the verification status "success" and
                                    // checks the purchase state again, so an unverified purchase
                                    // is left owned and is picked up by a later query.
                                    IResultListener verifyListener = status -> {
                                        if (status.equals("success") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                        {
                                            consumePurchase(context, purchase);
                                        }
                                    };
                                    handleNotifyOrder(context,purchase, verifyListener);
                                }
                            }
                        }

                    }else{
                        if(isShowResultDialog){
                            GoogleUtil.showTicketResultDialog(context,0);
                        }
                    }
                });
    }

    public static void startQueryTimer(final Context context)
    {
        try
        {
            Log.d(TAG,"ThirdGoogleUtil...startQueryTimer");
            // Cancels any running timer first, so repeated calls never leave two timers polling.
            stopQueryTimer();
            TimerTask task = new TimerTask() {
                public void run () {
                    //执行查询逻辑
                    try {
                        Log.d(getTag(),"ThirdGoogleUtil...startQueryTimer...TimerTask...run()");
                        // A client is created only when none exists; its purchase-update listener
                        // does nothing, so this client relies on queryPurchases alone.
                        if(getBillingClient() == null){
                            setBillingClient(BillingClient.newBuilder(context)
                                    .setListener((billingResult, list) -> {
                                        //other data or error
                                    })
                                    .enablePendingPurchases()
                                    .build());
                        }
                        if(!getBillingClient().isReady()) {
                            Logger.d("ThirdGoogleUtil...billing client not ready");
                            // The connection is asynchronous, so the query runs only from
                            // onBillingSetupFinished and only on OK. Other codes are reported with
                            // the code and message joined as text, for example 3 and "unavailable"
                            // become "3unavailable".
                            getBillingClient().startConnection(new BillingClientStateListener() {
                                @Override
                                public void onBillingSetupFinished(BillingResult billingResult) {
                                    if(billingResult == null){
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished... null billingResult");
                                    }
                                    Logger.d("ThirdGoogleUtil...onBillingSetupFinished");
                                    int responseCode = billingResult.getResponseCode();
                                    String msg = billingResult.getDebugMessage();
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        queryOwnedPurchases(context,false);
                                    }else{
                                        DataAnalyzeUtils.getTicketFromServer(context,null,null,"error","Google","0",
                                                responseCode+msg);
                                        Logger.d("ThirdGoogleUtil...onBillingSetupFinished," +
                                                "responseCode:"+responseCode+",msg:"+msg);
                                    }
                                }

                                @Override
                                public void onBillingServiceDisconnected() {
                                    // Only logged; the next timer run sees the client is not ready
                                    // and calls startConnection again.
                                    Logger.d("ThirdGoogleUtil...onBillingServiceDisconnected");
                                }
                            });
                        }else{
                            Logger.d("ThirdGoogleUtil...ready");
                            queryOwnedPurchases(context,false);
                        }

                    }catch (Exception e){
                        // The exception is caught inside run, so the java.util.Timer thread keeps
                        // running and the next scheduled run still happens.
                        ErrorReporter.report(e);
                        e.printStackTrace();
                    }
                }
            };
            queryTimer = new Timer();
            // A delay of 0 starts the first run at once; then 10 × 60 × 1000 = 600,000 ms means a
            // run every ten minutes on the timer's background thread.
            long delay = 0;
            long intevalPeriod = 10 * 60 * 1000;
            // schedules the task to be run in an interval
            queryTimer.schedule(task, delay, intevalPeriod);
        }catch (Exception e){
            Logger.d(TAG,"ThirdGoogleUtil exception:"+e.getMessage());
            ErrorReporter.report(e);
        }
    }

    public static void stopQueryTimer() {
        try{
            if(queryTimer != null){
                Logger.d("ThirdGoogleUtil...stopQueryTimer");
                // purge then cancel drops the pending runs; the field is set to null because a
                // cancelled Timer cannot be scheduled again.
                queryTimer.purge();
                queryTimer.cancel();
                queryTimer = null;
            }
        }catch (Exception e){
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

}
