/*
 * Main menu screen. onCreate sends every button to the single onClick dispatcher, loads the
 * default shared preferences, builds a reusable rate dialog, and then launches StartAnimAct on top
 * of the menu. Taps and options-menu items start the matching activity, mostly with
 * startActivityForResult and request code 0; no result handler exists here, so results are
 * ignored. Both exit paths read the same "checkboxratePref" flag to choose between showing the
 * rate dialog and finishing at once. Starting either game also launches Adactivity right after it,
 * so Adactivity opens on top of the game.
 */
package de.lornevo.challenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.File;

public class StartAct extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Looked up once in onCreate; all share this activity as listener, so onClick tells them apart
	 * by view id.
	 */
	Button bt_newgame,
	bt_newfinalgame,
	bt_help,
	bt_highscore,
	bt_preferences,
	bt_exit,
	bt_buy;
	/**
	 * Reused for every launched screen; only the most recent Intent is kept.
	 */
	Intent act;
	Intent adintent;
	Integer lvl = 0;
    private SharedPreferences myPreference;
    File root = Environment.getExternalStorageDirectory();
    /**
     * Same hidden folder and ".high" name as SubmitHighScore, so both classes address one file.
     */
    String dirname = root + "/.Challenge/";
    String highscorefilename = ".high";
    FileHandling highscorefilehandling;
    /**
     * Taken once from myPreference and reused; edits reach storage only when commit is called.
     */
    SharedPreferences.Editor editor;
    /**
     * Built once and shown from both exit paths; each show() creates a new dialog from the same
     * builder.
     */
    private AlertDialog.Builder ratealertboxbuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MultiDex.install(this);
		setContentView(R.layout.activity_start);

		bt_newgame = (Button) findViewById(R.id.button_newgame);
		bt_newfinalgame = (Button) findViewById(R.id.button_newfinalgame);
		bt_help = (Button) findViewById(R.id.button_help);
		bt_highscore = (Button) findViewById(R.id.button_highscore);
		bt_preferences = (Button) findViewById(R.id.button_preferences);
		bt_exit = (Button) findViewById(R.id.button_exit);
		bt_buy = (Button) findViewById(R.id.button_buy);
		
		bt_newgame.setOnClickListener(this);
		bt_newfinalgame.setOnClickListener(this);
		bt_help.setOnClickListener(this);
		bt_highscore.setOnClickListener(this);
		bt_preferences.setOnClickListener(this);
		bt_exit.setOnClickListener(this);
		bt_buy.setOnClickListener(this);

		myPreference = PreferenceManager.getDefaultSharedPreferences(this);
		editor = myPreference.edit();
		
		highscorefilehandling = new FileHandling(dirname,highscorefilename);

        //Rate-Dialog:
        ratealertboxbuilder=new AlertDialog.Builder(this);
        ratealertboxbuilder.setMessage(R.string.lb_ratedialogsentence);
        // Opens the store listing, then finishes, so the menu is gone when the user comes back.
        ratealertboxbuilder.setPositiveButton(R.string.lb_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ok ==> open market
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.lornevo.challenge")));
                // close app:
                finish();
            }});
        // Closes without opening anything.
        ratealertboxbuilder.setNegativeButton(R.string.lb_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // close app:
                finish();
            }});

		// Started last, so the menu beneath is fully wired when the animation returns; request
		// code 0 is shared by every launch and never checked.
		act = new Intent(this, StartAnimAct.class);
		startActivityForResult(act, 0);
		}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.challengemenu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle menu item selection
	    switch (item.getItemId()) {
	    case R.id.menu_exit:
		    // The default of true means a user who never changed the setting sees the rate dialog
		    // before exiting.
		    if (myPreference.getBoolean("checkboxratePref", true)){
	            ratealertboxbuilder.show();
		    }else
	    	finish();
	        return true;
	    case R.id.menu_info:
		    new AlertDialog.Builder(this)
		    .setIcon(R.drawable.battlesm)
		    .setTitle(String.valueOf(getText(R.string.app_name)))
		    .setMessage(String.valueOf(getText(R.string.lb_infotext)))
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            // do nothing
		        }
		    })
		    .show();
	        return true;
	    // Opens a mail composer with a fixed subject and empty body; this case breaks instead of
	    // returning and reaches the final return true.
	    case R.id.menu_mail:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("mailto:info@quizapp.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Familien Quiz Duell -> Hinweis");
			intent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(intent);
			break;
	    default:
	        // Unrecognised items are reported as handled and never passed to super.
	        return true;
		}
		return true;
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_newgame:
			// When listPref holds "2", the game gets RESET=true and the preference is committed
			// back to "1" synchronously, so only one game is reset: "2" gives RESET and stores
			// "1", and the next tap starts without RESET.
			if (myPreference.getString("listPref", "1").equals("2"))
			{
				act = new Intent (this, ChallengeAct.class);
				act.putExtra("RESET", true);
				editor.putString("listPref", "1");
				editor.commit();
			}else
			act = new Intent (this, ChallengeAct.class);
			// The game starts first and Adactivity second, so Adactivity is the one on top.
			startActivityForResult(act, 0);
	        adintent = new Intent(this,Adactivity.class);
	        startActivityForResult(adintent, 0);

			break;
		case R.id.button_highscore:
			act = new Intent (this, HighscoreMenuAct.class);
			startActivityForResult(act, 0);

			break;
		case R.id.button_buy:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.lornevo.logikquiz")));
			break;
		case R.id.button_newfinalgame:
			act = new Intent (this, FinalChallengeAct.class);
			startActivityForResult(act, 0);
	        adintent = new Intent(this,Adactivity.class);
	        startActivityForResult(adintent, 0);
			break;
		case R.id.button_help:
			act = new Intent (this, HelpAct.class);
			startActivityForResult(act, 0);
			break;
		case R.id.button_preferences:
			// Unlike the other buttons, this uses the base context and a plain startActivity, with
			// no request code.
			act = new Intent (getBaseContext(), PrefsActivity.class);
			startActivity(act);
			break;
		case R.id.button_exit:
		    if (myPreference.getBoolean("checkboxratePref", true)){
	            ratealertboxbuilder.show();
		    }else
		    	finish();
		    break;
		}
		
	}
	
}
