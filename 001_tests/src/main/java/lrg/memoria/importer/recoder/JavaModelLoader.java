package lrg.memoria.importer.recoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import lrg.memoria.core.Namespace;
import lrg.memoria.importer.recoder.recoder.MeMoJCCrossReferenceServiceConfiguration;
import lrg.memoria.utils.ProgressObserver;

import recoder.ParserException;
import recoder.service.CrossReferenceSourceInfo;

/**
 * Loads the model of a Java source tree, from its cache file when there is one; subclasses read
 * the sources.
 */
public abstract class JavaModelLoader {

	protected lrg.memoria.core.System system;

	protected MeMoJCCrossReferenceServiceConfiguration crsc;

	protected CrossReferenceSourceInfo sourceInfo;

	protected ProgressObserver loadingProgressObserver;

	/**
	 * @param sourcePaths the source folders, separated by the platform's path separator
	 * @param cachePath the file that holds the serialized model, or null for none
	 */
	public JavaModelLoader(String sourcePaths, String cachePath, ProgressObserver progressObserver) throws Exception {
		loadingProgressObserver = progressObserver;
		system = loadModelFromCacheOrFromSources(cachePath, sourcePaths);
	}

	public lrg.memoria.core.System getSystem() {
		return system;
	}

	/**
	 * Reads the model from modelPath when that file exists; else loads it from the sources and,
	 * with a modelPath, writes it there.
	 */
	protected lrg.memoria.core.System loadModelFromCacheOrFromSources(String modelPath, String sourceFilePaths) throws Exception {
		if (modelPath != null && new File(modelPath).exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(modelPath))) {
				return (lrg.memoria.core.System) in.readObject();
			}
		}
		loadModelFromSources(sourceFilePaths);
		resolveParticularNamespacesAndPackages();
		if (modelPath != null) {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(modelPath))) {
				out.writeObject(system);
			}
		}
		return system;
	}

	protected abstract void loadModelFromSources(String sourceFilePaths) throws ParserException;

	/**
	 * The global namespace holds the default package and the built-in types, so it is always
	 * there; a namespace left without classes (a package with no types, such as one holding only
	 * package-info.java) is dropped.
	 */
	protected void resolveParticularNamespacesAndPackages() {
		system.addNamespace(Namespace.GLOBAL);
		List<Namespace> empty = new ArrayList<Namespace>();
		for (Namespace n : system.getNamespaces())
			if (!n.getName().equals(Namespace.GLOBAL) && n.getClasses().isEmpty())
				empty.add(n);
		for (Namespace n : empty)
			system.removeNamespace(n);
	}

	/** Resolves the type names the model constructor collected. */
	protected void cleanUp() {
		DefaultModelRepository.getModelRepository().resolveTypes();
	}
}
