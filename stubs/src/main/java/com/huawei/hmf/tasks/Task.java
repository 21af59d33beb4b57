/*
 * Stand-in for the Huawei HMF task API (not the real SDK): an already finished task, holding a result or an
 * exception. Listeners added to it are called later on the main looper, like the SDK's.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public T getResult() {
    return result;
  }

  public Exception getException() {
    return exception;
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
    if (exception == null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
    }
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (exception != null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
    }
    return this;
  }
}
