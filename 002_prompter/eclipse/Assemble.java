/*
 * Reads each jar in the raw folder in file-name order and sorts it by its manifest. A jar with
 * Bundle-SymbolicName is copied into plugins under its name and version, commons-jxpath becomes a
 * folder bundle with optional imports, and the rest are kept as plain jars for the wrappers.
 * Bundles go into a TreeMap by name, so a later entry with the same key replaces an earlier one
 * and config.ini lists them in key order. Extra jars from the command line are keyed by file name,
 * and writeConfig turns the whole map into config.ini.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Lays out an Eclipse install from the jars that pom.xml beside this file brings: each bundle as
 * plugins/<Bundle-SymbolicName>_<Bundle-Version>.jar, the plain jars that bundles require by name
 * wrapped in folder bundles, and configuration/config.ini listing every bundle (and the extra
 * bundle jars given) with its start level.
 *
 * Run with the source launcher: java Assemble.java RAW_JARS_DIR INSTALL_DIR [EXTRA_BUNDLE.jar ...]
 */
public class Assemble {

	/** Wrapper bundle: symbolic name, version, and the prefixes of the plain jars it holds. */
	private static final String[][] WRAPPERS = {
			{ "org.apache.batik.css", "1.17.0", "batik-css-,batik-util-,batik-i18n-,batik-constants-,batik-shared-resources-,xmlgraphics-commons-,xml-apis-ext-,commons-logging-" },
			{ "org.apache.ant", "1.10.14", "ant-1,ant-launcher-" },
			{ "org.junit", "4.13.2", "junit-4,hamcrest-core-" } };

	/** Bundles started at launch, with their start levels. */
	private static final Map<String, String> STARTED = Map.of("org.eclipse.equinox.common", "@2:start",
			"org.apache.felix.scr", "@2:start", "org.eclipse.equinox.event", "@2:start", "org.eclipse.core.runtime", "@4:start");

	public static void main(String[] args) throws IOException {
		File raw = new File(args[0]);
		File plugins = new File(args[1], "plugins");
		plugins.mkdirs();
		List<File> plain = new ArrayList<File>();
		Map<String, File> bundles = new TreeMap<String, File>();
		File[] jars = raw.listFiles((dir, name) -> name.endsWith(".jar"));
		// Sorting fixes the order, so when two jars share a symbolic name, the last by file name
		// wins in the map.
		Arrays.sort(jars);
		for (File jar : jars) {
			Manifest manifest;
			try (JarFile jarFile = new JarFile(jar)) {
				manifest = jarFile.getManifest();
			}
			// A jar with no manifest or no Bundle-SymbolicName counts as a plain jar, kept for the
			// wrappers.
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
			if (name == null) {
				plain.add(jar);
				continue;
			}
			// The header may carry directives after a semicolon, as in org.foo;singleton:=true,
			// which are cut to leave the bare name.
			name = name.split(";")[0].trim();
			File target = new File(plugins, name + "_" + manifest.getMainAttributes().getValue("Bundle-Version") + ".jar");
			// jxpath becomes a folder named name_version without .jar, holding the original jar.
			if (name.equals("org.apache.commons.jxpath"))
				target = optionalImports(jar, manifest, new File(plugins, name + "_" + manifest.getMainAttributes().getValue("Bundle-Version")));
			else
				Files.copy(jar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			bundles.put(name, target);
		}
		// Wrappers are put after the scanned bundles, so a scanned bundle with a wrapper's
		// symbolic name is replaced.
		for (String[] wrapper : WRAPPERS)
			bundles.put(wrapper[0], wrap(plugins, wrapper, plain));
		for (int i = 2; i < args.length; i++) {
			File jar = new File(args[i]);
			File target = new File(plugins, jar.getName());
			Files.copy(jar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Extra jars are keyed by file name, not symbolic name, so they sit beside any scanned
			// bundle.
			bundles.put(jar.getName(), target);
		}
		writeConfig(new File(args[1], "configuration"), bundles);
	}

	/** commons-jxpath's imports of servlet, JDOM and beanutils are made optional. */
	private static File optionalImports(File jar, Manifest manifest, File folder) throws IOException {
		Attributes main = manifest.getMainAttributes();
		List<String> imports = new ArrayList<String>();
		// Splitting only at commas before a lowercase letter keeps a version range such as
		// [1.0,2.0) inside its entry, since each package name starts lowercase.
		for (String entry : main.getValue("Import-Package").split(",(?=[a-z])"))
			imports.add(entry.matches("(javax\\.servlet|org\\.jdom|org\\.apache\\.commons\\.beanutils).*") ? entry + ";resolution:=optional" : entry);
		main.putValue("Import-Package", String.join(",", imports));
		// The class path points at the jar copied into the folder, so its classes load from there.
		main.putValue("Bundle-ClassPath", jar.getName());
		main.remove(new Attributes.Name("Export-Package-Uses"));
		writeFolderBundle(folder, manifest, List.of(jar));
		return folder;
	}

	/** A folder bundle holding the plain jars of the wrapper, exporting all their packages. */
	private static File wrap(File plugins, String[] wrapper, List<File> plain) throws IOException {
		List<File> jars = new ArrayList<File>();
		for (String prefix : wrapper[2].split(","))
			for (File jar : plain)
				if (jar.getName().startsWith(prefix))
					jars.add(jar);
		TreeSet<String> packages = new TreeSet<String>();
		for (File jar : jars) {
			try (JarFile jarFile = new JarFile(jar)) {
				for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();) {
					String entry = e.nextElement().getName();
					// Only class entries inside a folder count: a class in the default package
					// exports nothing, and nothing under META-INF is exported.
					if (entry.endsWith(".class") && entry.contains("/") && !entry.startsWith("META-INF"))
						packages.add(entry.substring(0, entry.lastIndexOf('/')).replace('/', '.'));
				}
			}
		}
		List<String> exports = new ArrayList<String>();
		for (String p : packages)
			exports.add(p + ";version=\"" + (p.startsWith("org.w3c.css.sac") ? "1.3.0" : wrapper[1]) + "\"");
		List<String> classPath = new ArrayList<String>();
		for (File jar : jars)
			classPath.add(jar.getName());
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", wrapper[0]);
		main.putValue("Bundle-Version", wrapper[1]);
		main.putValue("Bundle-ClassPath", String.join(",", classPath));
		main.putValue("Export-Package", String.join(",", exports));
		// The folder is named symbolic name, underscore, version, with no .jar, like the jxpath
		// folder in main.
		File folder = new File(plugins, wrapper[0] + "_" + wrapper[1]);
		writeFolderBundle(folder, manifest, jars);
		return folder;
	}

	private static void writeFolderBundle(File folder, Manifest manifest, List<File> jars) throws IOException {
		// mkdirs creates the bundle folder together with META-INF.
		new File(folder, "META-INF").mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, "META-INF/MANIFEST.MF"))) {
			manifest.write(out);
		}
		for (File jar : jars)
			Files.copy(jar.toPath(), new File(folder, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void writeConfig(File configuration, Map<String, File> bundles) throws IOException {
		configuration.mkdirs();
		StringBuilder list = new StringBuilder();
		String framework = null;
		for (Map.Entry<String, File> e : bundles.entrySet()) {
			// The framework bundle stays out of osgi.bundles; its path goes to osgi.framework
			// instead.
			if (e.getKey().equals("org.eclipse.osgi")) {
				framework = e.getValue().getAbsolutePath();
				continue;
			}
			// The launcher jar is left out of the bundle list.
			if (e.getKey().equals("org.eclipse.equinox.launcher"))
				continue;
			// Entries are joined by a comma and a backslash-newline, which the properties format
			// reads as one value; a bundle in STARTED gets its suffix, such as @2:start.
			list.append(list.length() == 0 ? "" : ",\\\n  ").append("reference:file:").append(e.getValue().getAbsolutePath())
					.append(STARTED.getOrDefault(e.getKey(), ""));
		}
		Path ini = new File(configuration, "config.ini").toPath();
		// Listed bundles with no start level take the default of 4.
		Files.writeString(ini, "osgi.framework=file:" + framework + "\n" + "osgi.bundles.defaultStartLevel=4\n"
				+ "osgi.configuration.cascaded=false\n" + "eclipse.application=org.eclipse.ui.ide.workbench\n"
				+ "osgi.bundles=" + list + "\n");
	}
}
