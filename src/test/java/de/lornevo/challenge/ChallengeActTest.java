/*
 * Drives the level screen through its widgets. answer types a word and taps button_check, and
 * thumb reports which drawable the feedback image was built from. The tests cover matching, the
 * feedback images and sounds, tips, level changes and the options menu. A second activity built
 * over the same storage checks that score and answers survive.
 */
package de.lornevo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChallengeActTest {

	/**
	 * Built anew for every test, since JUnit creates a fresh instance of the class for each test
	 * method.
	 */
	ChallengeAct act = start();

	static ChallengeAct start() {
		return Robolectric.buildActivity(ChallengeAct.class).setup().get();
	}

	static void answer(ChallengeAct act, String word) {
		act.edittext_check.setText(word);
		act.button_check.performClick();
	}

	int thumb() {
		return shadowOf(act.image_thumb.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void checksAnswersShowsTipsAndKeepsProgress() {
		assertEquals("Nenne etwas, das man an den Strand mitnimmt.", act.textview_question.getText().toString());
		// Mixed case and outer spaces still match answer 3, worth 6 - 3 = 3 points on a fresh
		// score.
		answer(act, "  sonnenBRILLE ");
		assertEquals("Sonnenbrille", act.text_answer3.getText().toString());
		assertEquals("3", act.textview_points.getText().toString());
		assertEquals(R.drawable.thumbup, thumb());
		assertTrue(shadowOf(act.music.soundpool).wasResourcePlayed(R.raw.found));
		// Two letters short of Sonnenbrille, so it is close and gets the neutral thumb image.
		answer(act, "Sonenbrile");
		assertEquals(R.drawable.thumb, thumb());
		// An answer from another level counts as wrong here, giving thumbdown and the notfound
		// sound.
		answer(act, "Fahrrad");
		assertEquals(R.drawable.thumbdown, thumb());
		assertTrue(shadowOf(act.music.soundpool).wasResourcePlayed(R.raw.notfound));
		// button_help5 gives the tip for the fifth answer, Sonnenschirm.
		act.button_help5.performClick();
		assertEquals("Spendet Schatten", act.textview_tip.getText().toString());

		// A second screen reads the saved answers and score back.
		ChallengeAct again = start();
		assertEquals("Sonnenbrille", again.text_answer3.getText().toString());
		assertEquals("3", again.textview_points.getText().toString());
	}

	@Test
	public void foundAnswersCountOnceAndEmptyIsWrong() {
		// Turns checkboxPref off before answering, and the next assertion expects that the found
		// sound was not played.
		PreferenceManager.getDefaultSharedPreferences(act).edit().putBoolean("checkboxPref", false).commit();
		answer(act, "Handtuch");
		assertFalse(shadowOf(act.music.soundpool).wasResourcePlayed(R.raw.found));
		// Repeating a found answer in another case scores nothing and shows the close image,
		// because checkWord returns 2.
		answer(act, "handtuch");
		assertEquals(R.drawable.thumb, thumb());
		assertEquals("5", act.textview_points.getText().toString());
		// An empty word is neither an answer nor within two edits of one.
		answer(act, "");
		assertEquals(R.drawable.thumbdown, thumb());
	}

	@Test
	public void allAnswersLeadToTheNextLevelAndTheSavedOneRestarts() {
		// button_prelev on the first level leaves the screen at 1/10.
		act.button_prelev.performClick();
		assertEquals("1/10", act.textview_levelnumber.getText().toString());
		// Four of the five answers keep button_nexlev1 hidden; the fifth makes it visible.
		for (String word : new String[] {"Handtuch", "Sonnencreme", "Sonnenbrille", "Badehose"}) {
			answer(act, word);
			assertEquals(View.INVISIBLE, act.button_nexlev1.getVisibility());
		}
		answer(act, "Sonnenschirm");
		assertEquals(View.VISIBLE, act.button_nexlev1.getVisibility());
		act.button_nexlev1.performClick();
		assertEquals("Nenne ein Haustier.", act.textview_question.getText().toString());
		assertEquals("2/10", act.textview_levelnumber.getText().toString());
		assertEquals("", act.text_answer1.getText().toString());
		// The screen consumes the back key, so dispatchKeyEvent returns true.
		assertTrue(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// A restart opens the last level reached, with 5 + 4 + 3 + 2 + 1 = 15 points, and going
		// back shows the answers saved for level 1.
		ChallengeAct again = start();
		assertEquals("Nenne ein Haustier.", again.textview_question.getText().toString());
		assertEquals("15", again.textview_points.getText().toString());
		again.button_prelev1.performClick();
		assertEquals("Handtuch", again.text_answer1.getText().toString());
		assertEquals(View.VISIBLE, again.button_nexlev.getVisibility());
	}

	@Test
	public void lastLevelClosesTheGame() {
		// 99 is clamped to the closing entry, which has no tips and accepts no word. act is bound
		// first because checkWord calls back into it.
		Gameengine last = new Gameengine(99);
		assertEquals(last.getAvailableLevels() - 1, last.getLevel());
		assertEquals("", last.getTip(1));
		last.setMainAct(act);
		assertEquals(1, last.checkWord(""));
		assertEquals(1, last.checkWord("Hund"));
		assertEquals(0, new Gameengine(-1).getLevel());
	}

	@Test
	public void optionsMenuShowsInfoMailsTheQuestionAndExits() {
		// Moves to level 2 first, so the mail must name level 2 and its question.
		act.button_nexlev.performClick();
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_info));
		assertEquals("Familien Quiz Duell", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_mail));
		String mail = shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(mail.endsWith("Level:2\nFrage:Nenne ein Haustier.\n"));
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_exit));
		assertTrue(act.isFinishing());
	}
}
