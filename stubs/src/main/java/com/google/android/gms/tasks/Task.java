/* Stand-in for Play services tasks (not the real library): an already finished task. */
package com.google.android.gms.tasks;

public final class Task<T> {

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

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exception != null) {
      if (exceptionType.isInstance(exception)) {
        throw exceptionType.cast(exception);
      }
      // This stub wraps other failures in IllegalStateException, whereas Play services throws
      // RuntimeExecutionException for them.
      throw new IllegalStateException(exception);
    }
    return result;
  }
}
