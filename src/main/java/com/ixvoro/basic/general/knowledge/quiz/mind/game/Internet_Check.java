package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet_Check {

	/**
	 * True when the device's active network is connected; the callers show their "Connection
	 * Error" alert otherwise.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
