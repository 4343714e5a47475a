/*
 * Lets an object render itself as JSON, which may fail with IOException.
 */
package ch.usi.inf.prompter.document.base;

import java.io.IOException;

public interface IJsonSerializable
{
	String toJson() throws IOException;
}
