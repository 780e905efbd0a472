package com.huawei.hmf.tasks;

/** Stand-in for HMS's task failure listener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
