/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

/**
 * The search settings: a duplication holds at least minLength matching lines; a run may bridge
 * up to maxLineBias lines that do not match, when at least minExactChunk matching lines follow;
 * with searchSelfDuplications an entity is also searched against itself.
 */
public class Parameters {

	private final int minLength, maxLineBias, minExactChunk;

	private final boolean searchSelfDuplications;

	public Parameters(int minLength, int maxLineBias, int minExactChunk, boolean searchSelfDuplications) {
		this.minLength = minLength;
		this.maxLineBias = maxLineBias;
		this.minExactChunk = minExactChunk;
		this.searchSelfDuplications = searchSelfDuplications;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLineBias() {
		return maxLineBias;
	}

	public int getMinExactChunk() {
		return minExactChunk;
	}

	public boolean isSearchSelfDuplications() {
		return searchSelfDuplications;
	}
}
