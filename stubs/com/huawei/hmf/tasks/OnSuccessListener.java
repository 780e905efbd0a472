package com.huawei.hmf.tasks;

/** Stand-in for HMS's task success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
