/*
 * Shows a Unity game with an ad banner laid over it, reports pause and resume to MobclickAgent,
 * asks for Back to be pressed twice before closing, and opens store pages for a given id. The
 * banner sits in a full-screen RelativeLayout. Visibility requests travel as message 1001 through
 * MsgHandler, which changes the layout on the handler's thread. Messages that arrive before
 * onCreate has built mLayout are dropped. The count field is shared by onKeyDown and the delayed
 * reset it schedules.
 */
package com.galnofen.treasurebeauty;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {
	private static String ADMOB_ANDROID_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static String MARKET_URL = "market://details?id=";
	private static String WEB_URL = "http://play.google.com/store/apps/details?id=";

	private MsgHandler msgHandler;
	private AdView adView;
	private RelativeLayout mLayout;
	/**
	 * Back presses in the current one-second window; the delayed Runnable, a second press or any
	 * other key sets it back to 0.
	 */
	private int count;

	public UnityActivity() {
		super();
		msgHandler = new MsgHandler();
			
		// Initialize variables
		adView = null;
		mLayout = null;
		count = 0;
	}

	/**
	 * Posts a message rather than touching the view directly; arg1 carries the flag, so
	 * showHideAds(true) sends arg1 1, which becomes VISIBLE.
	 */
	public void showHideAds(boolean show) {
		Message msg = new Message();
		msg.what = 1001;
		msg.arg1 = (show ? 1 : 0);
		msgHandler.sendMessage(msg);
	}

	/**
	 * An xlarge screen gets IAB_LEADERBOARD, a large one gets IAB_BANNER, and any other size gets
	 * BANNER.
	 */
	private AdSize determineAdSize() {
		int screenLayout = getResources().getConfiguration().screenLayout;
		// BANNER is used when neither test matches.
		AdSize ret = AdSize.BANNER;
		// Tests the size class in the low four bits of screenLayout
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) > 0) {
			ret = AdSize.IAB_LEADERBOARD;
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			ret = AdSize.IAB_BANNER;
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mLayout = new RelativeLayout(this);

		// Ad banner aligned to the bottom of the layout:
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView = new AdView(this, determineAdSize(),
				ADMOB_ANDROID_PUBLISHER_ID);
		mLayout.addView(adView, lp);
		adView.loadAd(new AdRequest());

		// Final screen layout:
		addContentView(mLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The banner starts hidden and stays GONE until showHideAds(true) is called.
		showHideAds(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class MsgHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == 1001 && mLayout != null) {
				boolean show = msg.arg1 != 0;
				mLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: shows the toast, schedules the reset and leaves count at 1. A second
			// press within 1000 ms makes count 2 and finishes the activity; after that, count is
			// back to 0.
			if(count==0){
			Toast.makeText(this, getResources().getString(R.string.quit),
						Toast.LENGTH_SHORT).show();
			msgHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					count=0;
				}
			}, 1000);
			}
			count++;
			if(count==2){
				count=0;
			this.finish();
			}
			// Back is consumed, so the Unity player never handles it.
			ret=true;
		} else {
			// Any other key cancels a pending Back press and its reset (a Runnable, what 0).
			count=0;
			msgHandler.removeMessages(0);
			ret= super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * Same as rate: str goes after the market URL when the Play Store app is installed, else after
	 * the web URL; any failure is printed, not thrown.
	 */
	public void runrunbear(String str) {
		try {
			Uri uri = Uri.parse(isSupportMarket()?MARKET_URL + str:WEB_URL + str);
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public void rate(String str) {
		try {
			Uri uri = Uri.parse(isSupportMarket()?MARKET_URL + str:WEB_URL + str);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
	/**
	 * True unless the package manager reports com.android.vending as not installed.
	 */
	private boolean isSupportMarket() {
		 boolean marketValid=true;
		try {
			getPackageManager().getApplicationInfo("com.android.vending", 0);
		} catch (PackageManager.NameNotFoundException e) {
			marketValid=false;
		}
		 return marketValid;
	}
}
