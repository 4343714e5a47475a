/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;

import recoder.ParserException;
import recoder.java.CompilationUnit;
import recoder.list.CompilationUnitList;

public class SourceFileRepository {

	private final ProjectSettings settings;

	public SourceFileRepository(ProjectSettings settings) {
		this.settings = settings;
	}

	/**
	 * Parses the files that the filter accepts in the folders of the search path and below, by
	 * path. A file that does not parse goes to the error handler, which may stop the load, and
	 * is left out.
	 */
	public CompilationUnitList getAllCompilationUnitsFromPath(FilenameFilter filter) throws ParserException {
		CompilationUnitList units = new CompilationUnitList();
		JavaParser parser = new JavaParser();
		for (String entry : settings.getSearchPathList())
			collect(new File(entry), filter, parser, units);
		return units;
	}

	private void collect(File dir, FilenameFilter filter, JavaParser parser, CompilationUnitList units) throws ParserException {
		File[] entries = dir.listFiles();
		if (entries == null)
			return;
		Arrays.sort(entries);
		for (File f : entries) {
			if (f.isDirectory()) {
				collect(f, filter, parser, units);
			} else if (filter.accept(dir, f.getName())) {
				try {
					ParseResult<com.github.javaparser.ast.CompilationUnit> result = parser.parse(f);
					if (result.isSuccessful())
						units.add(new CompilationUnit(result.getResult().get(), new DataLocation(f)));
					else
						report(new ParserException(f + ": " + result.getProblems()));
				} catch (IOException e) {
					report(new ParserException(f + ": " + e.getMessage()));
				}
			}
		}
	}

	private void report(ParserException e) throws ParserException {
		if (settings.getErrorHandler() == null)
			throw e;
		settings.getErrorHandler().reportError(e);
	}
}
