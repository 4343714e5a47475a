package lrg.memoria.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A class with its base classes, attributes and methods.
 */
public class Class extends ModelElement {

	private static final long serialVersionUID = 1L;

	/** The class every class without another base inherits from (java.lang.Object in Java). */
	private static Class hierarchyRootClass;

	private final Namespace namespace;

	private final List<Class> baseClasses = new ArrayList<Class>();

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	private final List<Method> methods = new ArrayList<Method>();

	Class(String name, Namespace namespace) {
		super(name);
		this.namespace = namespace;
	}

	public static void setHierarchyRootClass(Class root) {
		hierarchyRootClass = root;
	}

	public static Class getHierarchyRootClass() {
		return hierarchyRootClass;
	}

	@Override
	public String getFullName() {
		return namespace.getFullName() + "." + name;
	}

	public Namespace getNamespace() {
		return namespace;
	}

	public List<Class> getBaseClasses() {
		return baseClasses;
	}

	/** The classes of the same model that name this one as a base class. */
	public List<Class> getChildren() {
		List<Class> children = new ArrayList<Class>();
		for (Class c : namespace.getSystem().getClasses())
			if (c.getBaseClasses().contains(this))
				children.add(c);
		return children;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public List<Method> getMethods() {
		return methods;
	}

	public Attribute addAttribute(String attributeName, String type) {
		Attribute attribute = new Attribute(attributeName, this, type);
		attributes.add(attribute);
		return attribute;
	}

	public Method addMethod(String methodName, List<String> parameterTypes) {
		Method method = new Method(methodName, this, parameterTypes);
		methods.add(method);
		return method;
	}
}
