// Stand-in for the ad service SDK's banner view: a grey placeholder of its AdSize's size.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}

	public void destroy() {
		setBackground(null);
	}
}
