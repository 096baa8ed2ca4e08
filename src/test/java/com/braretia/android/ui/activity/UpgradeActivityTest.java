/*
 * Robolectric test that builds UpgradeActivity through its full lifecycle, clicks each link and
 * share control, and checks the intent each click would start.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import co.fitcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	@Test
	public void buttonsFireTheirIntents() {
		UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		// links and urls are parallel arrays: the button at index i must open the string at index
		// i, so a new button needs its URL at the same position in urls.
		int[] links = { R.id.follow, R.id.youtube, R.id.like, R.id.getSatisfaction, R.id.buyHrm, R.id.buyClothingUsa,
				R.id.buyClothingEurope, R.id.blog, R.id.roadMap };
		int[] urls = { R.string.home_url_follow, R.string.home_url_youtube, R.string.home_url_like, R.string.home_url_feedback,
				R.string.home_url_buy_hrm, R.string.home_url_buy_clothing_usa, R.string.home_url_buy_clothing_europe,
				R.string.home_url_blog, R.string.home_url_road_map };
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// intent its own click produced.
			Intent view = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(a.getString(urls[i]), view.getDataString());
		}
		// The webLink text must carry exactly one URL span.
		assertEquals(1, ((TextView) a.findViewById(R.id.webLink)).getUrls().length);
		a.findViewById(R.id.rate_app).performClick();
		assertEquals("market://details?id=co.fitcloud", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.license).performClick();
		assertEquals("market://details?id=com.braretia.android.ui.activity.pro", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.share_app).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Sharing starts a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
