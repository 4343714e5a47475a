/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

import java.util.ArrayList;

public class DuplicationList extends ArrayList<Duplication> {

	private static final long serialVersionUID = 1L;

}
