package com.galnofen.treasurebeauty;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
	static RelativeLayout overlay(UnityActivity a) {
		return (RelativeLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static int bannerWidth(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		UnityActivity a = Robolectric.buildActivity(UnityActivity.class).setup().get();
		RelativeLayout overlay = overlay(a);
		assertEquals(ViewGroup.GONE, overlay.getVisibility());
		assertEquals(1, overlay.getChildCount());
		AdView ad = (AdView) overlay.getChildAt(0);
		assertNotNull(ad.getBackground());
		assertEquals(-1, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		ad.measure(0, 0);
		return (int) (ad.getMeasuredWidth() / a.getResources().getDisplayMetrics().density);
	}

	@Test
	public void startsWithHiddenOverlayAndBannerForScreenSize() {
		assertEquals(468, bannerWidth("small"));
		assertEquals(320, bannerWidth("normal"));
		assertEquals(728, bannerWidth("xlarge"));
	}
}
