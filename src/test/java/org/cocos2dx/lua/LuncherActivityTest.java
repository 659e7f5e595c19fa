/*
 * Launches LuncherActivity the way the home-screen launcher does, after choosing the stored value
 * under the Privacy key of the Data preferences. It checks three outcomes. With no stored value,
 * the consent dialog appears. With yes, AppActivity starts and the launcher finishes. Any other
 * value does neither. The test also follows each link in the dialog text into BrowserActivity and
 * checks the screen size in pixels.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.com.bbfriend.ddsx.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LuncherActivityTest {
    private LuncherActivity launch(String privacy) {
        // With null, the preference stays unset and the launch counts as a first launch. commit
        // writes to the preferences before the activity is built and reads them.
        if (privacy != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE)
                    .edit().putString("Privacy", privacy).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LuncherActivity.class);
        return Robolectric.buildActivity(LuncherActivity.class, intent).setup().get();
    }

    @Before
    public void clockHasRun() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @Test
    public void firstLaunchShowsConsentAndConfirmStartsGame() {
        LuncherActivity activity = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.tv_sava_dialog_title)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.tv_sava_dialog_cancel)).getText().toString());

        // This one click is expected to close the dialog, store yes, start AppActivity and finish
        // the launcher.
        dialog.findViewById(R.id.tv_sava_dialog_confirg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("yes", activity.getSharedPreferences("Data", Context.MODE_PRIVATE).getString("Privacy", null));
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedConsentStartsGameWithoutDialog() {
        LuncherActivity activity = launch("yes");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherStoredValueShowsNothingAndStartsNothing() {
        // A stored value other than yes is neither consent nor a first launch.
        LuncherActivity activity = launch("maybe");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachLinkOpensBrowserWithItsPage() {
        LuncherActivity activity = launch(null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sava_dialog_message);
        Spanned text = (Spanned) message.getText();
        String[][] links = {{"《用户服务协议》", "用户服务协议", "/agreement.html"}, {"《哆哆数学隐私政策》", "哆哆数学隐私政策", "/privacy.html"}};
        // Each row of links holds the link text, the browser title and a part of the page URL. The
        // test relies on getSpans returning the two spans in the same order as the rows.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            ClickableSpan span = spans[i];
            assertEquals(links[i][0], text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            // The intent this click starts is used below to build a BrowserActivity, so the extras
            // are checked end to end.
            span.onClick(message);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(links[i][1], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("url").contains(links[i][2]));

            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            assertEquals(links[i][1], browser.getTitle().toString());
            // The WebView is the only view set as content, so it is child 0 of the content frame.
            WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
            browser.onBackPressed();
            assertTrue(browser.isFinishing());
        }
        // Opening and closing both pages leaves the consent dialog still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void screenSizeIsDisplayPixels() {
        launch("maybe");
        assertEquals(1280, LuncherActivity.getScreenWidth());
        assertEquals(720, LuncherActivity.getScreenHeight());
    }
}
