/*
 * Holds the quiz table and the scoring rules, and drives the screen it is bound to. A screen
 * passes itself to setMainAct or setFinalMainAct, then hands typed words to checkWord or
 * checkFinalWord. The engine fills that screen's answer fields, raises its score and saves the
 * score Base64-encoded in a .Challenge folder on external storage. In level mode, foundanswer
 * records which of the current level's five answers were hit. In the final round, every playable
 * level is asked once in shuffled order and each question takes one answer, kept in
 * finalanswerarray; getrandomquestionsarray must run before checkFinalWord.
 */
package de.lornevo.challenge;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Gameengine {

	// each level: the question, its five answers (the first is worth 5 points, the last 1) and a
	// tip for each answer; the last entry closes the game and has no answers and no tips
	static final String[][] levels = {
		{"Nenne etwas, das man an den Strand mitnimmt.",
			"Handtuch", "Sonnencreme", "Sonnenbrille", "Badehose", "Sonnenschirm",
			"Zum Abtrocknen", "Schützt die Haut", "Schützt die Augen", "Zum Schwimmen", "Spendet Schatten"},
		{"Nenne ein Haustier.",
			"Hund", "Katze", "Hamster", "Kaninchen", "Wellensittich",
			"Bellt", "Miaut", "Läuft im Laufrad", "Hat lange Ohren", "Ein kleiner bunter Vogel"},
		{"Nenne etwas, das man zum Frühstück isst.",
			"Brötchen", "Müsli", "Marmelade", "Käse", "Wurst",
			"Vom Bäcker", "Mit Milch in der Schüssel", "Aus Früchten, süß", "Aus Milch, mit Löchern", "Vom Metzger"},
		{"Nenne ein Obst.",
			"Apfel", "Banane", "Birne", "Erdbeere", "Orange",
			"Fiel Newton auf den Kopf", "Gelb und krumm", "Form einer Glühbirne", "Rot mit Kernen außen", "Auch Apfelsine genannt"},
		{"Nenne etwas, das in einer Küche steht.",
			"Herd", "Kühlschrank", "Spüle", "Tisch", "Backofen",
			"Darauf wird gekocht", "Hält alles kalt", "Zum Abwaschen", "Daran wird gegessen", "Für Kuchen und Pizza"},
		{"Nenne eine Sportart.",
			"Fußball", "Tennis", "Schwimmen", "Handball", "Basketball",
			"Elf gegen elf", "Mit Schläger und Netz", "Im Wasser", "Mit der Hand ins Tor", "Der Ball muss in den Korb"},
		{"Nenne etwas, das man im Winter trägt.",
			"Mütze", "Schal", "Handschuhe", "Jacke", "Stiefel",
			"Für den Kopf", "Für den Hals", "Für die Hände", "Mit Reißverschluss", "Für die Füße"},
		{"Nenne ein Verkehrsmittel.",
			"Auto", "Bus", "Zug", "Fahrrad", "Flugzeug",
			"Hat vier Räder", "Hält an der Haltestelle", "Fährt auf Schienen", "Hat zwei Räder und Pedale", "Fliegt"},
		{"Nenne etwas, das man in der Schule braucht.",
			"Stift", "Heft", "Buch", "Schulranzen", "Lineal",
			"Zum Schreiben", "Mit leeren Seiten", "Zum Lesen", "Auf dem Rücken", "Für gerade Striche"},
		{"Nenne eine Farbe.",
			"Rot", "Blau", "Grün", "Gelb", "Schwarz",
			"Wie die Liebe", "Wie der Himmel", "Wie das Gras", "Wie die Sonne", "Wie die Nacht"},
		{"Glückwunsch! Du hast alle Level geschafft."}
	};

	/**
	 * Index into levels, which the constructor keeps between 0 and levels.length - 1; the highest
	 * index is the closing entry, which has no answers.
	 */
	int level;
	/**
	 * One flag per answer of the current level, index 0 for the 5-point answer; checkWord only
	 * ever sets flags to true, while setfoundanswer1 to 5 let the screen restore or clear them.
	 */
	boolean[] foundanswer = new boolean[5];
	ChallengeAct mainact;
	FinalChallengeAct finalmainact;
	/**
	 * Running total of the final round, starting at 0 for each engine and growing by 6 minus the
	 * number of each accepted answer.
	 */
	public int finalscore;
	/**
	 * The answer accepted at each position of the final round, or "" while that question is still
	 * open.
	 */
	public String[] finalanswerarray;

	File root = Environment.getExternalStorageDirectory();
	/**
	 * Folder for the .high, .finalhigh and .lvlN files; string concatenation inserts root's path.
	 */
	String dirname = root + "/.Challenge/";

	public Gameengine(int lvl) {
		// Clamps lvl into the table: with 11 entries, 99 becomes 10 (the closing entry) and -1
		// becomes 0, as lastLevelClosesTheGame checks.
		level = Math.max(0, Math.min(lvl, getAvailableLevels() - 1));
	}

	public int getAvailableLevels() {
		// Counts the closing entry too, so 11 entries give 10 playable levels.
		return levels.length;
	}

	public int getLevel() {
		return level;
	}

	public String getQuestion() {
		return levels[level][0];
	}

	public String getQuestionatNumber(int number) {
		return levels[number][0];
	}

	public String getTip(int number) {
		// Tip n sits after the question and the five answers, at index 5 + n, so getTip(1) gives
		// "Zum Abtrocknen", the tip for Handtuch; an entry without tips, such as the closing one,
		// gives "".
		return levels[level].length > 5 + number ? levels[level][5 + number] : "";
	}

	public void setfoundanswer1(boolean found) {
		foundanswer[0] = found;
	}

	public void setfoundanswer2(boolean found) {
		foundanswer[1] = found;
	}

	public void setfoundanswer3(boolean found) {
		foundanswer[2] = found;
	}

	public void setfoundanswer4(boolean found) {
		foundanswer[3] = found;
	}

	public void setfoundanswer5(boolean found) {
		foundanswer[4] = found;
	}

	public boolean allAnswersFound() {
		// foundanswer always has five entries, so a fresh engine answers false here.
		for (boolean found : foundanswer)
			if (!found) return false;
		return true;
	}

	// give the activity its score and the answers already found on this level
	public void setMainAct(ChallengeAct act) {
		// Stored first because checkWord later calls back into this screen.
		mainact = act;
		// .high holds the decimal text of the score encoded as writeScore writes it; a saved 15 is
		// decoded and parsed back to 15.
		act.setScore(Integer.parseInt(new String(Base64.decode(
				new FileHandling(dirname, ".high").getStringfromCsvFile(), Base64.DEFAULT))));
		// Restores this level's saved answers from .lvlN, where N is the level index, so that
		// found answers reappear after a restart.
		act.setAnswertofield(new FileHandling(dirname, ".lvl" + level).getArrayListfromCsvFile());
	}

	public void setFinalMainAct(FinalChallengeAct act) {
		finalmainact = act;
	}

	public void writeLevelResultstoFile(List<String> values) {
		// Writes the list the screen supplies to the same file that setMainAct reads back.
		new FileHandling(dirname, ".lvl" + level).writeArrayListtoCsvFile(values);
	}

	// 0: a new answer was found, 2: close to an answer or already found, 1: wrong
	public int checkWord(String word) {
		// An answer that was already found falls through to isClose, which returns 2 because the
		// word is at distance 0 from that answer.
		int answer = findAnswer(level, word);
		if (answer > 0 && !foundanswer[answer - 1]) {
			foundanswer[answer - 1] = true;
			mainact.setAnswertofield2(answer, levels[level][answer]);
			// Answer i is worth 6 - i points: Handtuch (1) adds 5 and Sonnenschirm (5) adds 1. The
			// base comes from the screen, so it includes earlier levels.
			int score = mainact.getScore() + 6 - answer;
			mainact.setScore(score);
			// Saved after every hit, so a new screen starts from the same total.
			writeScore(".high", score);
			return 0;
		}
		// The closing entry has no answers, so there every word, including "", gives 1.
		return isClose(level, word) ? 2 : 1;
	}

	// the playable levels in random order, with an empty answer for each
	public int[] getrandomquestionsarray() {
		// Yields 0 to 9: the - 1 leaves out the closing entry.
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 0; i < getAvailableLevels() - 1; i++)
			numbers.add(i);
		Collections.shuffle(numbers);
		int[] questions = new int[numbers.size()];
		// Replaced on every call, so a new final game forgets the answers accepted before.
		finalanswerarray = new String[numbers.size()];
		for (int i = 0; i < questions.length; i++) {
			questions[i] = numbers.get(i);
			// checkFinalWord calls equals on the slot, so every slot must hold a string rather
			// than null.
			finalanswerarray[i] = "";
		}
		return questions;
	}

	// as checkWord for question number, one answer a question of the final round
	public int checkFinalWord(String word, int number) {
		int answer = findAnswer(number, word);
		// position, the place on screen from 0 to 9, indexes finalanswerarray, while number is the
		// index of that question in levels.
		int position = finalmainact.getLevel();
		// Only the first correct answer to a question counts; a later one fails this test and then
		// gets 2 from isClose.
		if (answer > 0 && finalanswerarray[position].equals("")) {
			finalanswerarray[position] = levels[number][answer];
			// The final screen shows one answer field, hence the fixed 1.
			finalmainact.setAnswertofield2(1, finalanswerarray[position]);
			finalscore += 6 - answer;
			finalmainact.setScore(finalscore);
			writeScore(".finalhigh", finalscore);
			return 0;
		}
		return isClose(number, word) ? 2 : 1;
	}

	// the number (1-5) of the answer of level number that word names, 0 for none
	int findAnswer(int number, String word) {
		// The length bound keeps the loop inside the closing entry, which holds only its question.
		// equalsIgnoreCase against the trimmed word lets "  sonnenBRILLE " match answer 3.
		for (int i = 1; i <= 5 && i < levels[number].length; i++)
			if (levels[number][i].equalsIgnoreCase(word.trim())) return i;
		return 0;
	}

	boolean isClose(int number, String word) {
		// Both sides are lowercased with the same locale, so case never adds to the distance.
		String lowerword = word.trim().toLowerCase(Locale.GERMAN);
		// Two edits or fewer count as close: "sonenbrile" is two insertions away from
		// "sonnenbrille".
		for (int i = 1; i <= 5 && i < levels[number].length; i++)
			if (LevenshteinDistance.computeDistance(levels[number][i].toLowerCase(Locale.GERMAN), lowerword) <= 2)
				return true;
		return false;
	}

	void writeScore(String filename, int score) {
		// Stores the decimal score Base64-encoded without line breaks, the form setMainAct parses
		// back.
		new FileHandling(dirname, filename).writeStringtoCsvFile(
				Base64.encodeToString(String.valueOf(score).getBytes(), Base64.NO_WRAP));
	}
}
