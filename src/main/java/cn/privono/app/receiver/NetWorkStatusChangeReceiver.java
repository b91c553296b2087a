/*
 * Turns each connectivity broadcast into a callback on the listener given to the constructor:
 * onReceive asks getNetworkType for the active network and reports either a disconnection or a
 * connection with its type code.
 */
package cn.privono.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态改变接收器
 */
public class NetWorkStatusChangeReceiver extends BroadcastReceiver {

	/**
	 * 无网络
	 */
	public static final int NETWORK_NONE = 0;
	/**
	 * wifi网络
	 */
	public static final int NETWORK_WIFI = 1;
	/**
	 * 移动网络
	 */
	public static final int NETWORK_MOBILE = 2;
	
	/**
	 * Set only by the constructor; onReceive calls it on every broadcast.
	 */
	private NetWorkStatusListener listener;
	
	public NetWorkStatusChangeReceiver(NetWorkStatusListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int networkType = getNetworkType(context);		
		switch (networkType) {
		case NETWORK_NONE:
			listener.onNetworkDisconnected();
			break;
		case NETWORK_MOBILE:
		case NETWORK_WIFI:
			listener.onNetworkConnected(networkType);
			break;
		// getNetworkType returns only the three constants, so this branch is never reached.
		default:
			break;
		}
	}
	
	/**检查网络状态
	 * @return 返回网络状态int值
	 */
	private int getNetworkType(Context context){
		int netType = NETWORK_NONE;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as disconnected.
		if(networkInfo == null || !networkInfo.isConnected()){
			return netType;
		}
		int nType = networkInfo.getType();
		// Other connected types, such as ethernet, leave netType at NETWORK_NONE and are reported
		// as disconnected.
		if(nType == ConnectivityManager.TYPE_MOBILE){
			netType = NETWORK_MOBILE;
		}else if(nType == ConnectivityManager.TYPE_WIFI){
			netType = NETWORK_WIFI;
		}
		return netType;
	}
	
	public interface NetWorkStatusListener {
		
		public void onNetworkConnected(int networkType);
		
		public void onNetworkDisconnected();
	}
}
