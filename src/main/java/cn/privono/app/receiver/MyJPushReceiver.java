/*
 * Handles JPush broadcasts by their action. A custom message becomes a local notification plus a
 * sound, and a delivered notification only plays a sound. A tapped notification opens MainActivity
 * with the push's extra JSON parsed into ActionTools, while registration, rich-push and connection
 * broadcasts are only logged. dispatchPushAction builds the MainActivity intent and either starts
 * it or hands it to NotificationUtils, and playSound maps a numeric sound type to a SoundPlayer
 * clip. All of this runs inside one try block in onReceive, so any exception is logged and
 * dropped.
 */
package cn.privono.app.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.privono.app.extra.ActionTools;
import cn.privono.app.ui.MainActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luki.x.XLog;

import unnamed.NotificationUtils;
import unnamed.SoundPlayer;

public class MyJPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	//open 模式
	private static final int MODE_OPEN_ACTIVITY = 1;
	//notification模式
	private static final int MODE_SHOW_NOTIFICATION = 2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null extras bundle or malformed extra JSON also lands here: the exception is caught
		// below and only logged.
		try {
			Bundle bundle = intent.getExtras();
			XLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + bundleToString(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				XLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				//收到预览推送信息
				XLog.d(TAG,"[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// The notification is posted before the sound plays, and the extra JSON is parsed
				// twice: once inside dispatchPushAction and again here for soundType.
				dispatchPushAction(context,bundle,MODE_SHOW_NOTIFICATION);
				String jsonString = bundle.getString("cn.jpush.android.EXTRA");
				Gson gson = new Gson();
				ActionTools actionTools = gson.fromJson(jsonString, new TypeToken<ActionTools>() {}.getType());
				// Gson returns null for an absent or empty extra, in which case no sound is
				// played.
				if(actionTools != null){
					XLog.d(TAG,"[MyReceiver] 接收到推送下来的通知的soundValue: " + actionTools.soundType);
					playSound(context, actionTools.soundType);
				}
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				//接收到推送通知
				XLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");

				// The id is only logged; nothing here cancels or updates that notification.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				XLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				String jsonString = bundle.getString("cn.jpush.android.EXTRA");
				Gson gson = new Gson();
				ActionTools actionTools = gson.fromJson(jsonString, new TypeToken<ActionTools>() {}.getType());
				if(actionTools != null){
					XLog.d(TAG,"[MyReceiver] 接收到推送下来的通知的soundValue: " + actionTools.soundType);
					playSound(context, actionTools.soundType);
				}
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				//消息点击
				XLog.d(TAG, "[MyReceiver] 用户点击打开了通知");
				
				// A tap skips the local notification and launches MainActivity directly with the
				// same parsed data.
				dispatchPushAction(context,bundle,MODE_OPEN_ACTIVITY);
				
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				
				XLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				XLog.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
				
			} else {
				XLog.d(TAG,"[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			XLog.w(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
		}

	}

	private void playSound(Context _context,int soundValue){
		// Codes 0–6 each pick a clip; any other code, e.g. 9 or -1, falls back to the same clip as
		// 0.
		switch (soundValue) {
			case 0:
				SoundPlayer.getInstance(_context).playDapenti();
				break;
			case 1:
				SoundPlayer.getInstance(_context).playShouyinji1();
				break;
			case 2:
				SoundPlayer.getInstance(_context).playShouyinji2();
				break;
			case 3:
				SoundPlayer.getInstance(_context).playYingbi1();
				break;
			case 4:
				SoundPlayer.getInstance(_context).playYingbi2();
				break;
			case 5:
				SoundPlayer.getInstance(_context).playYingbi3();
				break;
			case 6:
				SoundPlayer.getInstance(_context).playYingbi4();
				break;
	
			default:
				SoundPlayer.getInstance(_context).playDapenti();
				break;
		}
	}
	
	
	private void dispatchPushAction(Context context ,Bundle bundle,int mode){
		String jsonString = bundle.getString("cn.jpush.android.EXTRA");
		Gson gson = new Gson();
		// A missing or empty extra yields null here, so reading title below throws and onReceive's
		// catch logs it before anything is shown or started.
		ActionTools actionTools = gson.fromJson(jsonString, new TypeToken<ActionTools>() {}.getType());
		Intent intent = new Intent(context, MainActivity.class);
		// MainActivity receives the parsed object under "_DATA"; this putExtra overload compiles
		// only if ActionTools is Serializable or Parcelable.
		intent.putExtra("_DATA", actionTools);
		// NEW_TASK is needed because a receiver's Context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here share one
		// PendingIntent whose extras are overwritten by the newest push, so tapping an older
		// notification opens the latest data.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String title = actionTools.title;
		String text = actionTools.text;
		String content = actionTools.content;
		if(pendingIntent != null){
			if(mode == MODE_OPEN_ACTIVITY){
				// CLEAR_TOP is added after the PendingIntent was created, so it affects only this
				// direct start and not notification taps.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}else if (mode == MODE_SHOW_NOTIFICATION) {
				NotificationUtils.showNotification(context,title, text, content, pendingIntent);
			}
		}
		
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Bundle.getString returns null for non-String values, so the int id and the boolean
			// connection flag are read with their own getters.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
