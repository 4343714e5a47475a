/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.list;

import java.util.ArrayList;

import recoder.java.CompilationUnit;

public class CompilationUnitList extends ArrayList<CompilationUnit> {

	private static final long serialVersionUID = 1L;

	public CompilationUnit getCompilationUnit(int index) {
		return get(index);
	}
}
