/*
 * Lets an object render itself as plain text.
 */
package ch.usi.inf.prompter.document.base;

public interface ITextSerializable
{
	String text();
}
