/*
 * Builds the history of a C++ system through HismoLoader and exposes lookups by full name on it.
 * The constructor does all the loading: the three lists are parallel with one entry per version, a
 * null cache path skips writing that version's cache, and a version that fails to load ends
 * construction with an IllegalStateException.
 */
package lrg.memoria.hismo.utils;

import java.util.List;

import lrg.memoria.hismo.core.AttributeHistory;
import lrg.memoria.hismo.core.ClassHistory;
import lrg.memoria.hismo.core.GlobalFunctionHistory;
import lrg.memoria.hismo.core.GlobalVariableHistory;
import lrg.memoria.hismo.core.HismoLoader;
import lrg.memoria.hismo.core.MethodHistory;
import lrg.memoria.hismo.core.PackageHistory;
import lrg.memoria.hismo.core.SystemHistory;

/**
 * Loads the versions of a C++ system and answers for its histories by full name.
 */
public class HismoWrapper {

	private final SystemHistory systemHistory;

	public HismoWrapper(List<String> versionNames, List<String> paths, List<String> cachePaths) {
		// The history is named "hismo" and loading reports no progress.
		systemHistory = new HismoLoader(versionNames, paths, cachePaths, "hismo", null, HismoLoader.CPP_SOURCES).getSystemHistory();
	}

	public SystemHistory getSystemHistory() {
		return systemHistory;
	}

	public List<ClassHistory> getClassHistories() {
		return systemHistory.getClassHistories();
	}

	/**
	 * Each lookup returns null when no loaded version had that full name; function names carry
	 * resolved parameter types, as in "ns.f(_GLOBAL_NAMESPACE_.int)".
	 */
	public PackageHistory getPackageHistoryNamed(String fullName) {
		return systemHistory.getPackageHistory(fullName);
	}

	public ClassHistory getClassHistoryNamed(String fullName) {
		return systemHistory.getClassHistory(fullName);
	}

	public AttributeHistory getAttributeHistoryNamed(String fullName) {
		return systemHistory.getAttributeHistory(fullName);
	}

	public MethodHistory getMethodHistoryNamed(String fullName) {
		return systemHistory.getMethodHistory(fullName);
	}

	public GlobalFunctionHistory getGlobalFunctionHistoryNamed(String fullName) {
		return systemHistory.getGlobalFunctionHistory(fullName);
	}

	public GlobalVariableHistory getGlobalVariableHistoryNamed(String fullName) {
		return systemHistory.getGlobalVariableHistory(fullName);
	}
}
