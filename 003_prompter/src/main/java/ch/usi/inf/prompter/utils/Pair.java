/*
 * A mutable pair of two values of any types; the no-argument constructor leaves both null until
 * the setters run.
 */
package ch.usi.inf.prompter.utils;

public class Pair<F, S> {

	protected F first;
	protected S second;

	public Pair() {
	}

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public void setFirst(F first) {
		this.first = first;
	}

	public S getSecond() {
		return second;
	}

	public void setSecond(S second) {
		this.second = second;
	}
}
