/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.util;

import java.util.HashMap;

/** A hash table of its keys' own equality; null values are allowed. */
public class NaturalHashTable extends HashMap<Object, Object> {

	private static final long serialVersionUID = 1L;

}
