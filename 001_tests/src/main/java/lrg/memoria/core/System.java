/*
 * Holds one version's model as namespaces keyed by name, in the order they were first added;
 * classes, attributes, methods, global functions and global variables are reached through them.
 * The list getters build a fresh list on each call, walking namespaces in that order and, inside
 * each, elements in the order they were added, so adding to or removing from a returned list
 * leaves the model as it was.
 */
package lrg.memoria.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model of one version of a system: its namespaces and, through them, everything else.
 */
public class System extends ModelElement {

	private static final long serialVersionUID = 1L;

	private final Map<String, Namespace> namespaces = new LinkedHashMap<String, Namespace>();

	public System(String name) {
		super(name);
	}

	@Override
	public String getFullName() {
		return name;
	}

	public List<Namespace> getNamespaces() {
		// A copy of the values, so a caller may remove namespaces while walking it, as the pruning
		// of empty namespaces in JavaModelLoader does.
		return new ArrayList<Namespace>(namespaces.values());
	}

	/** The namespace of that name, made if there is none yet. */
	public Namespace addNamespace(String namespaceName) {
		// A repeated name returns the namespace already there, so everything added under that name
		// gathers in one place.
		Namespace namespace = namespaces.get(namespaceName);
		if (namespace == null) {
			namespace = new Namespace(namespaceName, this);
			namespaces.put(namespaceName, namespace);
		}
		return namespace;
	}

	public void removeNamespace(Namespace namespace) {
		namespaces.remove(namespace.getName());
	}

	public Namespace getNamespace(String namespaceName) {
		return namespaces.get(namespaceName);
	}

	public List<Class> getClasses() {
		List<Class> classes = new ArrayList<Class>();
		for (Namespace n : namespaces.values())
			classes.addAll(n.getClasses());
		return classes;
	}

	/**
	 * Rebuilds the list of all classes on each call and returns the first whose full name matches,
	 * such as "ns.A" for class A of namespace ns, or null.
	 */
	public Class getClassNamed(String fullName) {
		for (Class c : getClasses())
			if (c.getFullName().equals(fullName))
				return c;
		return null;
	}

	public List<Attribute> getAttributes() {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (Class c : getClasses())
			attributes.addAll(c.getAttributes());
		return attributes;
	}

	public List<Method> getMethods() {
		List<Method> methods = new ArrayList<Method>();
		for (Class c : getClasses())
			methods.addAll(c.getMethods());
		return methods;
	}

	public List<GlobalFunction> getGlobalFunctions() {
		List<GlobalFunction> functions = new ArrayList<GlobalFunction>();
		for (Namespace n : namespaces.values())
			functions.addAll(n.getGlobalFunctions());
		return functions;
	}

	public List<GlobalVariable> getGlobalVariables() {
		List<GlobalVariable> variables = new ArrayList<GlobalVariable>();
		for (Namespace n : namespaces.values())
			variables.addAll(n.getGlobalVariables());
		return variables;
	}
}
