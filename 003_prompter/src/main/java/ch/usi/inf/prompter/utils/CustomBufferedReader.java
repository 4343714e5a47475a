package ch.usi.inf.prompter.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A BufferedReader that reads what is left of its input in one call.
 */
public class CustomBufferedReader extends BufferedReader {

	public CustomBufferedReader(Reader in) {
		super(in);
	}

	public CustomBufferedReader(File file) throws FileNotFoundException {
		super(new FileReader(file));
	}

	/**
	 * The lines joined by "\n", without a trailing one.
	 */
	public String readAllLinesAsString() throws IOException {
		return String.join("\n", readAllLinesAsList());
	}

	public List<String> readAllLinesAsList() throws IOException {
		List<String> lines = new ArrayList<String>();
		String line;
		while ((line = readLine()) != null)
			lines.add(line);
		return lines;
	}
}
