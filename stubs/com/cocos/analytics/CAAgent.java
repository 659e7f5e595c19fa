package com.cocos.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Cocos analytics service, which is not part of this project. It sends nothing:
 * each call is logged under the class's name as tag.
 */
public class CAAgent {
    public static void init(Context context, String appID, String channel, String engine) {
        Log.d("CAAgent", "init " + appID + " " + channel + " " + engine);
    }

    public static void enableDebug(boolean enabled) {
        Log.d("CAAgent", "enableDebug " + enabled);
    }
}
