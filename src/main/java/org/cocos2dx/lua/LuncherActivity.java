/*
 * Launch screen that gates entry to AppActivity on a consent flag stored under key "Privacy" in
 * the "Data" SharedPreferences file. onCreate goes full screen and immersive, then reads the flag:
 * "no", which is also returned when nothing is stored, shows the PrivateDialog, while "yes" starts
 * AppActivity and closes this task's activities. In the dialog, accepting writes "yes" before
 * moving on, and declining finishes the activities and ends the process. The two link callbacks
 * open BrowserActivity on the agreement and privacy pages. The static _instance lets the listener
 * and the screen-size helpers reach the current activity.
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsx.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LuncherActivity extends Activity
{
    /**
     * Set in onCreate; the static screen-size methods dereference it, so calling them before any
     * LuncherActivity is created throws NullPointerException.
     */
    private static LuncherActivity _instance;

    private ImageView tImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cutout mode exists only from Android 9 (P); short-edges lets the layout extend into a
        // notch along the short screen sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lays content out behind the status and navigation bars and hides both; immersive sticky
        // lets a swipe show them briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_luncher);

        // Assigned before the consent branch because the Intents built here and in showPrivacy's
        // listener use _instance as their context.
        _instance = this;

        String privacy = readPrivacy();
        Log.d("DDSW>>>>", "privacySign=" + privacy);
        // A stored value other than "no" or "yes" matches neither branch, leaving this screen
        // shown with no dialog.
        if (privacy.equals("no"))
        {
            showPrivacy();
        } else if (privacy.equals("yes")) {
            Intent intent = new Intent();
            intent.setClass(_instance, AppActivity.class);
            startActivity(intent);
            // finishAffinity closes this activity and the ones below it sharing its affinity, so
            // Back from AppActivity does not return here.
            finishAffinity();
        }
    }
    private void showPrivacy()
    {
        PrivateDialog.getInstace().setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
            @Override
            public void cancleClick()
            {
                finishAffinity();
                // finishAffinity only schedules the activities to finish; System.exit(0) then ends
                // the process at once.
                System.exit(0);
            }

            @Override
            public void sureClick()
            {

                // Consent is committed before AppActivity starts, so the next launch reads "yes"
                // and skips the dialog.
                _instance.writePrivacy();
                Intent intent = new Intent();
                intent.setClass(_instance, AppActivity.class);
                startActivity(intent);
                finishAffinity();
            }

            @Override
            public void userClick(View v)
            {
                // Clears the selection highlight the tapped link span would otherwise leave on the
                // TextView.
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                System.out.println("跳转至用户服务协议");
                Intent intent1 = new Intent();
                intent1.setClass(_instance, BrowserActivity.class);
                // Appending the current time makes each URL distinct, so a page cached for an
                // earlier request is not reused.
                String url = "https://app.vendor.example/agreement.html?close=hidden&ran=" + System.currentTimeMillis();
                intent1.putExtra("url",url);
                intent1.putExtra("title", "用户服务协议");
                startActivity(intent1);
            }

            @Override
            public void termsClick(View v) {
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                System.out.println("跳转至隐私政策");

                Intent intent1 = new Intent();
                intent1.setClass(_instance, BrowserActivity.class);
                String url = "https://app.vendor.example/privacy.html?app=ddsx&close=hidden&ran=" + System.currentTimeMillis();
                intent1.putExtra("url",url);
                intent1.putExtra("title", "哆哆数学隐私政策");
                startActivity(intent1);
            }
        }).create(this);
    }

    private boolean writePrivacy() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("Privacy", "yes");
        // commit writes synchronously and returns true only if the value reached storage;
        // sureClick ignores this result.
        return editor.commit();
    }
    private String readPrivacy() {

        SharedPreferences sharedPreferences = this.getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Returns "no" when the key has never been written, which sends a first launch to the
        // consent dialog.
        return sharedPreferences.getString("Privacy", "no");
    }
    private void clear()
    {
        // Removes every key in "Data", including Privacy, so a later launch shows the dialog
        // again; apply writes asynchronously.
        SharedPreferences sharedPreferences = this.getSharedPreferences("Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public  static int getScreenWidth() {
        // Reads the default display's metrics through the most recently created instance and
        // returns the pixel width.
        WindowManager windowManager = (WindowManager) _instance.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    public  static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) _instance.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
