/*
 * These Robolectric tests drive UnityActivity through its lifecycle and check four things: its
 * bottom ad banner, the double back-press quit, the store links and the analytics sessions. Each
 * test builds a fresh activity, and overlay() returns the first child of the content view, which
 * holds the AdView. A grey AdView background means loadAd ran, and a null background means destroy
 * ran.
 */
package com.galnofen.treasurebeauty;

import static android.view.KeyEvent.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.ads.AdView;
import java.util.List;
import java.util.function.BiConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
	static ActivityController<UnityActivity> build() {
		return Robolectric.buildActivity(UnityActivity.class);
	}

	static RelativeLayout overlay(UnityActivity a) {
		return (RelativeLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Qualifiers are set before building so the activity picks its AdSize from screen size; the
	 * measured width is the dp width times density, so the 320 dp banner measures 320 px at
	 * density 1.
	 */
	static int bannerWidth(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		RelativeLayout overlay = overlay(build().setup().get());
		assertEquals(ViewGroup.GONE, overlay.getVisibility());
		assertEquals(1, overlay.getChildCount());
		AdView ad = (AdView) overlay.getChildAt(0);
		assertNotNull(ad.getBackground());
		// -1 is RelativeLayout.TRUE, so the banner is pinned to the overlay's bottom.
		assertEquals(-1, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		ad.measure(0, 0);
		return ad.getMeasuredWidth();
	}

	@Test
	public void startsWithHiddenOverlayAndBannerForScreenSize() {
		assertEquals(320, bannerWidth("small"));
		assertEquals(320, bannerWidth("normal"));
		assertEquals(728, bannerWidth("xlarge"));
	}

	@Test
	public void showHideAdsFromGameThread() throws Exception {
		UnityActivity a = build().setup().get();
		for (boolean show : new boolean[] {true, false}) {
			// The call runs off the main thread; join then idle the main looper so that a posted
			// visibility change has run before the assertion.
			Thread game = new Thread(() -> a.showHideAds(show));
			game.start();
			game.join();
			idleMainLooper();
			assertEquals(show ? ViewGroup.VISIBLE : ViewGroup.GONE, overlay(a).getVisibility());
		}
		// This activity never ran setup(), yet the call and the looper idle must finish without
		// throwing.
		build().get().showHideAds(true);
		idleMainLooper();
	}

	static boolean press(UnityActivity a, int key) {
		return a.onKeyDown(key, new KeyEvent(ACTION_DOWN, key));
	}

	@Test
	public void backTwiceWithin1000msQuits() {
		UnityActivity a = build().setup().get();
		assertTrue(press(a, KEYCODE_BACK));
		assertEquals(a.getString(R.string.quit), ShadowToast.getTextOfLatestToast());
		// After exactly 1000 ms the next back press counts as a first press again.
		idleMainLooper(1000, MILLISECONDS);
		press(a, KEYCODE_BACK);
		assertFalse(a.isFinishing());
		assertFalse(press(a, KEYCODE_A));
		// The KEYCODE_A press in between reset the sequence, so only the press after this one
		// quits.
		press(a, KEYCODE_BACK);
		assertFalse(a.isFinishing());
		press(a, KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}

	static UnityActivity opensStore(BiConsumer<UnityActivity, String> open) {
		UnityActivity a = build().setup().get();
		open.accept(a, "a.b");
		// With no com.android.vending installed the http URL is used; once it is installed, the
		// market scheme is used.
		assertEquals("http://play.google.com/store/apps/details?id=a.b", shadowOf(a).getNextStartedActivity().getDataString());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(a.getPackageManager()).installPackage(store);
		open.accept(a, "c.d");
		assertEquals("market://details?id=c.d", shadowOf(a).getNextStartedActivity().getDataString());
		return a;
	}

	@Test
	public void runrunbearOpensStorePage() {
		UnityActivity a = opensStore(UnityActivity::runrunbear);
		// With checkActivities on, an unresolvable intent starts nothing, and runrunbear must not
		// let an exception escape.
		shadowOf(a.getApplication()).checkActivities(true);
		a.runrunbear("e.f");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void rateOpensStorePage() {
		opensStore(UnityActivity::rate);
	}

	@Test
	public void sessionsReportedToAnalytics() {
		// The pause after setup ends a first session; the second session spans the 5 s idle, hence
		// two log lines.
		ActivityController<UnityActivity> c = build().setup().pause().resume();
		idleMainLooper(5, SECONDS);
		c.pause();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals(2, logs.size());
		assertEquals("UnityActivity session ended after 5000 ms", logs.get(1).msg);
	}

	@Test
	public void destroyDestroysAdView() {
		ActivityController<UnityActivity> c = build().setup();
		AdView ad = (AdView) overlay(c.get()).getChildAt(0);
		c.destroy();
		assertNull(ad.getBackground());
	}
}
