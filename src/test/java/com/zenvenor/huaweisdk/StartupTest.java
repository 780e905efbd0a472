package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import server.AdServer;

/** The cold start; the README's start command runs this with the app's log printed. */
public class StartupTest extends AppTest {
    @Test
    public void coldStartShowsSplashThenEntersGameSignedInWithRemoteConfig() throws Exception {
        startServer(AdServer.DEFAULT_CONFIG);
        launchOnly();
        TextView owner = activity.splashLoadingView.findViewById(R.id.version_content);
        TextView number = activity.splashLoadingView.findViewById(R.id.version_name);
        System.out.println("Loading view: " + owner.getText() + " / " + number.getText());
        assertEquals("著作权人:深圳市示例网络科技有限公司", owner.getText().toString());
        assertEquals("登记号:2024SR0000001", number.getText().toString());
        assertNotNull(activity.splashAdsView.getParent());

        idle(4000);
        assertNull(activity.splashAdsView);
        assertTrue(logged("PineStudio", "Huawei SDK Init Success!"));
        assertTrue(logged("PineStudio", "DisplayName:华为玩家"));
        assertEquals("60->120->[normal_ads:40,mid_ads:30,full_ads:10,reward_ads:20]",
                CustomAppActivity.adsManager.adConfig.getAuto_play());
    }
}
