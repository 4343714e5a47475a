/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.service;

import recoder.abstraction.ClassType;

public class NameInfo {

	private final ClassType javaLangObject = new ClassType("java.lang", "Object");

	public ClassType getJavaLangObject() {
		return javaLangObject;
	}
}
