/* Stand-in for Huawei HMS Core account kit (not the real SDK). */
package com.huawei.hms.support.account.service;

import com.huawei.hms.support.feature.service.AuthService;

public interface AccountAuthService extends AuthService {
}
