/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity made from a string of source code.
 */
public class TextualSourceEntity implements Entity {

	private final String name;

	private final List<String> lines = new ArrayList<String>();

	public TextualSourceEntity(String name, String code) throws IOException {
		this.name = name;
		BufferedReader reader = new BufferedReader(new StringReader(code));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
			lines.add(line);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<String> getLines() {
		return lines;
	}

	@Override
	public boolean isRelevant(int index) {
		String line = lines.get(index).trim();
		return !line.startsWith("//") && !line.startsWith("/*") && !line.startsWith("*")
				&& line.matches(".*[\\p{L}\\p{N}].*");
	}

	public long getNoOfRelevantLines() {
		long count = 0;
		for (int i = 0; i < lines.size(); i++)
			if (isRelevant(i))
				count++;
		return count;
	}
}
