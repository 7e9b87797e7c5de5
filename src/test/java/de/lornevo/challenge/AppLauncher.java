/*
 * Builds StartAct through its full lifecycle setup under Robolectric and prints its title. It then
 * prints the text of every TextView in its content tree, and finally the class of the first
 * activity it started. print walks the tree depth first, so texts come out in layout order, each
 * in brackets.
 */
package de.lornevo.challenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, from its launcher StartAct, under Robolectric, and prints what
 * the screen shows. Not a test: run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		StartAct act = Robolectric.buildActivity(StartAct.class).setup().get();
		System.out.println(act.getTitle());
		print(act.findViewById(android.R.id.content));
		// StartAct starts its title animation during setup, as StartActTest also checks, so this
		// line is expected to name that screen.
		Intent started = shadowOf(act).getNextStartedActivity();
		System.out.println("started: " + started.getComponent().getClassName());
	}

	static void print(View view) {
		if (view instanceof TextView)
			System.out.println("[" + ((TextView) view).getText() + "]");
		// The two instanceof tests are independent: TextViews are printed, and any ViewGroup is
		// then descended child by child.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
