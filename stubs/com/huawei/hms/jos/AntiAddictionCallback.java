package com.huawei.hms.jos;

/** Stand-in for HMS JOS's anti-addiction callback, run when the player must leave the game. */
public interface AntiAddictionCallback {
    void onExit();
}
