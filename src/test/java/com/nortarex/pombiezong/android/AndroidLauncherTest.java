/*
 * Launches AndroidLauncher under Robolectric with GL and native loading faked. The tests call its
 * platform methods directly and read back two things. The analytics hits come from the Android log
 * under the "Analytics" tag, where the analytics stubs write them. The activities it opens come
 * from the shadow activity's queue of started intents.
 */
package com.nortarex.pombiezong.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the real launcher under Robolectric and reads back what it reports and opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/** Robolectric's sandbox has no EGL, so the GL ES 2.0 check is answered here. */
	@Implements(AndroidGraphics.class)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			// Always true, so the launcher's startup never fails the GL ES 2.0 requirement.
			return true;
		}
	}

	private AndroidLauncher launcher;

	@Before
	public void setUp() {
		// Must be set before the activity is built, since setup() runs the activity through its
		// launch lifecycle.
		GdxNativesLoader.disableNativesLoading = true;
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Clears the lifecycle and startup log lines written during setup, so each test's hits
		// start at index 0.
		ShadowLog.clear();
	}

	private List<String> analyticsHits() {
		List<String> hits = new ArrayList<String>();
		// Only entries under the "Analytics" tag count, so other Android log output cannot shift
		// the indexes.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			hits.add(item.msg);
		}
		return hits;
	}

	@Test
	public void reportsViewsLevelsGameOverAndEvents() {
		launcher.showMenu("mainMenuScreen");
		launcher.changeLevel(7);
		// One gameOver call yields four separate events in a fixed order. The Time Played hit
		// expects 2 for the 125.5 passed in, so the launcher must reduce that figure to a whole
		// number.
		launcher.gameOver(12, 3400, 125.5f, 0);
		launcher.gameEvent("Lost Life", "Lives lost", -1);

		List<String> hits = analyticsHits();
		assertEquals("view /itchio_mainMenuScreen", hits.get(0));
		// Calls that give no value log 0, while the explicit -1 passes through unchanged at the
		// end.
		assertEquals("event GameEvent / Level Change / 7 / 0", hits.get(1));
		assertEquals("event GameOverStat / Max Level / 12 / 0", hits.get(2));
		assertEquals("event GameOverStat / Score / 3400 / 0", hits.get(3));
		assertEquals("event GameOverStat / Time Played (minutes) / 2 / 0", hits.get(4));
		assertEquals("event GameOverStat / Lives / 0 / 0", hits.get(5));
		assertEquals("event GameEvent / Lost Life / Lives lost / -1", hits.get(6));
	}

	@Test
	public void shareOpensAChooserWithTheText() {
		launcher.shareIntent("Share your score", "I cleared sector 2!");

		// Each call removes the intent it returns, so the second call below gets the credits
		// intent, not the profile one.
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual SEND intent in its EXTRA_INTENT extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("I cleared sector 2!", share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing also logs an analytics event, with the title as action and the text as label.
		assertEquals("event SocialShare / Share your score / I cleared sector 2! / 0", analyticsHits().get(0));
	}

	@Test
	public void profileAndCreditsButtonsOpenTheirPages() {
		launcher.showTwitterProfile();
		Intent twitter = shadowOf(launcher).getNextStartedActivity();
		launcher.showCredits();
		Intent credits = shadowOf(launcher).getNextStartedActivity();

		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		// Only the domain is checked, not the full profile address.
		assertTrue(twitter.getDataString().contains("twitter.com"));
		assertEquals(Intent.ACTION_VIEW, credits.getAction());
		// Views are logged in call order, each name prefixed with "/itchio_".
		assertEquals("view /itchio_twitterButton", analyticsHits().get(0));
		assertEquals("view /itchio_creditsButton", analyticsHits().get(1));
	}
}
