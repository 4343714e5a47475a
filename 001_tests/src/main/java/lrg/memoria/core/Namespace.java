package lrg.memoria.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A namespace (a package in Java) with its classes, global functions and global variables.
 */
public class Namespace extends ModelElement {

	private static final long serialVersionUID = 1L;

	/** The namespace of what is declared outside any namespace, and of the built-in types. */
	public static final String GLOBAL = "_GLOBAL_NAMESPACE_";

	private final System system;

	private final List<Class> classes = new ArrayList<Class>();

	private final List<GlobalFunction> globalFunctions = new ArrayList<GlobalFunction>();

	private final List<GlobalVariable> globalVariables = new ArrayList<GlobalVariable>();

	Namespace(String name, System system) {
		super(name);
		this.system = system;
	}

	@Override
	public String getFullName() {
		return name;
	}

	public System getSystem() {
		return system;
	}

	public List<Class> getClasses() {
		return classes;
	}

	public List<GlobalFunction> getGlobalFunctions() {
		return globalFunctions;
	}

	public List<GlobalVariable> getGlobalVariables() {
		return globalVariables;
	}

	public Class addClass(String className) {
		for (Class c : classes)
			if (c.getName().equals(className))
				return c;
		Class c = new Class(className, this);
		classes.add(c);
		return c;
	}

	/** A function declared again (declaration and definition) is kept once. */
	public GlobalFunction addGlobalFunction(String functionName, List<String> parameterTypes) {
		GlobalFunction function = new GlobalFunction(functionName, this, parameterTypes);
		for (GlobalFunction f : globalFunctions)
			if (f.getFullName().equals(function.getFullName()))
				return f;
		globalFunctions.add(function);
		return function;
	}

	public GlobalVariable addGlobalVariable(String variableName, String type) {
		for (GlobalVariable v : globalVariables)
			if (v.getName().equals(variableName))
				return v;
		GlobalVariable variable = new GlobalVariable(variableName, this, type);
		globalVariables.add(variable);
		return variable;
	}
}
