/*
 * Runs one in-app purchase through IabHelper as a chain of asynchronous callbacks. pay stores the
 * order and listener, reads the public key from the order and calls startSetup. The setup callback
 * queries the inventory for the order's goods id, and found SKU details lead to
 * launchPurchaseFlow, whose result comes back through onActivityResult. A purchase whose payload
 * matches is consumed, and the consume callback reports a PayResult. The helper, orderResult,
 * payListener and the static publicKey are shared by every step and replaced by each pay call, so
 * only one purchase can be in flight at a time, and every failure branch ends in onPayFailed.
 */
package com.ralsatec.global.third.bazaar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.trivialdrive.util.IabHelper;
import com.android.trivialdrive.util.IabResult;
import com.android.trivialdrive.util.Inventory;
import com.android.trivialdrive.util.Purchase;
import com.android.trivialdrive.util.SkuDetails;
import com.ralsatec.global.bazaar.R;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ThirdBazaar extends BaseThird
{

    public static final String TAG = "hgsdk.plugin." + ThirdBazaar.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; each pay call overwrites it, and startSetup reads
     * it when it builds a new helper.
     */
    public static String publicKey = "";

    /**
     * Stays null until a pay call gets past the key check; onActivityResult drops results while it
     * is null.
     */
    public IabHelper helper;

    /**
     * Set by pay and read by every later callback for the goods id, payload, amount and
     * hgOrderNum, so it must be set before startSetup runs.
     */
    public OrderResult orderResult;

    /**
     * May be null; every notification below checks it before use.
     */
    public OnPayListener payListener;
    /**
     * 构造方法
     *
     * @param activity
     */
    public ThirdBazaar(Activity activity)
    {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel()
    {
        return ThirdChannel.BAZAAR;
    }

    @Override
    public void init(Map<String, Object> config)
    {

    }

    @Override
    public void login(OnLoginListener listener)
    {

    }

    @Override
    public boolean isSessionValid()
    {
        return false;
    }

    /**
     * 支付
     *
     * @param listener 支付结果回调
     */
    @Override
    public void pay(OrderResult order, OnPayListener listener)
    {
        // Stored before the key check so that later asynchronous callbacks report to this listener
        // and order.
        this.payListener = listener;
        this.orderResult = order;
        //获取公钥
        publicKey = order.getP();
        // A null or empty key stops here, before any helper is created, so helper keeps its
        // previous value.
        if(TextUtils.isEmpty(publicKey)) {
            Logger.e(TAG, "not config [bazaar publicKey]");
            if (listener != null) {
                listener.onPayFailed(getChannel(), "not config [bazaar publicKey]");
            }
            return;
        }

        startSetup();
    }

    /**
     * Only request code 2014 is forwarded, the same code that launchPurchaseFlow passes to the
     * helper; without this call the purchase listener would never fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (requestCode == 2014) {
            if(helper != null) {
                helper.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Static accessors through which the anonymous consume listener in consumePurchase reaches
     * this instance's state.
     */
    public static OrderResult getOrderResult(ThirdBazaar myBillingManager)
    {
        return myBillingManager.orderResult;
    }

    public static void notifyConsumeFinished(ThirdBazaar myBillingManager, String sku, Purchase purchase, IabResult result)
    {
        myBillingManager.handleConsumeResult(sku, purchase, result);
    }

    private void onQueryInventoryFinished(IabResult result, Inventory inventory)
    {
        Log.d(TAG, "onQueryInventoryFinished");
        // The SKU to check is always the current order's goods id, not one carried by the
        // callback.
        handleInventoryResult(orderResult.getGoodsId(), result, inventory);
    }

    private void onSetupFinished(IabResult result)
    {
        Logger.d(TAG, "Setup finished.");
        // A null result counts as a failure; the listener then gets the localized payment error
        // text instead of a result message.
        if (result == null || !result.isSuccess())
        {
            // Oh noes, there was a problem.
            Logger.d(TAG, "Problem setting up in-app billing: " + result);
            if (payListener != null)
            {
                String errMsg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                payListener.onPayFailed(getChannel(), result != null ? result.getMessage() : errMsg);
            }
            return;
        }

        if (helper == null)
        {
            Log.e(TAG, "Null mHelper");
            if (payListener != null)
            {
                payListener.onPayFailed(getChannel(), "Null mHelper");
            }
            return;
        }
        // Success
        Logger.d(TAG, "startSetup SUCCESS");

        // Runs only after setup succeeded, so the inventory query never uses a helper that is not
        // set up.
        queryInventory();
    }

    private void onPurchaseFinished(IabResult result, Purchase detail)
    {
        handlePurchaseResult(orderResult.getGoodsId(), result, detail);
    }

    public final void queryInventory()
    {
        try
        {
            // A one-element list holding only the order's SKU, so the inventory returns details
            // for just that product.
            List<String> skuList = Arrays.asList(orderResult.getGoodsId());
            helper.queryInventoryAsync(true, skuList, (result, inventory) -> {
                onQueryInventoryFinished(result, inventory);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void startSetup()
    {
        // A new helper is built on every call, replacing any earlier one, with the key read from
        // the order in pay.
        helper = new IabHelper(mActivity, publicKey);
        helper.enableDebugLogging(true);
        helper.startSetup( result -> {
            onSetupFinished(result);
        });
    }

    public final void consumePurchase(Purchase purchase, String orderId)
    {
        try
        {
            // Called when consumption is complete
            IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
            {
                public void onConsumeFinished(Purchase purchase, IabResult result)
                {
                    // Passes the current order's goods id, which handleConsumeResult compares
                    // against the consumed purchase's SKU.
                    notifyConsumeFinished(ThirdBazaar.this, getOrderResult(ThirdBazaar.this).getGoodsId(), purchase, result);
                }
            };
            // Consume the purchase.
            helper.consumeAsync(purchase, mConsumeFinishedListener);
            // orderId is used only for this log line.
            Logger.d("try consumption id:" + orderId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void launchPurchaseFlow()
    {
        //RC_REQUEST是在onActivityResult中使用。
        try
        {
            IabHelper.OnIabPurchaseFinishedListener onIabPurchaseFinishedListener =  (result, Purchase) -> {
                onPurchaseFinished(result, Purchase);
            };

            // 2014 must stay equal to the code checked in onActivityResult; the order's customMsg
            // goes in as the developer payload that handlePurchaseResult checks later.
            helper.launchPurchaseFlow(mActivity, orderResult.getGoodsId(), 2014, onIabPurchaseFinishedListener,
                    orderResult.getCustomMsg());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void handleConsumeResult(String skuId, Purchase purchase, IabResult result)
    {
        Logger.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Success needs a successful result and a consumed SKU equal to the order's; any other
        // case, including a null result, takes the failure branch.
        if (result != null && result.isSuccess() && purchase.getSku().equals(skuId))
        {
            String msg = "消耗成功！";
            PayResult payResult = new PayResult();

            // The PayResult mixes store data (state, order id, signature, raw JSON) with the
            // order's own amount and hgOrderNum.
            payResult.setStatus(purchase.getPurchaseState())
                    .setOrderId(purchase.getOrderId())
                    .setSignature(purchase.getSignature())
                    .setData(purchase.getOriginalJson())
                    .setAmount(orderResult.getAmount())
                    .setHgOrderNum(orderResult.getHgOrderNum());

            Logger.e(msg);
            if (payListener != null)
            {
                payListener.onPaySucceed(getChannel(), payResult);
            }
        }
        else
        {
            String msg = "消耗失败！";
            Logger.e(msg);
            if (payListener != null)
            {
                String errMsg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                payListener.onPayFailed(getChannel(), result != null ? result.getMessage() : errMsg);
            }
        }
    }

    public final void handlePurchaseResult(String skuId, IabResult result, Purchase detail)
    {
        Logger.d("detail：" + detail);

        // A null purchase or a different SKU skips consumption and reports failure.
        if (detail != null && detail.getSku().equals(skuId))
        {
            String developerPayload = detail.getDeveloperPayload();
            String orderId = detail.getOrderId();
            // Valid when the payload equals the order's customMsg, or when both payload and order
            // id are empty. Example: customMsg "abc" with payload "abc" is consumed, while payload
            // "xyz" with a non-empty order id fails.
            boolean valid = orderResult.getCustomMsg().equals(developerPayload) || ("".equals(developerPayload) && "".equals(orderId));
            if (valid)
            {
                //consume the purchase
                consumePurchase(detail, orderId);
                return;
            }
        }
        if (payListener != null)
        {
            String errMsg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
            payListener.onPayFailed(getChannel(), result != null ? result.getMessage() : errMsg);
        }
    }

    /**
     * Needs SkuDetails for the order's SKU before launching the purchase flow; an already-owned
     * purchase for that SKU is only logged, not consumed here.
     */
    public final void handleInventoryResult(String skuId, IabResult result, Inventory inventory)
    {
        if (result.isFailure())
        {
            // handle error
            Log.d(TAG, "Failed to query inventory: " + result);
            if (payListener != null)
            {
                payListener.onPayFailed(getChannel(), "Failed to query inventory");
            }
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        if (inventory != null)
        {
            SkuDetails sd = inventory.getSkuDetails(skuId);
            Purchase purchase = inventory.getPurchase(skuId);

            if (sd != null)
            {
                // Both values are logged only; the purchase flow starts whether or not a purchase
                // is already recorded.
                Logger.d("---" + skuId + "---:" + sd);
                Logger.d("---" + skuId + "---:" + purchase);

                launchPurchaseFlow();
                return;
            }
            Logger.d(   "结果无效：sku" + "=" + skuId + ", sd=" + sd + " purchase=" + purchase);
        }
        if (payListener != null)
        {
            String errMsg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
            payListener.onPayFailed(getChannel(), result != null ? result.getMessage() : errMsg);
        }

    }
}
