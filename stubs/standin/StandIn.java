package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the stand-ins in stubs/ (not part of any SDK): they answer asynchronously on the main
 * looper, as the real services call back on the main thread. A test's own call to failNext makes
 * the next request of one kind fail with the given code, so the app's failure branches can run.
 */
public final class StandIn {
    /** Code of a load that names no ad id. */
    public static final int ERROR_INVALID_REQUEST = 1;
    /** How long a shown full-screen ad or splash stays up before it closes, in milliseconds. */
    public static final long SHOW_MILLIS = 3000;

    private static final Map<String, Integer> FAILURES = new HashMap<>();

    private StandIn() {
    }

    /** Kinds: init, signIn, player, splash, banner, interstitial, native, reward. */
    public static synchronized void failNext(String kind, int code) {
        FAILURES.put(kind, code);
    }

    /** The code the next request of this kind fails with, or null when it succeeds. */
    public static synchronized Integer takeFailure(String kind) {
        return FAILURES.remove(kind);
    }

    /** As takeFailure, and an ad load that names no ad id fails as an invalid request. */
    public static Integer takeAdFailure(String kind, String adId) {
        Integer code = takeFailure(kind);
        return code == null && (adId == null || adId.isEmpty()) ? Integer.valueOf(ERROR_INVALID_REQUEST) : code;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
