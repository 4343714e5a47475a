/*
 * Priority levels a crawler reports; the base crawler defaults to MEDIUM.
 */
package ch.usi.inf.prompter.crawlers;

enum WebSearchCrawlerPriority
{
	HIGH,
	MEDIUM,
	LOW;
}
