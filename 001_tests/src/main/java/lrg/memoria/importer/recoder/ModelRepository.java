package lrg.memoria.importer.recoder;

import java.util.List;

import lrg.memoria.core.Attribute;
import lrg.memoria.core.Class;
import lrg.memoria.core.Method;
import recoder.abstraction.ClassType;

/**
 * The model being built from the sources, and the type names it still has to resolve.
 */
public interface ModelRepository {

	lrg.memoria.core.System getSystem();

	/** The class of that type, made in its namespace if it is not there yet. */
	Class addClass(ClassType type, String name);

	/**
	 * A class of the sources: its base classes and member types are written as in the source,
	 * in a unit of that package with those imports, and resolved by resolveTypes.
	 */
	Class addClass(String packageName, String name, List<String> imports);

	void addBaseClass(Class c, String baseName);

	Attribute addAttribute(Class c, String name, String typeName);

	Method addMethod(Class c, String name, List<String> parameterTypeNames);

	/** Turns the type names as written into full names, and the base names into classes. */
	void resolveTypes();

}
