/*
 * Stand-in for the Facebook Android SDK (not the real SDK): routes activity results to the handler registered
 * for their request code (the stand-in LoginManager registers its sign-in screen's code).
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  /** Registers the handler for one request code; a later one for the same code replaces it. */
  void register(int requestCode, ResultHandler handler);

  interface ResultHandler {
    void onActivityResult(int resultCode, Intent data);
  }

  class Factory {

    public static CallbackManager create() {
      return new CallbackManager() {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
          ResultHandler handler = handlers.get(requestCode);
          if (handler == null) {
            return false;
          }
          handler.onActivityResult(resultCode, data);
          return true;
        }

        @Override
        public void register(int requestCode, ResultHandler handler) {
          handlers.put(requestCode, handler);
        }
      };
    }
  }
}
