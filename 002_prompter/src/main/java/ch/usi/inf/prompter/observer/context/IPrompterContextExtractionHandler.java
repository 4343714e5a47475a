package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.services.data.PrompterContextData;

/**
 * Told, on the extraction job's thread, how a context extraction ended.
 */
public interface IPrompterContextExtractionHandler {

	public void onSuccess(PrompterContextData ctx);

	public void onError(Exception e);

}
