/* Stand-in for Huawei HMS Core IAP kit (not the real SDK); Iap.getIapClient gives the stand-in store's client. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

/**
 * Only four calls; the HMS IapClient also has others, such as isEnvReady and obtainProductInfo.
 */
public interface IapClient {

  Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req);

  PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data);

  Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req);

  Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req);

  interface PriceType {
    int IN_APP_CONSUMABLE = 0;
  }
}
