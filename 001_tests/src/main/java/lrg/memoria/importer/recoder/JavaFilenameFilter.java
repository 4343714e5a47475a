package lrg.memoria.importer.recoder;

import java.io.File;
import java.io.FilenameFilter;

import recoder.util.NaturalHashTable;

/**
 * Accepts the Java files that lie in one of the source folders (the keys of the table) or below.
 */
public class JavaFilenameFilter implements FilenameFilter {

	private final NaturalHashTable sourcePaths;

	public JavaFilenameFilter(NaturalHashTable sourcePaths) {
		this.sourcePaths = sourcePaths;
	}

	@Override
	public boolean accept(File dir, String name) {
		if (!name.endsWith(".java"))
			return false;
		for (Object path : sourcePaths.keySet())
			if (dir.getAbsoluteFile().toPath().normalize().startsWith(new File((String) path).getAbsoluteFile().toPath().normalize()))
				return true;
		return false;
	}
}
