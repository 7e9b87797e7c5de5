/*
 * Exercises the timed final round. start keeps the ActivityController so that a test can destroy
 * the screen, and rightAnswer looks up the 5-point answer of the question on screen through the
 * shuffled questionarray. The tests cover one accepted answer per question, paging that wraps
 * around, a new game clearing score and file, the countdown with its input lock, and the exit
 * stopping cdthread. gametime is static and shared by all instances, so it is restored after every
 * test.
 */
package de.lornevo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinalChallengeActTest {

	ActivityController<FinalChallengeAct> screen;
	FinalChallengeAct act;

	@After
	public void resetGametime() {
		// Restores the start time of 151 that countsDownAndLocksTheInputWhenTimeIsUp lowers to 1;
		// without this, later tests would inherit the lower value.
		FinalChallengeAct.gametime = 151;
	}

	FinalChallengeAct start() {
		screen = Robolectric.buildActivity(FinalChallengeAct.class).setup();
		act = screen.get();
		return act;
	}

	// the first answer of the question on screen, as the engine holds it
	String rightAnswer() {
		// questionarray maps screen position lvl to a level index, and entry 1 of that level is
		// its 5-point answer.
		return Gameengine.levels[act.questionarray[act.lvl]][1];
	}

	void answer(String word) {
		act.edittext_check.setText(word);
		act.button_check.performClick();
	}

	String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void playsRandomQuestionsOneAnswerEach() {
		start();
		assertEquals("1/10", text(act.textview_levelnumber));
		assertEquals(Gameengine.levels[act.questionarray[0]][0], text(act.textview_question));
		// Lower case with spaces still matches, giving 5 points.
		answer(" " + rightAnswer().toLowerCase() + " ");
		assertEquals(rightAnswer(), text(act.text_answer));
		assertEquals("5", text(act.textview_points));
		// A second correct answer to the same question scores nothing and shows the close image.
		answer(Gameengine.levels[act.questionarray[0]][2]);
		assertEquals(R.drawable.thumb, shadowOf(act.image_thumb.getDrawable()).getCreatedFromResId());
		assertEquals("5", text(act.textview_points));

		act.edittext_check.setText("");
		act.button_forward.performClick();
		assertEquals("2/10", text(act.textview_levelnumber));
		assertEquals("", text(act.text_answer));
		// Going back shows the answer accepted earlier. Going back again from the first position
		// wraps to 10/10, and going forward from the last wraps to 1/10.
		act.button_prelev.performClick();
		assertEquals(rightAnswer(), text(act.text_answer));
		act.button_prelev.performClick();
		assertEquals("10/10", text(act.textview_levelnumber));
		act.button_nexlev.performClick();
		assertEquals("1/10", text(act.textview_levelnumber));

		// A new game must reset the score to 0, remove .finalhigh and empty the accepted answers.
		act.button_newgame.performClick();
		assertEquals("0", text(act.textview_points));
		assertFalse(new File(act.dirname + ".finalhigh").exists());
		assertEquals("", act.gamengine.finalanswerarray[0]);
	}

	@Test
	public void countsDownAndLocksTheInputWhenTimeIsUp() throws InterruptedException {
		start();
		// Real time passes for the countdown; idling the main looper then runs what was posted to
		// it, so the display must read between 149 and 151.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		int shown = Integer.parseInt(text(act.textview_countdown));
		assertTrue(shown <= 151 && shown >= 149);

		// With one second left, polls up to 100 times at 100 ms, about 10 s at most, until the
		// input is disabled.
		FinalChallengeAct.gametime = 1;
		start();
		for (int i = 0; i < 100 && act.edittext_check.isEnabled(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Zeit abgelaufen!!!", text(act.textview_countdown));
		assertFalse(act.edittext_check.isEnabled());
	}

	@Test
	public void optionsMenuShowsInfoMailsTheQuestionAndExitsStoppingTheCountdown() throws InterruptedException {
		start();
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_info));
		assertEquals("Familien Quiz Duell", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_mail));
		String mail = shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		// The mail counts levels from 1, so it shows the level index plus 1.
		assertTrue(mail.endsWith("Level:" + (act.questionarray[0] + 1) + "\nFrage:" + text(act.textview_question) + "\n"));
		act.onOptionsItemSelected(StartActTest.menuItem(act, R.id.menu_exit));
		assertTrue(act.isFinishing());
		// Destroying the screen must stop cdthread; join waits at most 3 s before the liveness
		// check.
		screen.destroy();
		act.cdthread.join(3000);
		assertFalse(act.cdthread.isAlive());
	}
}
