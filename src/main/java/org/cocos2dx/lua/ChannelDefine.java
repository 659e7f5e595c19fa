/*
 * Public static settings for app name, channel number, secret, version and service IDs; none are
 * final, so any code can reassign them.
 */
package org.cocos2dx.lua;

public class ChannelDefine {
	public static String appName = "ddsx";

	public static int mChannel = 1;

	public static String appSecret = "";

	/** 组游戏版本号 */
	public static String mVersion = "5.0";

	/** 组游戏百度统计ID */
	public static String BaiduMobAd_STAT_ID = "YOUR_BAIDU_STAT_ID";

	/** 组游戏微信ID */
	public static String wxAppId = "YOUR_WX_APP_ID";
}
