/*
 * Builds one Java load's model: classes are added as sources are read, while base class names,
 * attribute types and parameter types are kept as written, with each class's imports, until
 * resolveTypes turns them into full names. The last repository made is kept as the current one,
 * which the no-argument getModelRepository returns, or null before any is made.
 */
package lrg.memoria.importer.recoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lrg.memoria.core.Attribute;
import lrg.memoria.core.Class;
import lrg.memoria.core.Method;
import lrg.memoria.core.Namespace;
import recoder.abstraction.ClassType;

/**
 * The repository of the load under way.
 */
public class DefaultModelRepository implements ModelRepository {

	private static final List<String> PRIMITIVES = java.util.Arrays.asList("void", "boolean", "byte", "char", "short",
			"int", "long", "float", "double");

	private static DefaultModelRepository current;

	private final lrg.memoria.core.System system;

	/**
	 * Keyed by the class object itself, since model elements do not override equals; filled only
	 * by the three-argument addClass.
	 */
	private final Map<Class, List<String>> imports = new HashMap<Class, List<String>>();

	private final Map<Class, List<String>> baseNames = new HashMap<Class, List<String>>();

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	private final List<Method> methods = new ArrayList<Method>();

	private DefaultModelRepository(String sourcePaths) {
		system = new lrg.memoria.core.System(sourcePaths);
	}

	/** A new repository for the sources of those paths, which becomes the current one. */
	public static ModelRepository getModelRepository(String sourcePaths) {
		current = new DefaultModelRepository(sourcePaths);
		return current;
	}

	public static ModelRepository getModelRepository() {
		return current;
	}

	@Override
	public lrg.memoria.core.System getSystem() {
		return system;
	}

	@Override
	public Class addClass(ClassType type, String name) {
		return system.addNamespace(type.getPackageName()).addClass(name);
	}

	@Override
	public Class addClass(String packageName, String name, List<String> unitImports) {
		// An empty package name is mapped to the global namespace, where the resolved base names
		// without a dot also go.
		Class c = system.addNamespace(packageName.isEmpty() ? Namespace.GLOBAL : packageName).addClass(name);
		imports.put(c, unitImports);
		baseNames.put(c, new ArrayList<String>());
		return c;
	}

	@Override
	public void addBaseClass(Class c, String baseName) {
		// The class must come from the three-argument addClass; for any other class there is no
		// list, and this throws NullPointerException.
		baseNames.get(c).add(baseName);
	}

	@Override
	public Attribute addAttribute(Class c, String name, String typeName) {
		Attribute attribute = c.addAttribute(name, typeName);
		attributes.add(attribute);
		return attribute;
	}

	@Override
	public Method addMethod(Class c, String name, List<String> parameterTypeNames) {
		// Copied because resolveTypes rewrites the list in place with replaceAll, which needs a
		// modifiable list and leaves the caller's list untouched.
		Method method = c.addMethod(name, new ArrayList<String>(parameterTypeNames));
		methods.add(method);
		return method;
	}

	@Override
	public void resolveTypes() {
		// Base classes go first: classNamed makes the classes missing from the sources, and the
		// star-import lookups for attribute and parameter types then find them too.
		for (Map.Entry<Class, List<String>> e : baseNames.entrySet())
			for (String base : e.getValue())
				e.getKey().getBaseClasses().add(classNamed(resolve(e.getKey(), base)));
		for (Attribute a : attributes)
			a.setType(resolve(a.getOwner(), a.getType()));
		for (Method m : methods)
			m.getParameterTypes().replaceAll(type -> resolve(m.getOwner(), type));
		// Clearing keeps a second call from adding the same base classes again.
		baseNames.clear();
		attributes.clear();
		methods.clear();
	}

	/** The class of a full name, made in its namespace when it is outside the sources. */
	private Class classNamed(String fullName) {
		Class c = system.getClassNamed(fullName);
		if (c != null)
			return c;
		// A name without a dot goes to the global namespace; "java.io.Serializable" makes class
		// Serializable in namespace java.io.
		int dot = fullName.lastIndexOf('.');
		return system.addNamespace(dot < 0 ? Namespace.GLOBAL : fullName.substring(0, dot)).addClass(fullName.substring(dot + 1));
	}

	/**
	 * Primitive types are in the global namespace; a simple name is looked for in the scope's
	 * package, among the imports and in java.lang. Type arguments are dropped, array brackets kept.
	 */
	private String resolve(Class scope, String typeName) {
		// "Map<K, V>[]" loses its arguments and spaces to "Map[]", so dims is "[]" and name is
		// "Map".
		String bare = typeName.replaceAll("<.*>", "").replaceAll("\\s", "");
		String dims = bare.contains("[") ? bare.substring(bare.indexOf('[')) : "";
		String name = bare.substring(0, bare.length() - dims.length());
		if (PRIMITIVES.contains(name))
			return Namespace.GLOBAL + "." + name + dims;
		if (name.contains("."))
			return name + dims;
		String inPackage = scope.getNamespace().getFullName() + "." + name;
		if (system.getClassNamed(inPackage) != null)
			return inPackage + dims;
		// A single-type import ending in the name is used without checking the model; a star
		// import such as "java.util.*" counts only when the model already holds that class.
		for (String imported : imports.getOrDefault(scope, new ArrayList<String>())) {
			if (imported.endsWith("." + name))
				return imported + dims;
			if (imported.endsWith(".*") && system.getClassNamed(imported.substring(0, imported.length() - 1) + name) != null)
				return imported.substring(0, imported.length() - 1) + name + dims;
		}
		try {
			// Looks java.lang up among the running platform's classes, so "String" becomes
			// "java.lang.String"; a name found nowhere stays simple.
			return java.lang.Class.forName("java.lang." + name).getName() + dims;
		} catch (ClassNotFoundException e) {
			return name + dims;
		}
	}
}
