package ch.usi.inf.prompter.utils;

import org.eclipse.jdt.core.search.TypeNameRequestor;

/**
 * Keeps the resource path of the types found: the first one inside the project when there is
 * one, else the first one.
 */
public class TypeSearchRequestor extends TypeNameRequestor {

	private final String projectPath;

	private String path;

	public TypeSearchRequestor(String projectPath) {
		this.projectPath = projectPath;
	}

	@Override
	public void acceptType(int modifiers, char[] packageName, char[] simpleTypeName, char[][] enclosingTypeNames, String path) {
		boolean inProject = projectPath != null && path.startsWith(projectPath + "/");
		if (this.path == null || inProject && !this.path.startsWith(projectPath + "/"))
			this.path = path;
	}

	public String getPath() {
		return path;
	}
}
