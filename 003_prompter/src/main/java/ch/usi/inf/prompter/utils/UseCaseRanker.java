/*
 * Measures where web search engines rank the Stack Overflow question a use case was taken from. It
 * reads the selected use_cases rows, builds one search query per row from its source code, and
 * runs that query on each registered crawler with results limited to stackoverflow.com. The
 * position of the first result whose question id equals the one in the row's reference URL is
 * recorded per engine and printed at the end.
 */
package ch.usi.inf.prompter.utils;

import ch.usi.inf.prompter.crawlers.BingCrawler;
import ch.usi.inf.prompter.crawlers.BlekkoCrawler;
import ch.usi.inf.prompter.crawlers.GoogleCrawler;
import ch.usi.inf.prompter.crawlers.SearchResult;
import ch.usi.inf.prompter.crawlers.StartPageCrawler;
import ch.usi.inf.prompter.crawlers.WebSearchCrawler;
import ch.usi.inf.prompter.crawlers.YacyCrawler;
import ch.usi.inf.prompter.services.QueryBuilder;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UseCaseRanker {

	/**
	 * Pairs an engine label with the 1-based position at which that engine returned the referenced
	 * question.
	 */
	static class Rank {
		protected final String engine;
		protected final Integer rank;

		public Rank(String engine, Integer rank) {
			this.rank = rank;
			this.engine = engine;
		}

		@Override
		public String toString() {
			return engine + ", " + rank;
		}

	}

	public static void main(String[] args) throws Exception {
		DbManager db = DbManager.getInstance();
		Connection conn = db.getConnection();
		QueryBuilder builder = new QueryBuilder();
		StartPageCrawler crawler = new StartPageCrawler();
		BingCrawler bing = new BingCrawler();
		BlekkoCrawler blekko = new BlekkoCrawler();
		GoogleCrawler google = new GoogleCrawler();
		YacyCrawler yacy = new YacyCrawler();

		Statement stmt = conn.createStatement();
		// A use case id only gets an entry once some engine finds its question, so ids with no hit
		// are absent from the output.
		Map<Integer, List<Rank>> ranked = new HashMap<Integer, List<Rank>>();
		// HashMap iteration order decides the engine order in each printed list.
		Map<String, WebSearchCrawler> crawlers = new HashMap<String, WebSearchCrawler>();
		crawlers.put("StarPage", crawler);
		crawlers.put("Bing", bing);
		crawlers.put("Blekko", blekko);
		crawlers.put("Google", google);

		// Group 1 captures the numeric question id, so URLs that differ only after the id still
		// count as the same question.
		final Pattern pattern = Pattern.compile("http://stackoverflow.com/questions/([\\d]+)/.*");
		ResultSet res = stmt.executeQuery("SELECT * from use_cases  where id = 2 order by id");
		
		while (res.next()) {
			Integer id = res.getInt("id");
			String reference = res.getString("reference");
			String code = res.getString("source");

			Matcher refMatcher = pattern.matcher(reference);
			for (Map.Entry<String, WebSearchCrawler> e : crawlers.entrySet()) {
				PrompterContextData ctx = new PrompterContextData();
				// The text "package varius" is stripped from the source before the query is built.
				ctx.setEntityCode(code.replaceAll("package varius", ""));
				String query = builder.getQuery(ctx);

				try {
					// An IOException from one engine is printed and the loop moves on to the next
					// engine.
					List<SearchResult> results = e.getValue().onlyResultsForSite("stackoverflow.com").query(query);

					// record the position of the first result pointing to the referenced question
					int i = 0;
					for (; i < results.size(); i++) {
						SearchResult sRes = results.get(i);
						Matcher matcher = pattern.matcher(sRes.getURL().toString());

						if (matcher.matches()) {
							if (refMatcher.matches()) {
								if (matcher.group(1).equals(refMatcher.group(1))) {
									if (!ranked.containsKey(id)) {
										ranked.put(id, new ArrayList<Rank>());
									}

									// The loop index is 0-based, so a match at index 2 is stored
									// as rank 3.
									Rank rank = new Rank(e.getKey(), i + 1);
									ranked.get(id).add(rank);

									break;
								}
							}
						}
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}

		conn.close();

		for (Map.Entry<Integer, List<Rank>> e : ranked.entrySet()) {
			// Prints the id, a tab, then the list, e.g. "2\t[Bing, 3, Google, 1]".
			System.out.println(e.getKey() + "\t" + e.getValue());
		}
	}

}
