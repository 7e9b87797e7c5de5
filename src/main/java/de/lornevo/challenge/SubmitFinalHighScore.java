/*
 * Shows the stored final-challenge score and sends it, together with a typed name, to a remote
 * score service. onCreate decodes the Base64 content of ".finalhigh" into the score view, creates
 * one unstarted worker thread, and relaxes the StrictMode thread policy through reflection.
 * Tapping submit with a non-empty name starts that thread. Its run builds the request from the
 * name field and the displayed score, opens and closes the connection without reading a reply, and
 * finishes the activity either way.
 */
package de.lornevo.challenge;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;

public class SubmitFinalHighScore extends AppCompatActivity implements View.OnClickListener, Runnable {
	
	public Button bt_submit;
	public Button bt_exit;
	public EditText et_name;
	public TextView tv_pointsvalue;

	FileHandling highscorefilehandling;

    File root = Environment.getExternalStorageDirectory();
    String dirname = root + "/.Challenge/";
    /**
     * Differs from SubmitHighScore only in this file name and the endpoint in run.
     */
    String highscorefilename = ".finalhigh";
	
	
	BufferedReader b;
	URL url;
	InputStream in;
	
	public Thread submitthread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submithighsore);

		bt_submit = (Button) findViewById(R.id.button_submit);
		bt_exit = (Button) findViewById(R.id.button_back_highscore);
		tv_pointsvalue = (TextView) findViewById (R.id.textview_highscore);
		et_name = (EditText) findViewById (R.id.et_name);
		
		bt_submit.setOnClickListener(this);
		bt_exit.setOnClickListener(this);
		
		highscorefilehandling = new FileHandling(dirname,highscorefilename);
		
		// The decoded text shown here is exactly what run later sends as the score.
		tv_pointsvalue.setText(new String( Base64.decode(highscorefilehandling.getStringfromCsvFile(), Base64.DEFAULT)));
		
		// A Thread can be started only once, so each instance of this activity can submit at most
		// one time.
		submitthread = new Thread(this);
		
		//workaround: relax the thread policy via reflection to allow network access
		try
	    { 
			// Classes, the LAX field and the method are found by name; any failure in this lookup
			// finishes the activity at once.
			Class<?> strictModeClass = Class.forName("android.os.StrictMode");
			Class<?> policyClass = Class.forName("android.os.StrictMode$ThreadPolicy");

			Object laxPolicy = policyClass.getField("LAX").get(null);
	        Method method_setThreadPolicy = strictModeClass.getMethod("setThreadPolicy", policyClass);
	        method_setThreadPolicy.invoke(null, laxPolicy);
		} catch (Exception ex) 
		{
			finish();
		};
		
	}	
	
	
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back_highscore:
			finish();
			break;
		case R.id.button_submit:
			// a thread starts only once; a tap queued while this one sleeps sends nothing more
			if(!et_name.getText().toString().isEmpty() && submitthread.getState() == Thread.State.NEW){
				submitthread.start();
				
				try {
					//wait for the submit thread before closing
					Thread.sleep(3000);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
	}


	public void run() {
		try {
			// Only the name is URL-encoded as UTF-8; the score text is appended exactly as the
			// view shows it.
			url = new URL("http://www.quizscores.example/android/finalchallenge.php?action=submit&admin_user=ADMIN_USER&admin_pass=ADMIN_PASSWORD&name=" + 
					URLEncoder.encode(et_name.getText().toString(), "UTF-8") + "&score=" + tv_pointsvalue.getText() + "&access_code=ACCESS_CODE");
			in = url.openStream();
			// Opening the stream sends the request; the response is closed unread, so a
			// server-side rejection goes unnoticed.
			in.close();
			finish();
			}catch (Exception e) { 
			// Finishing happens on failure as well, so the screen closes whatever the outcome.
			finish();		
			Log.e(getClass().getName(), "Exception");
			e.printStackTrace(); 
		} 
	}

	
}
