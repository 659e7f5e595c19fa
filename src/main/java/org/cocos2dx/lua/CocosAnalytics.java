/*
 * Forwards game events to the Cocos analytics SDK through static methods covering login and
 * logout, payments, custom events, levels and tasks. init replaces the default channel "14" with
 * the value from AppActivity.getChannel() and passes it to CAAgent.init. loginStart, loginSuccess
 * and the payment calls then send that same shared channel string. Payment calls fix the currency
 * to CNY and fill the remaining fields with empty strings. Custom-event methods parse their
 * attributes string as a JSON object first.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.cocos.analytics.CAAccount;
import com.cocos.analytics.CAAgent;
import com.cocos.analytics.CACustomEvent;
import com.cocos.analytics.CALevels;
import com.cocos.analytics.CAPayment;
import com.cocos.analytics.CATask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cocos统计
 *
 */
public class CocosAnalytics
{
	private static String appID = "YOUR_COCOS_APP_ID";
	private static String channel = "14";
	
	public static void init(Context context)
	{
		// Concatenating with "" turns the int channel into a string; any call made before init
		// still reports the default "14".
		channel = "" + AppActivity.getChannel();
        CAAgent.init(context, appID, channel, "Cocos");
	}
	
	public static void enableDebug(String isDebug)
	{
		// Only the exact lowercase string "true" enables debug; null, "TRUE" or "1" all disable
		// it.
		CAAgent.enableDebug("true".equals(isDebug));
	}
	
	public static void loginStart()
	{
		CAAccount.loginStart(channel);
	}
	
	public static void loginSuccess(String accountId, int level, int isGuest)
	{
		CAAccount.loginSuccess(accountId, level, isGuest, channel);
	}
	
	public static void loginFailed(String errorMsg)
	{
		CAAccount.loginFailed(errorMsg);
	}
	
	public static void logout()
	{
		CAAccount.logout();
	}
	
	public static void payBegin(String orderId, String orderReason, String paymentType, String totalAmount)
	{
		CAPayment.payBegin(orderId, orderReason, paymentType, totalAmount, "CNY", "", "", channel, "", "", "");
	}
	
	public static void paySuccess(String orderId, String orderReason, String paymentType, String totalAmount)
	{
		CAPayment.paySuccess(orderId, orderReason, paymentType, totalAmount, "CNY", "", "", channel, "", "", "");
	}
	
	public static void payFailed(String orderId, String orderReason, String paymentType, String totalAmount)
	{
		CAPayment.payFailed(orderId, orderReason, paymentType, totalAmount, "CNY", "", "", "", channel, "", "", "");
	}
	
	public static void payCanceled(String orderId, String orderReason, String paymentType, String totalAmount)
	{
		CAPayment.payCanceled(orderId, orderReason, paymentType, totalAmount, "CNY", "", "", channel, "", "", "");
	}
	
	public static void onStarted(String eventId, String attributes)
	{
		try
		{
			// Malformed input such as "abc" throws JSONException, which is caught below, so the
			// event is dropped and the caller does not crash.
			JSONObject jObject = new JSONObject(attributes);
			CACustomEvent.onStarted(eventId, jObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void onSuccess(String eventId, String attributes)
	{
		try
		{
			// Same parse-then-send pattern as onStarted: invalid JSON means no success event is
			// recorded.
			JSONObject jObject = new JSONObject(attributes);
			CACustomEvent.onSuccess(eventId, jObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void onCancelled(String eventId, String attributes)
	{
		try
		{
			JSONObject jObject = new JSONObject(attributes);
			CACustomEvent.onCancelled(eventId, jObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void onFailed(String eventId, String attributes, String errorMsg)
	{
		try
		{
			// The errorMsg is passed through only after the attributes parse; a parse failure
			// drops the whole failure event.
			JSONObject jObject = new JSONObject(attributes);
			CACustomEvent.onFailed(eventId, jObject, errorMsg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void onLevelBegin(String levelId)
	{
		CALevels.begin(levelId);
	}
	
	public static void onLevelComplete(String levelId)
	{
		CALevels.complete(levelId);
	}
	
	public static void onLevelFailed(String levelId, String cause)
	{
		CALevels.failed(levelId, cause);
	}
	
	public static void onTaskBegin(String taskId, int taskType)
	{
		CATask.begin(taskId, taskType);
	}
	
	public static void onTaskComplete(String taskId)
	{
		CATask.complete(taskId);
	}
	
	public static void onTaskFailed(String taskId, String cause)
	{
		CATask.failed(taskId, cause);
	}
}
