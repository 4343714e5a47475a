/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.io;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import recoder.service.ErrorHandler;

public class ProjectSettings {

	private final Properties properties = new Properties();

	private final List<String> searchPath = Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator));

	private ErrorHandler errorHandler;

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/** The class path entries, in order. */
	public List<String> getSearchPathList() {
		return searchPath;
	}
}
