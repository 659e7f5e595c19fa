package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * The game screen. The Lua scripts reach Java through its static methods.
 */
public class AppActivity extends Activity
{
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        CocosAnalytics.init(this);
    }

    public static int getChannel()
    {
        return ChannelDefine.mChannel;
    }

    /**
     * Whether the package, for example an app market, is installed.
     */
    public static boolean isAvilible(String packageName)
    {
        try {
            instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 1: no network, 2: Wi-Fi or another network, 3: mobile data.
     */
    public static int checkNetworkState()
    {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 2;
    }
}
