/*
 * Wraps one path, made by joining a directory string and a file name, to create, test, delete,
 * write and read line-based text files. The constructor creates the directory first, so later
 * writes have a place to go. Both writers truncate the file before writing.
 * getArrayListfromCsvFile gives back the lines or null. getStringfromCsvFile gives back the first
 * line or its default.
 */
package de.lornevo.challenge;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileHandling {

	public static String abc=null;
	String csvfilename;
	String csvdirname;
	List<String> arraylist = new ArrayList<String>();



	// constructor with SD card path and csv filename (the filename is valid for this filehandling object)
	public FileHandling(String dirname, String filename) {

		csvdirname = dirname;
		csvfilename = filename;

		// if we start the object the directory where the csvfile should be come up must be exists!

		generateDirectory();


	}




	public boolean existsFile() {
		// The parts are joined with no separator, so the directory string must end with "/"; for
		// example "/sd/.Challenge/" plus ".lvl3" names one file.
		File file = new File(csvdirname+csvfilename);
		return file.exists();
	}

	public  boolean deleteFile() {
		File file = new File(csvdirname+csvfilename);

		if (file.exists()) {
			file.delete();
			return true;
		}
		return false;			

	}


	public  void generateDirectory() {


		File csvDirectory = new File(csvdirname);



		if (!csvDirectory.exists()) {

			csvDirectory.mkdirs();
		}



	}

	public  void deleteAllFilesinDir() {


		File folder = new File(csvdirname);
		File[] listOfFiles = folder.listFiles();


		// listFiles returns null when the path is not a listable directory, and this loop then
		// throws NullPointerException; subdirectories are skipped, not removed.
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				listOfFiles[i].delete();
			}

		}    


	}



	public  void touchCsvFile() {
		try {
			// Append mode creates a missing file but leaves an existing file's content as it is.
			FileWriter out = new FileWriter(csvdirname + csvfilename,true);
			out.flush();
			out.close();
		} catch (IOException e) {
			Log.e("touchCsvFile", e.toString());
		}
	}


	public  void writeArrayListtoCsvFile(List<String> arlist) {
		touchCsvFile();
		try {
			// Opening without append truncates, so the file then holds only this list, one entry
			// per line.
			FileWriter out = new FileWriter(csvdirname + csvfilename);
			BufferedWriter writer = new BufferedWriter(out);
			for (int i = 0; i < arlist.size(); i++) {
				writer.write(arlist.get(i), 0, arlist.get(i).length());
				writer.newLine();

			}
			writer.close();
		} catch (IOException e) {
			Log.e("writeArrayListtoCsvFile", e.toString());
		}
	}


	public  void writeStringtoCsvFile(String str) {
		touchCsvFile();
		try {
			FileWriter out = new FileWriter(csvdirname + csvfilename);
			BufferedWriter writer = new BufferedWriter(out);
			writer.write(str);
			writer.close();
		} catch (IOException e) {
			Log.e("writeArrayListtoCsvFile", e.toString());
		}
	}




	public List<String> getArrayListfromCsvFile() {

		List<String> retarraylist = new ArrayList<String>();

		try {
			// java.io.File collapses the doubled slash this join produces, so the path names the
			// same file as existsFile checks.
			FileReader in = new FileReader(csvdirname + "/" + csvfilename);

			BufferedReader reader = new BufferedReader(
					in);
			String line;
			while ((line = reader.readLine()) != null) {
				retarraylist.add(line);
			}
			reader.close();
		} catch (IOException e) {
			Log.e("getArrayListfromCsvFile", e.toString());
			// Any failure returns null instead of a partial list, so callers must test for null.
			retarraylist=null;
		}

		catch (Exception e) {
			Log.e("getArrayListfromCsvFile", e.toString());

			retarraylist=null;
		}

		return retarraylist;

	}




	// read the first line of the file, "MA==" if the file can't be read
	public String getStringfromCsvFile() {
		String line="MA==";

		try {
			FileReader in = new FileReader(csvdirname + "/" + csvfilename);

			BufferedReader reader = new BufferedReader(
					in);

			line = reader.readLine();
			// An empty file makes readLine return null, so the method returns null, not "MA==".
			reader.close();
		} catch (IOException e) {

		}

		catch (Exception e) {

		}

		return line;

	}



}
