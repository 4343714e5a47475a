/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.service;

/** Decides what a problem found during an analysis does: it may throw to stop it. */
public interface ErrorHandler {

	void reportError(Exception e);

}
