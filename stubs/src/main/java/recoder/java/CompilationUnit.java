/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.java;

import recoder.io.DataLocation;

/** A parsed source file. */
public class CompilationUnit {

	private final com.github.javaparser.ast.CompilationUnit unit;

	private final DataLocation location;

	public CompilationUnit(com.github.javaparser.ast.CompilationUnit unit, DataLocation location) {
		this.unit = unit;
		this.location = location;
	}

	public com.github.javaparser.ast.CompilationUnit getUnit() {
		return unit;
	}

	public DataLocation getDataLocation() {
		return location;
	}

	/** The unit printed back as source. */
	public String toSource() {
		return unit.toString();
	}
}
