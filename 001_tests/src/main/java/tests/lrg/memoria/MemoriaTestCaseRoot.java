/*
 * Base class for memoria test cases. It holds the qualified names of the primitive types, each
 * under the _GLOBAL_NAMESPACE_ prefix that also appears in signature strings such as those in
 * TestGlobalFunctionHistory. It also declares a facade field that this class never assigns.
 */
package tests.lrg.memoria;

import junit.framework.TestCase;

import lrg.memoria.utils.MEMORIAFacade;

public class MemoriaTestCaseRoot extends TestCase {

	protected final String charName    = "_GLOBAL_NAMESPACE_.char";
	protected final String booleanName = "_GLOBAL_NAMESPACE_.boolean";
	protected final String byteName    = "_GLOBAL_NAMESPACE_.byte";
	protected final String shortName   = "_GLOBAL_NAMESPACE_.short";
	protected final String intName     = "_GLOBAL_NAMESPACE_.int";
	protected final String longName    = "_GLOBAL_NAMESPACE_.long";
	protected final String doubleName  = "_GLOBAL_NAMESPACE_.double";
	protected final String floatName   = "_GLOBAL_NAMESPACE_.float";
	protected final String voidName    = "_GLOBAL_NAMESPACE_.void";

	protected MEMORIAFacade systemWrapper;

	protected MemoriaTestCaseRoot(String name) {
		super(name);
	}


}
