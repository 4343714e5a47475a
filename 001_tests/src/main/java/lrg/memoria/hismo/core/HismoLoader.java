package lrg.memoria.hismo.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import lrg.memoria.core.Class;
import lrg.memoria.core.Namespace;
import lrg.memoria.utils.ProgressObserver;
import mcc.Declaration;
import mcc.ModelCapture;

/**
 * Loads the history of a system: each version from its sources, or all of them from the cache
 * files that an earlier load wrote.
 */
public class HismoLoader {

	/** Version folders of C++ sources, read by the C++ model capture tool. */
	public static final int CPP_SOURCES = 0;

	private static final List<String> BUILT_IN_TYPES = java.util.Arrays.asList("void", "bool", "char", "short", "int",
			"long", "float", "double", "unsigned", "signed", "wchar_t");

	private final SystemHistory systemHistory;

	/**
	 * Loads version i from paths[i] and, where cachePaths[i] is not null, writes it there. The
	 * three lists are parallel; a version that cannot be loaded stops the load.
	 */
	public HismoLoader(List<String> versionNames, List<String> paths, List<String> cachePaths, String name,
			ProgressObserver observer, int kind) {
		systemHistory = new SystemHistory(name);
		if (observer != null)
			observer.setMaxValue(versionNames.size());
		for (int i = 0; i < versionNames.size(); i++) {
			String versionName = versionNames.get(i);
			try {
				if (kind != CPP_SOURCES)
					throw new IllegalArgumentException("Unknown kind of sources: " + kind);
				lrg.memoria.core.System system = loadCppSources(versionName, new File(paths.get(i)));
				if (cachePaths.get(i) != null)
					writeCache(new File(cachePaths.get(i)), i, versionName, system);
				systemHistory.addVersion(versionName, system);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot load version " + versionName + " from " + paths.get(i), e);
			}
			if (observer != null)
				observer.increment();
		}
	}

	/**
	 * Loads every cache file of the folder, in the order of the versions they were written for.
	 */
	public HismoLoader(File cacheFolder, String name, ProgressObserver observer) throws IOException {
		systemHistory = new SystemHistory(name);
		File[] files = cacheFolder.listFiles(File::isFile);
		if (files == null)
			throw new IOException("No cache folder: " + cacheFolder);
		if (observer != null)
			observer.setMaxValue(files.length);
		TreeMap<Integer, Object[]> versions = new TreeMap<Integer, Object[]>();
		for (File file : files) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				versions.put(in.readInt(), new Object[] { in.readUTF(), in.readObject() });
			} catch (ClassNotFoundException e) {
				throw new IOException("Not a cache file: " + file, e);
			}
			if (observer != null)
				observer.increment();
		}
		for (Object[] version : versions.values())
			systemHistory.addVersion((String) version[0], (lrg.memoria.core.System) version[1]);
	}

	public SystemHistory getSystemHistory() {
		return systemHistory;
	}

	private void writeCache(File file, int index, String versionName, lrg.memoria.core.System system) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeInt(index);
			out.writeUTF(versionName);
			out.writeObject(system);
		}
	}

	/** Builds one version's model from the declarations that the C++ model capture tool finds. */
	private lrg.memoria.core.System loadCppSources(String versionName, File folder) throws IOException {
		lrg.memoria.core.System system = new lrg.memoria.core.System(versionName);
		List<Declaration> declarations = ModelCapture.capture(folder);
		for (Declaration d : declarations)
			if (d.kind == Declaration.Kind.CLASS)
				namespace(system, d.scope).addClass(d.name);
		for (Declaration d : declarations) {
			Namespace namespace = namespace(system, d.scope);
			switch (d.kind) {
			case CLASS:
				for (String base : d.types) {
					Class baseClass = findClass(system, d.scope, base);
					namespace.addClass(d.name).getBaseClasses().add(baseClass != null ? baseClass : namespace(system, "").addClass(base));
				}
				break;
			case ATTRIBUTE:
				namespace.addClass(d.className).addAttribute(d.name, typeName(system, d.scope, d.type));
				break;
			case METHOD:
				namespace.addClass(d.className).addMethod(d.name, typeNames(system, d.scope, d.types));
				break;
			case GLOBAL_FUNCTION:
				namespace.addGlobalFunction(d.name, typeNames(system, d.scope, d.types));
				break;
			case GLOBAL_VARIABLE:
				namespace.addGlobalVariable(d.name, typeName(system, d.scope, d.type));
				break;
			}
		}
		return system;
	}

	private static Namespace namespace(lrg.memoria.core.System system, String scope) {
		return system.addNamespace(scope.isEmpty() ? Namespace.GLOBAL : scope);
	}

	/** A class named as written: from the scope, then from the global namespace. */
	private static Class findClass(lrg.memoria.core.System system, String scope, String name) {
		Class c = system.getClassNamed((scope.isEmpty() ? Namespace.GLOBAL : scope) + "." + name);
		if (c == null)
			c = system.getClassNamed(name.contains(".") ? name : Namespace.GLOBAL + "." + name);
		return c;
	}

	/** Built-in types live in the global namespace; a known class gives its full name. */
	private static String typeName(lrg.memoria.core.System system, String scope, String type) {
		String bare = type.replaceAll("[*&\\s]+$", "");
		String suffix = type.substring(bare.length()).replace(" ", "");
		if (BUILT_IN_TYPES.contains(bare.split(" ")[0]))
			return Namespace.GLOBAL + "." + bare + suffix;
		Class c = findClass(system, scope, bare);
		return (c != null ? c.getFullName() : bare) + suffix;
	}

	private static List<String> typeNames(lrg.memoria.core.System system, String scope, List<String> types) {
		List<String> names = new ArrayList<String>();
		for (String type : types)
			names.add(typeName(system, scope, type));
		return names;
	}
}
