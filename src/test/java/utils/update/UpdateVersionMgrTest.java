/*
 * Drives UpdateVersionMgr.showDialog from an AppActivity on Wi-Fi and checks where each choice
 * leads. Cancel calls back into Lua. OK opens an installed market; otherwise it starts
 * UpdateVersionService with the URL, and on mobile data only after a confirm prompt. An empty URL
 * starts nothing. The test also runs UpdateVersionService against a local HTTP server and checks
 * SDCardUtils against the storage mount state.
 */
package utils.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.com.bbfriend.ddsx.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionMgrTest {
    private AppActivity activity;

    @Before
    public void start() {
        // showDialog is given no context, so an AppActivity is built first, and started services
        // and activities are read back from it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Wi-Fi is the default, so OK downloads without the mobile-data prompt unless a test
        // switches the network.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Offers version 5.1 at 20MB with the given market package and download URL, and returns the
     * dialog that call showed.
     */
    private Dialog offer(String marketPackage, String downloadUrl) {
        UpdateVersionMgr.showDialog("修复问题", "5.1", "20MB", marketPackage, downloadUrl);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call takes one started service from the queue. It checks that the service is
     * UpdateVersionService and returns its downloadUrl extra, or null if no service was started.
     */
    private String startedServiceUrl() {
        Intent service = shadowOf(activity).getNextStartedService();
        if (service == null) {
            return null;
        }
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        return service.getStringExtra("downloadUrl");
    }

    @Test
    public void dialogShowsVersionAndCancelTellsLua() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An APK left from an earlier download is expected to be deleted as soon as the dialog is
        // offered.
        File oldApk = new File(Environment.getExternalStorageDirectory(), "updateVersion/cddsz.apk");
        oldApk.getParentFile().mkdirs();
        assertTrue(oldApk.createNewFile());
        Dialog dialog = offer("", "http://127.0.0.1/a.apk");
        assertFalse(oldApk.exists());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals("5.1", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("20MB", ((TextView) dialog.findViewById(R.id.tv_update_msg_size)).getText().toString());
        dialog.findViewById(R.id.btn_update_id_cancel).performClick();
        assertFalse(dialog.isShowing());
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        // The bridge logs each call as name(value), so this expects the Lua global
        // onDismissVersionUpdateDialog to be called with an empty string.
        assertEquals("onDismissVersionUpdateDialog()", calls.get(calls.size() - 1).msg);
        assertNull(startedServiceUrl());
    }

    @Test
    public void okWithInstalledMarketOpensMarket() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.market.store";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // With the market package installed, OK is expected to open a market link aimed at that
        // package instead of downloading.
        offer("com.market.store", "http://127.0.0.1/a.apk").findViewById(R.id.btn_update_id_ok).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertEquals("com.market.store", market.getPackage());
        assertNull(startedServiceUrl());
    }

    @Test
    public void okWithoutMarketOnWifiDownloadsAtOnce() {
        // The market package is not installed, so on Wi-Fi the download starts with no prompt.
        offer("com.market.missing", "http://127.0.0.1/a.apk").findViewById(R.id.btn_update_id_ok).performClick();
        assertEquals("http://127.0.0.1/a.apk", startedServiceUrl());
    }

    @Test
    public void okOnMobileDataAsksFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        offer("", "http://127.0.0.1/a.apk").findViewById(R.id.btn_update_id_ok).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the mobile-data prompt must start no download. The idle lets any posted work
        // run before that is checked.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNull(startedServiceUrl());

        // A second offer, this time confirmed, starts the download with the same URL.
        offer("", "http://127.0.0.1/a.apk").findViewById(R.id.btn_update_id_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/a.apk", startedServiceUrl());
    }

    @Test
    public void emptyDownloadUrlStartsNothing() {
        // An empty URL is expected to start neither the service nor any activity.
        offer("", "").findViewById(R.id.btn_update_id_ok).performClick();
        assertNull(startedServiceUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Starts the service and polls up to 100 times, 100 ms apart, which is about ten seconds. It
     * stops when the application records a started activity or the service logs under its tag, and
     * returns the started intent, which is null after a failure.
     */
    private Intent runService(String url) throws Exception {
        Robolectric.buildService(UpdateVersionService.class, new Intent().putExtra("downloadUrl", url))
                .create().startCommand(0, 1);
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (started != null || !ShadowLog.getLogsForTag("UpdateVersionService").isEmpty()) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the service did not finish");
    }

    @Test
    public void serviceDownloadsApkAndStartsInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "apk bytes".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.apk", exchange -> {
            // The declared length matches the body, so the service's read loop ends at the last
            // byte.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent install = runService(base + "/a.apk");
            File file = new File(Environment.getExternalStorageDirectory(), "updateVersion/cddsz.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(file), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());

            // No context is registered for missing.apk, so the server answers 404 and openStream
            // throws. The service then logs and returns, and no installer starts.
            assertNull(runService(base + "/missing.apk"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storageFactsFollowMountState() {
        // While storage is not mounted, the root path is expected to be null and both sizes to be
        // -1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(SDCardUtils.getRootPath());
        assertEquals(-1, SDCardUtils.getTotalSize());
        assertEquals(-1, SDCardUtils.getAvailableSize());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), SDCardUtils.getRootPath());
        // Registers 100 total, 50 free and 40 available blocks at the root. The available size is
        // expected to follow the 40 available blocks, not the 50 free ones.
        ShadowStatFs.registerStats(SDCardUtils.getRootPath(), 100, 50, 40);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, SDCardUtils.getTotalSize());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, SDCardUtils.getAvailableSize());
    }
}
