package lrg.memoria.utils;

/**
 * A handle on a loaded model for the tests; the tests hold it by its type only.
 */
public class MEMORIAFacade {

	private final lrg.memoria.core.System system;

	public MEMORIAFacade(lrg.memoria.core.System system) {
		this.system = system;
	}

	public lrg.memoria.core.System getSystem() {
		return system;
	}
}
