/*
 * Stand-in for Huawei HMS Core (not the real SDK): the status of a call; with a resolution it carries the
 * Intent of the screen that resolves it (the stand-in IAP payment screen).
 */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {

  private final int statusCode;
  private final Intent resolution;

  public Status(int statusCode, Intent resolution) {
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean hasResolution() {
    return resolution != null;
  }

  public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    if (resolution == null) {
      throw new IntentSender.SendIntentException("status " + statusCode + " has no resolution");
    }
    activity.startActivityForResult(resolution, requestCode);
  }
}
