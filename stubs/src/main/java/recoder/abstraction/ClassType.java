/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.abstraction;

/** A class known by its package and name. */
public class ClassType {

	private final String packageName, name;

	public ClassType(String packageName, String name) {
		this.packageName = packageName;
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return packageName + "." + name;
	}
}
