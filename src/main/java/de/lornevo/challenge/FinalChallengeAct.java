/*
 * Runs a timed quiz round as an Android screen, with questions shown in a random order picked by
 * the game engine. onCreate builds the engine, calls newGame to reset score, level and countdown,
 * and then starts a background thread. Each second that thread posts a UI runnable, which shows
 * the remaining seconds and locks the input field once time is up. Button clicks move a cyclic
 * question index and send typed answers to the engine, which returns a result code. Field values
 * can be exported and restored as a Base64 string list, where index 0 holds the points and index 1
 * holds the answer.
 */
package de.lornevo.challenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every button and as the Runnable body of the countdown
 * thread.
 */
public class FinalChallengeAct extends AppCompatActivity implements
		View.OnClickListener, Runnable {
	EditText edittext_check;
	TextView textview_question;
	TextView textview_points;
	TextView textview_levelnumber;
	TextView textview_countdown;
	TextView text_answer;
	Button button_forward;
	Button button_submit_finalhighscore;
	Button button_newgame;
	int lvl = 0;

	Button button_prelev;
	Button button_nexlev;

	ImageView image_thumb;
	Button button_check;

	/**
	 * Volatile because the countdown thread writes it while the UI runnable r reads it on the main
	 * thread.
	 */
	public volatile int cd;
	static int gametime = 151;
	LevenshteinDistance ld;

	Gameengine gamengine;
	public List<String> arrayvaluelist;
	int[] questionarray;
	String lvlfilename;

	File root = Environment.getExternalStorageDirectory();
	String dirname = root + "/.Challenge/";
	String scorefilename = ".finalhigh";
	FileHandling filehandling;
	String fieldvalue;
	Intent act;
	/**
	 * Set true by newGame on the UI thread and set false by r when time runs out; the countdown
	 * thread polls it once per second.
	 */
	volatile boolean newgame = false;
	public Music music;
	public SharedPreferences sharedPrefs;
	Thread cdthread;
	public Handler handler = new Handler();
	/**
	 * Posted through handler so the views are touched only on the main thread; once cd reaches 0
	 * it clears and disables the input field.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			textview_countdown.setText("" + cd);

			if (cd <= 0) {
				newgame = false;
				edittext_check.setText("");
				edittext_check.setEnabled(false);
				textview_countdown.setText("Zeit abgelaufen!!!");
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finalchallenge);

		edittext_check = (EditText) findViewById(R.id.edittext_check);
		image_thumb = (ImageView) findViewById(R.id.image_thumb);
		textview_question = (TextView) findViewById(R.id.textview_question);
		textview_points = (TextView) findViewById(R.id.textview_points);
		textview_levelnumber = (TextView) findViewById(R.id.textview_levelnumber);
		textview_countdown = (TextView) findViewById(R.id.textview_countdown);
		text_answer = (TextView) findViewById(R.id.text_answer);
		button_forward = (Button) findViewById(R.id.bt_forward);
		button_check = (Button) findViewById(R.id.bt_check);
		button_prelev = (Button) findViewById(R.id.button_prelev);
		button_nexlev = (Button) findViewById(R.id.button_nexlev);
		button_newgame = (Button) findViewById(R.id.button_newgame);
		button_submit_finalhighscore = (Button) findViewById(
				R.id.button_submit_finalhighscore);

		button_forward.setOnClickListener(this);
		button_check.setOnClickListener(this);
		button_prelev.setOnClickListener(this);
		button_nexlev.setOnClickListener(this);
		button_newgame.setOnClickListener(this);
		edittext_check.setOnClickListener(this);
		button_submit_finalhighscore.setOnClickListener(this);
		// The engine must exist before newGame runs, because newGame reads and resets its score
		// and question order.
		gamengine = new Gameengine(lvl);
		gamengine.setFinalMainAct(this);
		newGame(); 

		music = new Music();
		music.initSounds(this);
		music.addSound(1, R.raw.found);
		music.addSound(2, R.raw.notfound);
		// This must follow newGame, since questionarray is first assigned there.
		textview_levelnumber.setText(lvl + 1 + "/" + questionarray.length);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Started after newGame has set newgame to true, so the thread's first poll begins a
		// countdown.
		cdthread = new Thread(this);
		cdthread.start();

	}

	@Override
	protected void onDestroy() {
		// ends the countdown thread, which returns when interrupted
		cdthread.interrupt();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the menu exit entry is the way this screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.challengemenu, menu);
		return true;

	}

	public void setScore(int sco) {
		textview_points.setText(String.valueOf(sco));
	}

	public int getLevel() {
		return lvl;
	}

	/**
	 * Restarts at position 0 with score 0, draws a new random question order, and deletes any
	 * stored final score file before creating a fresh handle for it.
	 */
	public void newGame() {
		lvl = 0;
		gamengine.finalscore = 0;
		setScore(0);
		edittext_check.setEnabled(true);
		newgame = true;
		questionarray = gamengine.getrandomquestionsarray();
		cd = gametime;
		filehandling = new FileHandling(dirname, scorefilename);
		if (filehandling.existsFile())
			filehandling.deleteFile();
		filehandling = new FileHandling(dirname, scorefilename);
		textview_question
				.setText(gamengine.getQuestionatNumber(questionarray[lvl]));
		edittext_check.setText(getResources().getString(R.string.lb_enter));

	}

	/**
	 * The points view must hold a plain integer, as setScore writes; any other text makes parseInt
	 * throw NumberFormatException.
	 */
	public int getScore() {
		return (Integer.parseInt(textview_points.getText().toString()));
	}

	/**
	 * Decodes every entry, but acts only on index 1, and only when it is not empty; it then shows
	 * the answer and marks answer 1 as found in the engine.
	 */
	public void setAnswertofield(List<String> tmparlist) {

		if (tmparlist != null)
			for (int d = 0; d < tmparlist.size(); d++) {
				// Uses the platform default charset, the same one getAllFieldValues uses through
				// getBytes.
				fieldvalue = new String(Base64.decode(tmparlist.get(d),
						Base64.DEFAULT));
				switch (d) {
				case 1:
					if (!fieldvalue.equals("")) {
						text_answer.setText(fieldvalue);
						gamengine.setfoundanswer1(true);
					}
					break;

				}
			}
	}

	/**
	 * Code 0 writes the points and code 1 writes the answer; any other code is ignored.
	 */
	public void setAnswertofield2(int ansint, String ans) {
		switch (ansint) {
		case 0:

			textview_points.setText(ans);
			break;
		case 1:
			text_answer.setText(ans);
			break;

		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_info:

			new AlertDialog.Builder(this)
					.setIcon(R.drawable.battlesm)
					.setTitle(String.valueOf(getText(R.string.app_name)))
					.setMessage(String.valueOf(getText(R.string.lb_infotext)))
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}

							}).show();
			break;
		case R.id.menu_exit:
			finish();
			break;

		case R.id.menu_mail:
			// The level is reported as the one-based question number, not the position, so
			// position 0 mapped to question 4 shows "Level:5".
			String mailtext = "Bitte erläutern Sie den Fehler, den Sie gefunden haben:"
					+ "\n\n\nDen unten aufgeführten Text nicht löschen\n"
					+ "Level:"
					+ (questionarray[lvl] + 1)
					+ "\n"
					+ "Frage:"
					+ gamengine.getQuestionatNumber(questionarray[lvl])
					+ "\n";

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("mailto:support@mailhost.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT,
					"Familien Quiz Duell -> Hinweis");
			intent.putExtra(Intent.EXTRA_TEXT, mailtext);

			startActivity(intent);

			break;

		}
		return true;
	}

	/**
	 * Resets the thumb to down and shows the answer from finalanswerarray, indexed by position lvl
	 * rather than by question number.
	 */
	public void setAllFields() {
		image_thumb.setImageResource(R.drawable.thumbdown);
		textview_question
				.setText(gamengine.getQuestionatNumber(questionarray[lvl]));

		text_answer.setText(gamengine.finalanswerarray[lvl]);

	}

	/**
	 * Entry 0 is the points and entry 1 is the answer text.
	 */
	public List<String> getAllFieldValues() {
		arrayvaluelist = new ArrayList<String>();
		fieldvalue = Base64
				.encodeToString(textview_points.getText().toString().getBytes(),
						Base64.DEFAULT);
		// Base64.DEFAULT adds line breaks, so "12" encodes to "MTI=\n" and is stored as "MTI=".
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue); // 0

		fieldvalue = Base64.encodeToString(text_answer.getText().toString()
				.getBytes(), Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue); // 1

		return arrayvaluelist;
	}

	/**
	 * Wraps forward: with 10 questions, lvl 9 becomes 10 and then resets to 0.
	 */
	public void pushnextlevelButtonfunction() {
		lvl++;
		if (lvl >= questionarray.length)
			lvl = 0;
		
		// Any failure while hiding the keyboard is ignored, so moving to the next question still
		// happens.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					FinalChallengeAct.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext_check.getWindowToken(), 0);
			getWindow()
			.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}

		catch (Exception e) {
		}

		setAllFields();
	}

	public void pushcheckButtonfunction() {

		// Result 0 means correct: the input is cleared, the thumb goes up, and sound 1 plays if
		// the preference allows it (default on). Result 2 shows the neutral thumb, and any other
		// result counts as wrong.
		if (gamengine.checkFinalWord(edittext_check.getText().toString(),
				questionarray[lvl]) == 0) {
			edittext_check.setText("");
			image_thumb.setImageResource(R.drawable.thumbup);
			if (sharedPrefs.getBoolean("checkboxPref", true)) {
				music.playSound(1);
			}
		} else if (gamengine.checkFinalWord(edittext_check.getText().toString(),
				questionarray[lvl]) == 2)
			image_thumb.setImageResource(R.drawable.thumb);

		else {
			image_thumb.setImageResource(R.drawable.thumbdown);
			if (sharedPrefs.getBoolean("checkboxPref", true)) {
				music.playSound(2);
			}
		}

		// Once the engine reports every answer found, the soft keyboard is hidden.
		if (gamengine.allAnswersFound()) {

			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						FinalChallengeAct.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edittext_check.getWindowToken(), 0);
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}

			catch (Exception e) {
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.edittext_check:
			// Tapping the field removes the lb_enter placeholder text so the user can type.
			if (edittext_check.getText().toString().equals(getResources()
					.getString(R.string.lb_enter)))
				edittext_check.setText("");

			break;

		case R.id.button_nexlev1:

			pushnextlevelButtonfunction();
			break;

		case R.id.bt_check:

			pushcheckButtonfunction();
			break;

		case R.id.button_prelev1:
		case R.id.button_prelev:

			// Wraps backward: position 0 moves to the last index.
			lvl--;
			if (lvl < 0)
				lvl = questionarray.length - 1;

			setAllFields();
			if (edittext_check.getText().toString().equals(""))
				edittext_check.setText(getResources().getString(
						R.string.lb_enter));

			break;
		case R.id.button_nexlev:
			pushnextlevelButtonfunction();

			break;
		// Non-empty input is checked before moving on, so skipping with an empty field plays no
		// sound.
		case R.id.bt_forward:
			if (!edittext_check.getText().toString().equals(""))
				pushcheckButtonfunction();
			pushnextlevelButtonfunction();

			break;
		case R.id.button_submit_finalhighscore:
			act = new Intent(FinalChallengeAct.this, SubmitFinalHighScore.class);
			startActivityForResult(act, 0);

			break;
		case R.id.button_newgame:
			newGame();

			break;

		}

		// Runs after every click and shows a one-based position, so lvl 2 of 10 reads "3/10".
		textview_levelnumber.setText(lvl + 1 + "/" + questionarray.length); 

	}

	/**
	 * Each outer pass sleeps one second. If a game is active, it resets cd to gametime and counts
	 * down once per second, posting r each time, then posts r once more with cd at 0 so r ends the
	 * round. While no round runs, r is still posted every second.
	 */
	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(1000);
				if (newgame) {
					cd = gametime;
					while (cd > 0) {
						Thread.sleep(1000);
						handler.post(r);
						cd--;
					}
				}
				handler.post(r);

			} catch (InterruptedException e) {
				// onDestroy interrupts the thread during a sleep, and returning here ends it.
				e.printStackTrace();
				return;
			}
		}

	}
}
