package de.lornevo.challenge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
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

public class ChallengeAct extends AppCompatActivity implements android.view.View.OnClickListener {

	// our dynamic widgets from the content ui
	EditText edittext_check;
	ImageView image_thumb;
	TextView textview_question;
	TextView textview_tip;
	TextView textview_points;
	TextView textview_levelnumber;
	TextView text_answer1;
	TextView text_answer2;
	TextView text_answer3;
	TextView text_answer4;
	TextView text_answer5;
	Button button_help1;
	Button button_help2;
	Button button_help3;
	Button button_help4;
	Button button_help5;
	Button button_check;
	Button button_prelev;
	Button button_prelev1;
	Button button_nexlev;
	Button button_nexlev1;

	// misc system variables

	FileHandling levelfilehandling;
	String fieldvalue;
	LevenshteinDistance ld;
	public List<String> arrayvaluelist;
	public Music music; 

	// own game engine 

	Gameengine gamengine;  // hold the game intelligence

	// level variables

	String lvlfilename;    // filename of a level
	int lvl;


	/**
	 * Level files live in a dot-prefixed directory on external storage, named ".lvl" followed by
	 * the level number.
	 */
	File root = Environment.getExternalStorageDirectory();

	// directory and filename of finished levels

	String dirname = root + "/.Challenge/";
	String filename = ".lvl";

	// preferences variables
	
	public SharedPreferences sharedPrefs;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challange);

		// assign our content widgets to the widget objects

		edittext_check = (EditText)findViewById(R.id.edittext_check);
		image_thumb =(ImageView)findViewById(R.id.image_thumb);
		textview_tip = (TextView)findViewById(R.id.textview_tip);
		textview_question = (TextView)findViewById(R.id.textview_question);
		textview_points = (TextView)findViewById(R.id.textview_points);
		textview_levelnumber = (TextView)findViewById(R.id.textview_levelnumber);
		text_answer1 = (TextView)findViewById(R.id.text_answer1);
		text_answer2 = (TextView)findViewById(R.id.text_answer2);
		text_answer3 = (TextView)findViewById(R.id.text_answer3);
		text_answer4 = (TextView)findViewById(R.id.text_answer4);
		text_answer5 = (TextView)findViewById(R.id.text_answer5);
		button_help1 = (Button)findViewById(R.id.bt_help1);
		button_help2 = (Button)findViewById(R.id.bt_help2);
		button_help3 = (Button)findViewById(R.id.bt_help3);
		button_help4 = (Button)findViewById(R.id.bt_help4);
		button_help5 = (Button)findViewById(R.id.bt_help5);
		button_check = (Button)findViewById(R.id.bt_check);
		button_prelev = (Button)findViewById(R.id.button_prelev);
		button_prelev1 = (Button)findViewById(R.id.button_prelev1);
		button_nexlev = (Button)findViewById(R.id.button_nexlev);
		button_nexlev1 = (Button)findViewById(R.id.button_nexlev1);

		// what to do if user clicks into any of the fields in the content screen

		button_help1.setOnClickListener(this);
		button_help2.setOnClickListener(this);
		button_help3.setOnClickListener(this);
		button_help4.setOnClickListener(this);
		button_help5.setOnClickListener(this);
		button_check.setOnClickListener(this);
		button_prelev.setOnClickListener(this);
		button_prelev1.setOnClickListener(this);
		button_nexlev.setOnClickListener(this);
		button_nexlev1.setOnClickListener(this);
		edittext_check.setOnClickListener(this);

		// get searchpath for already finished levels and create a new levelpath string

		levelfilehandling = new FileHandling(dirname, filename);


		// if prevously awarded with points reset all values and levels


		if (getIntent().getBooleanExtra("RESET", false)) {
			// Runs before the scan below, so after a reset the scan finds no files and play
			// restarts at level 0.
			Log.e(this.getClass().getName(), "levelfilehandling.deleteDirectory()");
			levelfilehandling.deleteAllFilesinDir();

		}           	   

		// search for last finished level, count all available levelfiles 0-700!!!

		int g;
		// Probes .lvl0, .lvl1, … for the first missing file and steps back one, so g is the
		// highest level whose file exists. Example: .lvl0 to .lvl4 exist and .lvl5 does not, so g
		// = 4. If all 700 exist the loop ends without stepping back and g = 700.
		for (g=0; g<700; g++) {
			levelfilehandling = new FileHandling(dirname,filename+g);
			if (! levelfilehandling.existsFile()) {
				g--;
				break;
			}
		}

		// Each probe built its own FileHandling and created the directory on the way. This object
		// is not used again.
		levelfilehandling = null;

		// no level finished

		if (g<0) g=0;

		// init our game engine


		gamengine = new Gameengine(g);
		// give the main act to the engine to have access to same variables
		gamengine.setMainAct(this);

		// show the question of the current level

		textview_question.setText(gamengine.getQuestion());
		button_nexlev.setVisibility(View.INVISIBLE);
		button_nexlev1.setVisibility(View.INVISIBLE);

		// init our file sounds
		
		music = new Music();
		music.initSounds(this);
		music.addSound(1, R.raw.found);
		music.addSound(2, R.raw.notfound);
		// Shown as a 1-based level over getAvailableLevels()-1. Example: level 0 with 11 available
		// shows "1/10".
		textview_levelnumber.setText((gamengine.getLevel()+1)+"/"+(gamengine.getAvailableLevels()-1));
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (gamengine.allAnswersFound()) {
			// The next-level buttons appear only when every answer is found and the level lies in
			// [0, getAvailableLevels()). The same check guards every place these buttons are
			// shown.
			if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
				button_nexlev.setVisibility(View.VISIBLE);
				button_nexlev1.setVisibility(View.VISIBLE);

			}

		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//Back KEY Code: 4

		if(keyCode==KeyEvent.KEYCODE_BACK) { //hard or soft button back was pressed

			// Saves the current answers. Returning true consumes the back key, so the activity is
			// not closed by it.
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}





	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.challengemenu, menu);
		return true;
	}




	// set or get the score value



	public void setScore(int sco) {


		textview_points.setText(String.valueOf(sco));

	}

	public int getScore() {
		// Throws NumberFormatException if the points text is not a plain integer, for example when
		// it is empty.
		return Integer.parseInt(textview_points.getText().toString());
	}

	// fill the answer fields String List with values



	public void setAnswertofield(List<String> tmparlist) {

		if (tmparlist==null) return;

		// Index 0 holds the points and is skipped here. Indices 1 to 5 map to the five answer
		// fields and anything beyond 5 is ignored. This is the same order getAllFieldValues
		// writes.
		for (int d=0; d<tmparlist.size(); d++ ) {
			fieldvalue = new String(Base64.decode(tmparlist.get(d), Base64.DEFAULT));
			switch(d) {
			case 1:
				// An empty decoded entry leaves both the field and the engine's found flag
				// unchanged.
				if (! fieldvalue.equals("")) {
					text_answer1.setText(fieldvalue);
					gamengine.setfoundanswer1(true);
				}
				break;
			case 2:
				if (! fieldvalue.equals("")) {
					text_answer2.setText(fieldvalue);
					gamengine.setfoundanswer2(true);
				}
				break;
			case 3:
				if (! fieldvalue.equals("")) {
					text_answer3.setText(fieldvalue);
					gamengine.setfoundanswer3(true);
				}
				break;
			case 4:
				if (! fieldvalue.equals("")) {
					text_answer4.setText(fieldvalue);
					gamengine.setfoundanswer4(true);
				}
				break;
			case 5:
				if (! fieldvalue.equals("")) {
					text_answer5.setText(fieldvalue);
					gamengine.setfoundanswer5(true);
				}
				break;
			}
		}



	}


	/**
	 * Index 0 targets the points view, 1 to 5 the answer fields. Any other index is ignored.
	 */
	public void setAnswertofield2(int ansint, String ans) {

		switch(ansint) {
		case 0:
			textview_points.setText(ans);
			break;
		case 1:
			text_answer1.setText(ans);
			break;
		case 2:
			text_answer2.setText(ans);
			break;
		case 3:
			text_answer3.setText(ans);
			break;
		case 4:
			text_answer4.setText(ans);
			break;
		case 5:
			text_answer5.setText(ans);
			break;
		}

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_info:
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.battlesm)
			.setTitle(String.valueOf(getText(R.string.app_name)))
			.setMessage(String.valueOf(getText(R.string.lb_infotext)))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.show();	  
			break;
		case R.id.menu_exit:
			finish();
			break;
		case R.id.menu_mail:


			// Carries the 1-based level number and the current question into the mail body.
			String mailtext = "Bitte erl\u00e4utern Sie den Fehler, den Sie gefunden haben:\n\n\n"+"Den unten aufgef\u00fchrten Text nicht l\u00f6schen\nLevel:"+(gamengine.getLevel()+1)+"\nFrage:"+gamengine.getQuestion()+"\n";



			Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse("mailto:support@quizapp.example"));
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Familien Quiz Duell -> Hinweis");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailtext);

			startActivity(emailIntent);


			break;
		}
		// Every menu item, including unknown ones, is reported as handled.
		return true;
	}

	// set all fields if a new question will be choosen

	public void setAllFields() {

		textview_question.setText(gamengine.getQuestion());
		text_answer1.setText("");
		text_answer2.setText("");
		text_answer3.setText("");
		text_answer4.setText("");
		text_answer5.setText("");
		textview_tip.setText("");

	}

	// get all fields value in a String Array

	public List<String> getAllFieldValues() {
		arrayvaluelist = new ArrayList<String>();

		fieldvalue = Base64.encodeToString(textview_points.getText().toString().getBytes(),Base64.DEFAULT);
		// Base64.DEFAULT inserts line breaks. They are removed so that each value takes exactly
		// one line in the level file, which is written and read back line by line.
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		// The order must stay points, answer1 … answer5 to match setAnswertofield.
		arrayvaluelist.add(fieldvalue);

		fieldvalue = Base64.encodeToString(text_answer1.getText().toString().getBytes(),Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue);
		fieldvalue = Base64.encodeToString(text_answer2.getText().toString().getBytes(),Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue);
		fieldvalue = Base64.encodeToString(text_answer3.getText().toString().getBytes(),Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue);
		fieldvalue = Base64.encodeToString(text_answer4.getText().toString().getBytes(),Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue);
		fieldvalue = Base64.encodeToString(text_answer5.getText().toString().getBytes(),Base64.DEFAULT);
		fieldvalue = fieldvalue.replaceAll("(\\r|\\n)", "");
		arrayvaluelist.add(fieldvalue);

		return arrayvaluelist;
	}

	public void onClick(View v) {

		switch(v.getId()) {

		case R.id.bt_help1:
			textview_tip.setText(gamengine.getTip(1));
			break;
		case R.id.bt_help2:
			textview_tip.setText(gamengine.getTip(2));
			break;
		case R.id.bt_help3:
			textview_tip.setText(gamengine.getTip(3));
			break;
		case R.id.bt_help4:
			textview_tip.setText(gamengine.getTip(4));
			break;
		case R.id.bt_help5:
			textview_tip.setText(gamengine.getTip(5));
			break;
		case R.id.edittext_check:
			// clear the checker input view if clicked in with default text
			if (edittext_check.getText().toString().equals(getResources().getString(R.string.lb_enter)))
				edittext_check.setText("");
			break;
		case R.id.bt_check:

			// set the ok/error image depending on right/wrong answer
			if (gamengine.checkWord(edittext_check.getText().toString())==0) {


				edittext_check.setText("");
				image_thumb.setImageResource(R.drawable.thumbup);
				// Sound is on unless the "checkboxPref" preference has been stored as false.
				if (sharedPrefs.getBoolean("checkboxPref", true))
					music.playSound(1); // play sound if answer was found
			}
			else {
				// checkWord is evaluated again on the same text. Result 0 clears the input and
				// shows thumbs up, 2 shows the plain thumb with no sound, and any other value
				// shows thumbs down.
				if (gamengine.checkWord(edittext_check.getText().toString())==2) {

					image_thumb.setImageResource(R.drawable.thumb);

				} else {
					image_thumb.setImageResource(R.drawable.thumbdown);
					if (sharedPrefs.getBoolean("checkboxPref", true))
						music.playSound(2); // play sound if answer was not found
				}
			}
			// show next level switch if all answers were found for one question
			if (gamengine.allAnswersFound()) {
				if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
					button_nexlev.setVisibility(View.VISIBLE);
					button_nexlev1.setVisibility(View.VISIBLE);

				}


				// hide keyboard after successfully answered all ?

				try {

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(edittext_check.getWindowToken(), 0);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				} catch (Exception e) {
					// nothing
				}

			} 

			// write the values to the sdcard in the current levelfile
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			break;
		case R.id.button_prelev:
			// The old level's answers are saved before the engine is replaced. After the next line
			// getLevel() refers to the new level.
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			// init new game engine for the previous level (actual level number -1)
			gamengine = new Gameengine(gamengine.getLevel()-1);
			// set all remaining fields of the screen
			setAllFields();
			gamengine.setMainAct(this);
			if (gamengine.allAnswersFound()) {
				if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
					button_nexlev.setVisibility(View.VISIBLE);
					button_nexlev1.setVisibility(View.VISIBLE);

				}

			}

			// initalize the checker value exits only once
			if (edittext_check.getText().toString().equals("")) {
				edittext_check.setText(getResources().getString(R.string.lb_enter));
			}
			break;

		case R.id.button_prelev1:
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			// init new game engine for the previous level (actual level number -1)
			gamengine = new Gameengine(gamengine.getLevel()-1);
			// set all remaining fields of the screen
			setAllFields();
			gamengine.setMainAct(this);
			if (gamengine.allAnswersFound()) {
				if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
					button_nexlev.setVisibility(View.VISIBLE);
					button_nexlev1.setVisibility(View.VISIBLE);

				}

			}

			// initalize the checker value exits only once
			if (edittext_check.getText().toString().equals("")) {
				edittext_check.setText(getResources().getString(R.string.lb_enter));
			}
			break;

		case R.id.button_nexlev1:
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			// init new game engine for the next level (actual level number +1)
			gamengine = new Gameengine(gamengine.getLevel()+1);
			// set all remaining fields of the screen
			setAllFields();
			gamengine.setMainAct(this);
			// Hidden first, then shown again only if the new level is already fully answered.
			button_nexlev.setVisibility(View.INVISIBLE);
			button_nexlev1.setVisibility(View.INVISIBLE);

			if (gamengine.allAnswersFound()) {

				if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
					button_nexlev.setVisibility(View.VISIBLE);
					button_nexlev1.setVisibility(View.VISIBLE);

				}

			}
			// initalize the checker value exits only once
			if (edittext_check.getText().toString().equals("")) {
				edittext_check.setText(getResources().getString(R.string.lb_enter));
			}



			break;


		case R.id.button_nexlev:
			gamengine.writeLevelResultstoFile(getAllFieldValues());
			// init new game engine for the next level (actual level number +1)
			gamengine = new Gameengine(gamengine.getLevel()+1);
			// set all remaining fields of the screen
			setAllFields();
			gamengine.setMainAct(this);
			button_nexlev.setVisibility(View.INVISIBLE);
			button_nexlev1.setVisibility(View.INVISIBLE);
			// hide next button and show again if allready answered questions are there
			if (gamengine.allAnswersFound()) {

				if ((gamengine.getLevel()<gamengine.getAvailableLevels()) && (gamengine.getLevel()>=0)) {
					button_nexlev.setVisibility(View.VISIBLE);
					button_nexlev1.setVisibility(View.VISIBLE);

				}

			}
			// initalize the checker value exits only once
			if (edittext_check.getText().toString().equals("")) {
				edittext_check.setText(getResources().getString(R.string.lb_enter));
			}



			break;
		}
		// update level counter from actual to available levels
		textview_levelnumber.setText((gamengine.getLevel()+1)+"/"+(gamengine.getAvailableLevels()-1));

	}


}
