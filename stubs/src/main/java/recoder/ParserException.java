/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder;

public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
