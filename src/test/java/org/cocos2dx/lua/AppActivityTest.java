/*
 * Builds AppActivity under Robolectric with the channel set to 7 before each test and set back
 * after it. It checks the analytics calls by reading the last message logged under each analytics
 * tag, and also covers the installed-package and network-state helpers.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    /**
     * Gives the message of the newest entry logged for the tag, or null if that tag has none, so
     * each assertion only looks at the latest call.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Before
    public void start() {
        // This must be set before the activity is built, because onCreate starts analytics and the
        // init line is expected to already carry channel 7.
        ChannelDefine.mChannel = 7;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restoreChannel() {
        // The channel is a static field, so it is set back here and does not carry into other
        // tests.
        ChannelDefine.mChannel = 1;
    }

    @Test
    public void gameStartsAnalyticsAndCallsCarryChannel() {
        assertSame(activity, AppActivity.instance);
        assertEquals("init YOUR_COCOS_APP_ID 7 Cocos", lastLog("CAAgent"));
        CocosAnalytics.loginSuccess("u1", 3, 0);
        assertEquals("loginSuccess u1 3 0 7", lastLog("CAAccount"));
        CocosAnalytics.payBegin("o1", "gems", "alipay", "6");
        // The four payBegin arguments are expected to arrive as an eleven-item list: the four
        // given values, CNY, two empty items, channel 7, then three empty items.
        assertEquals("payBegin [o1, gems, alipay, 6, CNY, , , 7, , , ]", lastLog("CAPayment"));
        CocosAnalytics.payFailed("o1", "gems", "alipay", "6");
        // payFailed is expected to send twelve items, with channel 7 one slot later than in
        // payBegin.
        assertEquals("payFailed [o1, gems, alipay, 6, CNY, , , , 7, , , ]", lastLog("CAPayment"));
        CocosAnalytics.onTaskBegin("t1", 2);
        assertEquals("begin t1 2", lastLog("CATask"));
    }

    @Test
    public void customEventIsSentOnlyWithJsonAttributes() {
        CocosAnalytics.onFailed("e1", "{\"k\":1}", "boom");
        assertEquals("onFailed e1 {\"k\":1} boom", lastLog("CACustomEvent"));
        // The attributes here are not JSON. The latest entry is expected to still be the earlier
        // onFailed line, so nothing was logged for onStarted.
        CocosAnalytics.onStarted("e2", "not json");
        assertEquals("onFailed e1 {\"k\":1} boom", lastLog("CACustomEvent"));
    }

    @Test
    public void debugOnlyForExactTrue() {
        CocosAnalytics.enableDebug("true");
        assertEquals("enableDebug true", lastLog("CAAgent"));
        // Only the exact lowercase string true turns debug on; TRUE is expected to log false.
        CocosAnalytics.enableDebug("TRUE");
        assertEquals("enableDebug false", lastLog("CAAgent"));
    }

    @Test
    public void isAvilibleTellsInstalledPackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.market.store";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(AppActivity.isAvilible("com.market.store"));
        assertFalse(AppActivity.isAvilible("com.market.missing"));
    }

    @Test
    public void networkStateCodes() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected codes are: TYPE_MOBILE gives 3, TYPE_WIFI gives 2, and no active network
        // gives 1.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, AppActivity.checkNetworkState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, AppActivity.checkNetworkState());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(1, AppActivity.checkNetworkState());
    }
}
