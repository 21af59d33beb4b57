/*
 * Stand-in for Google Sign-In of Play services (not the real library). The sign-in "screen" is the
 * request intent itself: whoever delivers the result hands that intent back, and
 * getSignedInAccountFromIntent answers a test account built from it. No intent (null data) means
 * the user backed out: SIGN_IN_CANCELLED.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import standin.SignInTokens;

public final class GoogleSignIn {

  static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  static final String EXTRA_CLIENT_ID = "client_id";

  private GoogleSignIn() {
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || !ACTION_SIGN_IN.equals(data.getAction())) {
      return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
    String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
    // This stub always answers one fixed id and display name, whereas Google Sign-In returns the
    // account the user picked.
    String id = "google-test-user";
    String idToken = clientId == null ? null : SignInTokens.issue("test-id-token." + clientId + "." + id, id);
    return Task.forResult(new GoogleSignInAccount(id, idToken, "Google Test User"));
  }
}
