/*
 * Tests the main menu. act is built fresh for each test, click returns what a tap starts, and
 * build checks that an intent targets the expected class before creating that activity. The tests
 * follow the title animation, the games opening together with the ad screen, starting over, help,
 * the settings, the rating dialog on exit, the buy button and the options menu. menuItem fills a
 * RoboMenu, so onOptionsItemSelected can be called directly; the other test classes reuse it.
 */
package de.lornevo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActTest {

	StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();

	// the last activity that the click starts
	Intent click(int id) {
		while (shadowOf(act).getNextStartedActivity() != null);
		// The queue of started intents was emptied just before this, so what is returned comes
		// from this click. It is the first intent the click started; later ones stay queued, which
		// newGame relies on.
		act.findViewById(id).performClick();
		return shadowOf(act).getNextStartedActivity();
	}

	// the level screen that "new game" starts below the ad
	ChallengeAct newGame() {
		click(R.id.button_newgame);
		// New game starts the ad screen first, so the level screen comes from the second intent.
		return build(ChallengeAct.class, shadowOf(act).getNextStartedActivity());
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		// Fails the test when the intent names a different class, before any activity is built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static MenuItem menuItem(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu fills the RoboMenu; findItem gives null for an id the menu lacks.
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	@Test
	public void startShowsTheAnimationThenTheMenu() {
		// StartAct's setup started the animation, which stays open until two seconds of main
		// looper time have passed.
		StartAnimAct anim = build(StartAnimAct.class, shadowOf(act).getNextStartedActivity());
		assertFalse(anim.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(anim.isFinishing());
		// After that, all seven menu buttons must be visible.
		for (int id : new int[] {R.id.button_newgame, R.id.button_newfinalgame, R.id.button_help, R.id.button_highscore,
				R.id.button_preferences, R.id.button_exit, R.id.button_buy})
			assertTrue(act.findViewById(id).isShown());
	}

	@Test
	public void gamesOpenBelowTheAdStandIn() {
		// Each game starts the ad screen first and the game second; tapping button_close then
		// finishes the ad.
		build(Adactivity.class, click(R.id.button_newfinalgame));
		build(FinalChallengeAct.class, shadowOf(act).getNextStartedActivity());
		Adactivity ad = build(Adactivity.class, click(R.id.button_newgame));
		build(ChallengeAct.class, shadowOf(act).getNextStartedActivity());
		ad.findViewById(R.id.button_close).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void startOverDeletesAllProgress() {
		// Plays into level 2 and changes listPref; a new game must then start at 1/10 with 0
		// points, no answers and listPref back at "1".
		ChallengeAct played = newGame();
		ChallengeActTest.answer(played, "Handtuch");
		played.button_nexlev1.performClick();
		ChallengeActTest.answer(played, "Hund");
		PreferenceManager.getDefaultSharedPreferences(act).edit().putString("listPref", "2").commit();

		ChallengeAct fresh = newGame();
		assertEquals("1/10", fresh.textview_levelnumber.getText().toString());
		assertEquals("0", fresh.textview_points.getText().toString());
		assertEquals("", fresh.text_answer1.getText().toString());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(act).getString("listPref", null));
	}

	@Test
	public void helpShowsTheRules() {
		HelpAct help = build(HelpAct.class, click(R.id.button_help));
		// In the help layout, the content's first child is a ScrollView, and its first child is
		// the rules text.
		ScrollView scroll = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) scroll.getChildAt(0);
		assertTrue(text.getText().toString().startsWith("So wird gespielt"));
	}

	@Test
	public void settingsSwitchTheRateDialogOnExit() {
		PrefsActivity prefs = build(PrefsActivity.class, click(R.id.button_preferences));
		// By default the sound box is checked and listPref is "1". With checkboxratePref turned
		// off, exit finishes without any dialog.
		CheckBoxPreference sound = (CheckBoxPreference) prefs.findPreference("checkboxPref");
		assertTrue(sound.isChecked());
		assertEquals("1", ((ListPreference) prefs.findPreference("listPref")).getValue());
		((CheckBoxPreference) prefs.findPreference("checkboxratePref")).setChecked(false);

		act.findViewById(R.id.button_exit).performClick();
		assertTrue(act.isFinishing());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitAsksForARating() {
		// By default, exit opens the rating dialog. Its positive button opens the app's store page
		// and finishes the activity; its negative button, reached here through menu_exit, just
		// finishes.
		act.findViewById(R.id.button_exit).performClick();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=de.lornevo.challenge", shadowOf(act).getNextStartedActivity().getDataString());
		assertTrue(act.isFinishing());

		StartAct other = Robolectric.buildActivity(StartAct.class).setup().get();
		other.onOptionsItemSelected(menuItem(other, R.id.menu_exit));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
	}

	@Test
	public void buyOpensTheStorePage() {
		// The buy button starts a view intent for another app's store page.
		assertEquals("market://details?id=de.lornevo.logikquiz", click(R.id.button_buy).getDataString());
	}

	@Test
	public void optionsMenuShowsInfoAndMailsSupport() {
		// Only the info dialog's title and the scheme of the mail intent are checked.
		act.onOptionsItemSelected(menuItem(act, R.id.menu_info));
		assertEquals("Familien Quiz Duell", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		act.onOptionsItemSelected(menuItem(act, R.id.menu_mail));
		assertTrue(shadowOf(act).getNextStartedActivity().getDataString().startsWith("mailto:"));
	}
}
