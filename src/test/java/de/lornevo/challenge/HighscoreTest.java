/*
 * Checks that both game modes send their score over HTTP. The server program from stubs is started
 * once for the whole class on a free port, and the JVM's proxy properties route the app's requests
 * to it. Each test plays a little, opens the submission screen the way the app navigates to it,
 * and then submit reads the line the server prints for the received entry. The output reader is
 * shared by all tests, so each submission's line must already be waiting when its screen finishes.
 */
package de.lornevo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

// runs the score server stand-in of stubs/ as the app's HTTP proxy
@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	static Process server;
	static BufferedReader output;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 makes the server pick a free port; the java launcher runs the single source file
		// directly.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "0").start();
		output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		// The first output line announces the port, and readLine blocks until the server prints
		// it.
		String port = output.readLine().replace("listening on port ", "");
		// System properties, so they apply to every HTTP request in this JVM for the rest of the
		// class.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	// an empty name sends nothing, a typed one its score once, however often it is tapped; the screen closes
	static void submit(Activity screen, String list, String score) throws Exception {
		TextView points = (TextView) screen.findViewById(R.id.textview_highscore);
		assertEquals(score, points.getText().toString());
		// The first tap, made before a name is typed, must send nothing; of the two taps after it,
		// only one entry may arrive.
		screen.findViewById(R.id.button_submit).performClick();
		((EditText) screen.findViewById(R.id.et_name)).setText("Jörg Müller");
		screen.findViewById(R.id.button_submit).performClick();
		screen.findViewById(R.id.button_submit).performClick();
		assertTrue(screen.isFinishing());
		// The server lives for the whole class and each test fills a different list, so the count
		// in the printed line is always 1.
		assertTrue(output.ready());
		assertEquals(list + "\tJörg Müller\t" + score + "\t(1 in list)", output.readLine());
	}

	@Test
	public void sendsTheLevelScore() throws Exception {
		// Badehose is answer 4 of level 1, worth 6 - 4 = 2 points, which the submission screen
		// must show.
		ChallengeActTest.answer(ChallengeActTest.start(), "Badehose");
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		start.findViewById(R.id.button_highscore).performClick();
		// Each screen is built from the intent that the previous one started.
		HighscoreMenuAct menu = Robolectric.buildActivity(HighscoreMenuAct.class, shadowOf(start).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.button_submit).performClick();
		submit(Robolectric.buildActivity(SubmitHighScore.class, shadowOf(menu).getNextStartedActivity()).setup().get(), "challenge", "2");
	}

	@Test
	public void sendsTheFinalScore() throws Exception {
		FinalChallengeAct game = Robolectric.buildActivity(FinalChallengeAct.class).setup().get();
		// The first answer of the first shuffled question is worth 5 points.
		game.edittext_check.setText(Gameengine.levels[game.questionarray[0]][1]);
		game.button_check.performClick();
		game.button_submit_finalhighscore.performClick();
		submit(Robolectric.buildActivity(SubmitFinalHighScore.class, shadowOf(game).getNextStartedActivity()).setup().get(), "finalchallenge", "5");
	}
}
