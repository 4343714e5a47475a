/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.io;

import java.io.File;

/** Where a compilation unit was read from; its string form is "FILE:" and the path. */
public class DataLocation {

	private final File file;

	public DataLocation(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public String toString() {
		return "FILE:" + file.getPath();
	}
}
