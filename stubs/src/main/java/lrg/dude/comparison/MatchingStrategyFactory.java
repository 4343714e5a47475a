/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.comparison;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the line matching strategies by name. Lines are compared without their white space;
 * the threshold is the least similarity, in percent, at which two lines match.
 */
public class MatchingStrategyFactory {

	public static MatchingStrategy buildStrategy(String name, final int threshold) {
		if (name.equals("Exact Matching"))
			return (first, second) -> squeeze(first).equals(squeeze(second));
		if (name.equals("Levenshtein Distance"))
			return (first, second) -> similarity(chars(squeeze(first)), chars(squeeze(second))) >= threshold;
		if (name.equals("Tokenized Distance"))
			return (first, second) -> similarity(tokens(first), tokens(second)) >= threshold;
		throw new IllegalArgumentException("Unknown matching strategy: " + name);
	}

	private static String squeeze(String line) {
		return line.replaceAll("\\s+", "");
	}

	private static List<String> chars(String line) {
		return Arrays.asList(line.split(""));
	}

	/** Identifiers, numbers and single symbols. */
	private static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = Pattern.compile("\\w+|\\S").matcher(line);
		while (m.find())
			tokens.add(m.group());
		return tokens;
	}

	/** 100 less the edit distance of the two sequences in percent of the longer one. */
	private static double similarity(List<String> first, List<String> second) {
		int longest = Math.max(first.size(), second.size());
		if (longest == 0)
			return 100;
		int[] previous = new int[second.size() + 1];
		int[] current = new int[second.size() + 1];
		for (int j = 0; j <= second.size(); j++)
			previous[j] = j;
		for (int i = 1; i <= first.size(); i++) {
			current[0] = i;
			for (int j = 1; j <= second.size(); j++) {
				int cost = first.get(i - 1).equals(second.get(j - 1)) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return 100.0 * (longest - previous[second.size()]) / longest;
	}
}
