/*
 * Wraps a SoundPool that plays up to four streams at once, mapping indexes chosen by the caller to
 * loaded sample ids. initSounds must run before addSound, and addSound must run for an index
 * before playSound uses it.
 */
package de.lornevo.challenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Music {

	SoundPool soundpool;
	HashMap<Integer, Integer> soundmap;
	Context context;

	public void initSounds(Context c) {
		context = c;
		soundpool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundmap = new HashMap<Integer, Integer>();
	}

	// load the raw sound resource under index
	public void addSound(int index, int rawId) {
		soundmap.put(index, soundpool.load(context, rawId, 1));
	}

	public void playSound(int index) {
		// Plays once at full volume on both channels, at normal speed, with no loop.
		soundpool.play(soundmap.get(index), 1, 1, 1, 0, 1f);
	}
}
