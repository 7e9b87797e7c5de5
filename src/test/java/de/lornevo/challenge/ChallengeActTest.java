package de.lornevo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeActTest {

	static ChallengeAct start() {
		return Robolectric.buildActivity(ChallengeAct.class).setup().get();
	}

	static void answer(ChallengeAct act, String word) {
		act.edittext_check.setText(word);
		act.button_check.performClick();
	}

	static int thumb(ChallengeAct act) {
		return shadowOf(act.image_thumb.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void checksAnswersShowsTipsAndKeepsProgress() {
		ChallengeAct act = start();
		System.out.println(android.os.Environment.getExternalStorageDirectory());
		assertEquals("Nenne etwas, das man an den Strand mitnimmt.", act.textview_question.getText().toString());
		assertEquals("1/10", act.textview_levelnumber.getText().toString());
		answer(act, "  sonnenBRILLE ");
		assertEquals("Sonnenbrille", act.text_answer3.getText().toString());
		assertEquals("3", act.textview_points.getText().toString());
		assertEquals(R.drawable.thumbup, thumb(act));
		assertTrue(shadowOf(act.music.soundpool).wasResourcePlayed(R.raw.found));
		answer(act, "Sonenbrile");
		assertEquals(R.drawable.thumb, thumb(act));
		answer(act, "Fahrrad");
		assertEquals(R.drawable.thumbdown, thumb(act));
		assertTrue(shadowOf(act.music.soundpool).wasResourcePlayed(R.raw.notfound));
		act.button_help5.performClick();
		assertEquals("Spendet Schatten", act.textview_tip.getText().toString());

		ChallengeAct again = start();
		assertEquals("Sonnenbrille", again.text_answer3.getText().toString());
		assertEquals("3", again.textview_points.getText().toString());
	}
}
