package com.huawei.hmf.tasks;

import standin.StandIn;

/**
 * Stand-in for HMS's Task: holds a finished result or failure, and calls each listener added for
 * that outcome later on the main looper, as the real task does.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            StandIn.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            StandIn.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
