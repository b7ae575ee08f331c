/*
 * Sends two kinds of analytics report to a server: device details, gathered by init, and role
 * events, sent by submitUserInfo. Both read the app ID, channel IDs, analytics URL and app key
 * from the TaldaLiaSDK singleton. Each builds its payload on the calling thread and then passes
 * the upload to UDManager inside a SubmitTask, so the network call runs in the background. The
 * agent keeps no state beyond its lazily created instance.
 */
package com.taldalia.sdk.analytics;

import android.app.Activity;
import android.os.AsyncTask;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.utils.GUtils;
import com.taldalia.sdk.verify.UToken;

public class UDAgent {

	private static UDAgent instance = null;

	private UDAgent() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static UDAgent getInstance() {
		if (instance == null)
			instance = new UDAgent();
		return instance;
	}

	public void init(final Activity context) {
		try {
			// Device details are gathered here on the caller's thread; only the submission runs in
			// the background.
			final UDevice device = UDManager.getInstance().collectDeviceInfo(
					context, TaldaLiaSDK.getInstance().getAppID(),
					TaldaLiaSDK.getInstance().getCurrChannelId(),
					TaldaLiaSDK.getInstance().getSubChannelId());
			if (device == null) {
				return;
			}
			new SubmitTask(new ISubmitListener() {
				public void run() {
					UDManager.getInstance().submitDeviceInfo(
							context,
							TaldaLiaSDK.getInstance().getAnalyticsURL(),
							TaldaLiaSDK.getInstance().getAppKey(), device);
				}
			}).execute();
		} catch (Exception e) {
			// The catch covers only gathering and scheduling, so an exception thrown later inside
			// the background run is not caught here.
			e.printStackTrace();
		}
	}

	public void submitUserInfo(final Activity context,
			final UserExtraData data) {
		try {
			UToken uToken = TaldaLiaSDK.getInstance().getUToken();
			// Without a token there is no user ID, so the event is dropped silently.
			if (uToken == null) {
				return;
			}
			final UUserLog log = new UUserLog();
			boolean isEffective = true;
			// Only data types 2 to 5 are reported, each mapped to an op type one lower, so type 3
			// becomes op type 2; any other type leaves isEffective false and nothing is sent.
			switch (data.getDataType()) {
			case 2:
				log.setOpType(1);
				break;
			case 3:
				log.setOpType(2);
				break;
			case 4:
				log.setOpType(3);
				break;
			case 5:
				log.setOpType(4);
				break;
			default:
				isEffective = false;
			}
			if (isEffective) {
				log.setUserID(uToken.getUserID());
				log.setAppID(TaldaLiaSDK.getInstance().getAppID());
				log.setChannelID(TaldaLiaSDK.getInstance().getCurrChannelId());
				// Server ID and role level are turned into strings by concatenation, so a value of
				// 7 becomes "7".
				log.setServerID("" + data.getServerID());
				log.setServerName(data.getServerName());
				log.setRoleID(data.getRoleID());
				log.setRoleName(data.getRoleName());
				log.setRoleLevel("" + data.getRoleLevel());
				log.setDeviceID(GUtils.getDeviceID(context));
				new SubmitTask(new ISubmitListener() {
					public void run() {
						UDManager.getInstance().submitUserInfo(
								context,
								TaldaLiaSDK.getInstance().getAnalyticsURL(),
								TaldaLiaSDK.getInstance().getAppKey(), log);
					}
				}).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	interface ISubmitListener {
		void run();
	}

	/**
	 * Wraps a listener so that AsyncTask runs it on a worker thread; doInBackground returns null
	 * and posts no result back.
	 */
	class SubmitTask extends AsyncTask<Void, Void, Void> {
		private UDAgent.ISubmitListener runListener;

		public SubmitTask(UDAgent.ISubmitListener runListener) {
			this.runListener = runListener;
		}

		protected Void doInBackground(Void... arg0) {
			if (this.runListener != null) {
				this.runListener.run();
			}
			return null;
		}
	}

}
