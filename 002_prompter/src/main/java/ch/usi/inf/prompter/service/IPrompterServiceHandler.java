/*
 * Callback pair through which request workers report a deserialized response or an exception.
 */
package ch.usi.inf.prompter.service;

public interface IPrompterServiceHandler<T>
{
	public void onSuccess(T response);
	public void onFailure(Exception e);
}
