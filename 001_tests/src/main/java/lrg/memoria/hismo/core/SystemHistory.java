/*
 * Keeps a system's versions and, for each kind of entity, one history per full name, filled as
 * each version is added. addVersion records the whole system, then walks its namespaces, classes,
 * attributes, methods, global functions and global variables and appends each to the history of
 * its full name, making that history on first sight. Histories stay in the order their entities
 * first appeared.
 */
package lrg.memoria.hismo.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lrg.memoria.core.ModelElement;

/**
 * The versions of a system, oldest first, and the history of each of its entities, matched by full
 * name from version to version.
 */
public class SystemHistory extends AbstractHistory<lrg.memoria.core.System> {

	private final Map<String, PackageHistory> packages = new LinkedHashMap<String, PackageHistory>();

	private final Map<String, ClassHistory> classes = new LinkedHashMap<String, ClassHistory>();

	private final Map<String, AttributeHistory> attributes = new LinkedHashMap<String, AttributeHistory>();

	private final Map<String, MethodHistory> methods = new LinkedHashMap<String, MethodHistory>();

	private final Map<String, GlobalFunctionHistory> globalFunctions = new LinkedHashMap<String, GlobalFunctionHistory>();

	private final Map<String, GlobalVariableHistory> globalVariables = new LinkedHashMap<String, GlobalVariableHistory>();

	public SystemHistory(String name) {
		super(name);
	}

	@Override
	public void addVersion(String versionName, lrg.memoria.core.System system) {
		super.addVersion(versionName, system);
		// An entity missing from some versions keeps one history with gaps: class ns.A in v1 and
		// v3 but not v2 gets versions v1 and v3. A renamed entity, or a method whose parameter
		// types change, starts a new history.
		add(versionName, system.getNamespaces(), packages, PackageHistory::new);
		add(versionName, system.getClasses(), classes, ClassHistory::new);
		add(versionName, system.getAttributes(), attributes, AttributeHistory::new);
		add(versionName, system.getMethods(), methods, MethodHistory::new);
		add(versionName, system.getGlobalFunctions(), globalFunctions, GlobalFunctionHistory::new);
		add(versionName, system.getGlobalVariables(), globalVariables, GlobalVariableHistory::new);
	}

	private static <E extends ModelElement, H extends AbstractHistory<E>> void add(String versionName, List<E> entities,
			Map<String, H> histories, Function<String, H> newHistory) {
		// Two entities of one version with the same full name, such as an attribute name a class
		// holds twice, both land in one history under the same version name.
		for (E entity : entities)
			histories.computeIfAbsent(entity.getFullName(), newHistory).addVersion(versionName, entity);
	}

	/**
	 * Copies, so adding to or removing from the returned list leaves the histories as they are.
	 */
	public List<PackageHistory> getPackageHistories() {
		return new ArrayList<PackageHistory>(packages.values());
	}

	public List<ClassHistory> getClassHistories() {
		return new ArrayList<ClassHistory>(classes.values());
	}

	/**
	 * Each lookup returns null for a full name that no added version held.
	 */
	public PackageHistory getPackageHistory(String fullName) {
		return packages.get(fullName);
	}

	public ClassHistory getClassHistory(String fullName) {
		return classes.get(fullName);
	}

	public AttributeHistory getAttributeHistory(String fullName) {
		return attributes.get(fullName);
	}

	public MethodHistory getMethodHistory(String fullName) {
		return methods.get(fullName);
	}

	public GlobalFunctionHistory getGlobalFunctionHistory(String fullName) {
		return globalFunctions.get(fullName);
	}

	public GlobalVariableHistory getGlobalVariableHistory(String fullName) {
		return globalVariables.get(fullName);
	}
}
