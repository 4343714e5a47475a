/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

import java.util.List;

/**
 * A named piece of source text that duplications are searched in.
 */
public interface Entity {

	String getName();

	/** The source lines, the first at index 0. */
	List<String> getLines();

	/** Whether a line takes part in the search: blank, comment and punctuation lines do not. */
	boolean isRelevant(int index);

}
