/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lrg.dude.comparison.MatchingStrategy;

/**
 * Searches the duplicated line runs between (and, if the parameters say so, within) entities on
 * its own thread, then tells its observers. Each run between two entities is reported once with
 * either entity as the reference.
 */
public class TextualProcessor extends Thread implements Subject {

	private final List<Entity> entities;

	private final Set<String> noiseLines;

	private final MatchingStrategy strategy;

	private final List<Observer> observers = new ArrayList<Observer>();

	private Parameters params = new Parameters(1, 0, 1, false);

	private final DuplicationList results = new DuplicationList();

	/**
	 * @param noiseLines lines that never match (compared trimmed), or null
	 */
	public TextualProcessor(List<Entity> entities, Set<String> noiseLines, MatchingStrategy strategy) {
		this.entities = entities;
		this.noiseLines = noiseLines;
		this.strategy = strategy;
	}

	public void setParams(Parameters params) {
		this.params = params;
	}

	@Override
	public void attach(Observer observer) {
		observers.add(observer);
	}

	public DuplicationList getSearchResults() {
		return results;
	}

	@Override
	public void run() {
		for (int a = 0; a < entities.size(); a++)
			for (int b = params.isSearchSelfDuplications() ? a : a + 1; b < entities.size(); b++)
				search(entities.get(a), entities.get(b));
		for (Observer o : observers)
			o.getDuplication(this);
	}

	private List<Integer> relevantLines(Entity entity) {
		List<Integer> relevant = new ArrayList<Integer>();
		for (int i = 0; i < entity.getLines().size(); i++)
			if (entity.isRelevant(i) && (noiseLines == null || !noiseLines.contains(entity.getLines().get(i).trim())))
				relevant.add(i);
		return relevant;
	}

	/** Walks every diagonal of the two entities' line matrix. */
	private void search(Entity first, Entity second) {
		List<Integer> ra = relevantLines(first), rb = relevantLines(second);
		for (int d = first == second ? 1 : 1 - ra.size(); d < rb.size(); d++) {
			int start = Math.max(0, -d);
			int length = Math.min(ra.size(), rb.size() - d) - start;
			boolean[] match = new boolean[Math.max(length, 0)];
			for (int k = 0; k < match.length; k++)
				match[k] = strategy.similar(first.getLines().get(ra.get(start + k)), second.getLines().get(rb.get(start + k + d)));
			scan(match, first, ra, start, second, rb, start + d);
		}
	}

	private void scan(boolean[] match, Entity first, List<Integer> ra, int offsetA, Entity second, List<Integer> rb, int offsetB) {
		int k = 0;
		while (k < match.length) {
			if (!match[k]) {
				k++;
				continue;
			}
			int begin = k, end = k, matched = 0;
			while (k < match.length) {
				int next = k;
				while (next < match.length && match[next] == match[k])
					next++;
				if (match[k]) {
					if (k > begin && next - k < params.getMinExactChunk())
						break;
					matched += next - k;
					end = next - 1;
				} else if (next - k > params.getMaxLineBias() || next == match.length) {
					break;
				}
				k = next;
			}
			if (matched >= params.getMinLength())
				report(first, ra.get(offsetA + begin), ra.get(offsetA + end), second, rb.get(offsetB + begin), rb.get(offsetB + end));
			k = end + 1;
		}
	}

	private void report(Entity first, int beginA, int endA, Entity second, int beginB, int endB) {
		CodeFragment inFirst = new CodeFragment(first, beginA + 1, endA + 1);
		CodeFragment inSecond = new CodeFragment(second, beginB + 1, endB + 1);
		results.add(new Duplication(inFirst, inSecond));
		results.add(new Duplication(inSecond, inFirst));
	}
}
