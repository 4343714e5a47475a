/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.comparison;

/**
 * Tells whether two lines of code count as the same line.
 */
public interface MatchingStrategy {

	boolean similar(String first, String second);

}
