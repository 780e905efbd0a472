/*
 * Exercises the static methods of CustomAppActivity that the game's script calls: hiding the
 * loading view, sharing, the privacy page, vibration, account deletion and device language
 * mapping. Each test first runs the inherited launch(), then calls one static method. It checks
 * the outcome through Robolectric shadows, the preferences file, or the list of script lines the
 * bridge recorded.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/** The game's other calls through the JavaScript bridge. */
public class GameCallsTest extends AppTest {
    @Test
    public void hiddenNativeSplashRemovesLoadingViewOnce() throws Exception {
        launch();
        CustomAppActivity.hiddenNativeSplash();
        assertNull(activity.splashLoadingView);
        // A second call, made when the loading view is already gone, must not throw, and the
        // version text must no longer be in the window.
        CustomAppActivity.hiddenNativeSplash();
        assertNull(activity.findViewById(R.id.version_content));
    }

    @Test
    public void shareStartsTextSendIntent() throws Exception {
        launch();
        CustomAppActivity.share();
        // share() starts its intent through the launched activity, so that activity's shadow gives
        // it back as the next started intent; its shared text is expected to be empty.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpensWebViewWithTitleAndUrl() throws Exception {
        launch();
        CustomAppActivity.showPrivacy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The page is built from the very intent that showPrivacy started, so it receives the same
        // extras that carry the title and URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view is expected as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = shownText(page.getWindow().getDecorView(), "隐私政策");
        assertNotNull(title);
        int[] titleAt = new int[2], pageAt = new int[2];
        title.getLocationInWindow(titleAt);
        webView.getLocationInWindow(pageAt);
        assertTrue(page.getActionBar().isShowing());
        // In window coordinates, the title's bottom edge must be at or above the web view's top,
        // so the title does not cover the page.
        assertTrue(titleAt[1] + title.getHeight() <= pageAt[1]);
        assertEquals(MyApplication.getAppInfo().getPrivacyPolicy(), shadowOf(webView).getLastLoadedUrl());
    }

    /** The visible text view under view that shows text, or null. */
    private static TextView shownText(View view, String text) {
        // A view that is not visible hides its whole subtree, so the search of that branch ends
        // here without visiting its children.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // The type test sits in the loop condition, so a view that is not a group runs no
        // iteration; the search is depth-first and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void vibrationsLastShortAndLong() throws Exception {
        launch();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        CustomAppActivity.vibrateShort();
        // The shadow keeps only the duration of the latest vibrate call: 100 ms after the short
        // one, then 200 ms after the strong one.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        CustomAppActivity.vibrateStrong();
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void deleteAccountClearsPrefsOnlyWhenConfirmed() throws Exception {
        launch();
        // purchased() reads the remove-ads flag from this preferences file, so setting the flag
        // here makes it return true.
        SharedPreferences prefs = activity.getSharedPreferences("huawei_game_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("iap_remove_ads", true).commit();
        assertTrue(CustomAppActivity.purchased());

        CustomAppActivity.deleteAccount();
        idle(0);
        // On this dialog the positive button is the one that backs out: the flag stays set and the
        // activity keeps running.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("iap_remove_ads", false));
        assertFalse(activity.isFinishing());

        CustomAppActivity.deleteAccount();
        idle(0);
        assertEquals("你确定要注销账号吗？", message(latestDialog()));
        // The negative button confirms the deletion: the flag is cleared, the script's
        // deleteAccountData callback is evaluated, and the activity finishes.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(CustomAppActivity.purchased());
        assertTrue(CocosJavascriptJavaBridge.evaluated().contains("cc.NativeCallBack.deleteAccountData();"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceLanguageMapsToGameLanguages() {
        Locale original = Locale.getDefault();
        try {
            // A zh-Hans-CN locale gives zh, while a bare zh-CN gives zh-hant, so the result
            // depends on the script subtag and not on the country; fr is not listed and falls back
            // to en.
            String[][] cases = {{"zh-Hans-CN", "zh"}, {"zh-CN", "zh-hant"}, {"zh-TW", "zh-hant"}, {"ru-RU", "ru"}, {"vi-VN", "vi"}, {"fr-FR", "en"}};
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                // Passing c[0] as the assertion message makes a failure name the locale tag.
                assertEquals(c[0], c[1], CustomAppActivity.currentDeviceLanguage());
            }
        } finally {
            // Restoring the default keeps later tests in the same JVM from seeing the changed
            // locale.
            Locale.setDefault(original);
        }
    }
}
