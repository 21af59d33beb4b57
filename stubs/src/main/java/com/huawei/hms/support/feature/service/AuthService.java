/* Stand-in for Huawei HMS Core (not the real SDK). */
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {

  Intent getSignInIntent();
}
