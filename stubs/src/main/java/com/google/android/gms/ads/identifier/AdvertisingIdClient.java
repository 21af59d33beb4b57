/*
 * Stand-in for Google Play services' advertising id (not the real library): the id is a UUID derived from the
 * device's ANDROID_ID, or, when the device has none, a random UUID kept for the life of the process.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

  private static final String PROCESS_ID = UUID.randomUUID().toString();

  /**
   * The id is derived from ANDROID_ID in this stub, whereas Play services returns the advertising
   * id, which the user can reset.
   */
  public static Info getAdvertisingIdInfo(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (TextUtils.isEmpty(androidId)) {
      return new Info(PROCESS_ID);
    }
    return new Info(UUID.nameUUIDFromBytes(("adid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
  }

  public static final class Info {

    private final String id;

    Info(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }
}
