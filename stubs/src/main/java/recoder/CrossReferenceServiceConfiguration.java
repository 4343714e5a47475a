/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder;

import recoder.io.ProjectSettings;
import recoder.io.SourceFileRepository;
import recoder.service.CrossReferenceSourceInfo;
import recoder.service.NameInfo;
import recoder.service.SourceInfo;

/**
 * The services of one analysis. Its project settings take their search path from the class path
 * as it is when the configuration is made.
 */
public class CrossReferenceServiceConfiguration {

	private final ProjectSettings projectSettings = new ProjectSettings();

	private final SourceFileRepository sourceFileRepository = new SourceFileRepository(projectSettings);

	private final CrossReferenceSourceInfo sourceInfo = new CrossReferenceSourceInfo();

	private final NameInfo nameInfo = new NameInfo();

	public ProjectSettings getProjectSettings() {
		return projectSettings;
	}

	public SourceFileRepository getSourceFileRepository() {
		return sourceFileRepository;
	}

	public SourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public NameInfo getNameInfo() {
		return nameInfo;
	}
}
