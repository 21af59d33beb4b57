/*
 * Sends Google Play purchases to the SDK server and shows the result of a search for undelivered
 * purchases. verifyGoogleReceipts posts the order map to the order report endpoint. When the
 * request fails, it stores the purchase in PurchaseTable, so it can be sent again later.
 * showTicketResultDialog shows the search result on the main thread. On a positive result, its OK
 * button asks GoogleBilling for the owned purchases.
 */
package com.ralsatec.global.reflect;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.NotifyOrderFailPurchase;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.oversea.PurchaseTable;
import com.ralsatec.global.third.billing.GoogleBilling;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;

/**
 * Server side of Google Play purchases.
 */
public class GoogleUtil {
    private static final String TAG = "hgsdk.GoogleUtil";

    /**
     * Reports a purchase (status, signature, data, amount, currency, hgOrderNum, orderId) to the
     * server. The listener hears "success" when the server accepted it, else "fail"; a purchase
     * that could not be sent is kept in PurchaseTable and sent again later.
     */
    public static void verifyGoogleReceipts(final Context context, final HashMap<String, Object> order,
                                            final IResultListener listener) {
        // The order map is sent as the request parameters, with the keys it was given.
        ApiClient.request(context, ApiConstants.ApiUrls.NOTIFY_ORDER.getUrl(), order, new DataCallback<ApiResult>() {
            @Override
            public ApiResult createResult() {
                return new ApiResult();
            }

            @Override
            public void onSuccess(ApiResult result, boolean isCache) {
                Logger.d(TAG, "verifyGoogleReceipts code=" + result.getCode() + ", msg=" + result.getMsg());
                // Only code 0 counts as success. Any other answer from the server is reported as
                // "fail", but the purchase is not stored, so it is not sent again.
                listener.onRet(result.getCode() == 0 ? "success" : "fail");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger.d(TAG, "verifyGoogleReceipts failed code=" + errorCode + ", err=" + errorMsg);
                // Only a failed request stores the purchase. The map values are cast to the types
                // the table holds, with status as an Integer.
                PurchaseTable.getInstance(context).addPurchase(new NotifyOrderFailPurchase(
                        (String) order.get("orderId"),
                        (Integer) order.get("status"),
                        (String) order.get("signature"),
                        (String) order.get("data"),
                        (String) order.get("hgOrderNum")));
                listener.onRet("fail");
            }
        });
    }

    /**
     * Tells the player whether undelivered purchases were found (1) or not (0); OK on the found
     * answer delivers them now (reported to the server, then consumed).
     */
    public static void showTicketResultDialog(final Context context, final int found) {
        // The dialog must be built on the main thread, and this method may be called from any
        // thread.
        CommonUtils.runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                // When found is 1, OK calls queryOwnedPurchases with false. For any other value
                // the button has no listener and only closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage(found == 1 ? R.string.hg_sdk_ticket_found : R.string.hg_sdk_ticket_none)
                        .setPositiveButton(android.R.string.ok, found == 1
                                ? (dialog, which) -> GoogleBilling.queryOwnedPurchases(context, false) : null)
                        .show();
            }
        });
    }
}
