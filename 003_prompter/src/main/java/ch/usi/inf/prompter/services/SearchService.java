/*
 * Answers POST requests on /search. It sends the context's query to several search engines,
 * retrieves the Stack Overflow discussions the hits point to, and drops those already linked in
 * the context. The rest are scored with ConfidenceLevelEvaluator and returned, each tagged with
 * the user's earlier like or dislike. It also writes a CSV per entity listing every raw search hit
 * with its confidence. Any exception is printed and the request then yields null.
 */
package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.analyzers.ConfidenceLevelEvaluator;
import ch.usi.inf.prompter.crawlers.MultiRequestSearchEngineExecutor;
import ch.usi.inf.prompter.crawlers.SearchResult;
import ch.usi.inf.prompter.crawlers.StackOverflowDiscussionsRetriever;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResult;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.utils.DbManager;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/search")
public class SearchService {
	
	public SearchService() {
		
	}
	
	@POST
	
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	
	public PrompterResults doQuery(PrompterContextData ctx) {
		
		try {
			
			// Initialize the Prompter support modules
			
			ConfidenceLevelEvaluator confidenceEval = new ConfidenceLevelEvaluator();
			MultiRequestSearchEngineExecutor searchManager = new MultiRequestSearchEngineExecutor();
			
			// Query different search engines 
		
			List<SearchResult> results = searchManager.performQuery(ctx.getQuery());
			
			// Retrieve the discussions pointed to by the different search results
			
			StackOverflowDiscussionsRetriever stackRetriever = new StackOverflowDiscussionsRetriever();
			
			List<DocumentBase> docs = stackRetriever.retrieveDiscussions(results);
			
			// Matches are collected first and removed afterwards, because removing from docs while
			// iterating over it would throw ConcurrentModificationException.
			List<DocumentBase> toBeExcluded = new ArrayList<DocumentBase>();
			
			for(DocumentBase doc : docs) {
				
				if(ctx.getLinkedDiscussions().contains(doc.getUrl())) {
					
					toBeExcluded.add(doc);
					
				}
				
			}
			
			docs.removeAll(toBeExcluded);
			
			// Rank the search results
			
			Map<DocumentBase,Double> confidence = confidenceEval.getConfidenceLevels(ctx,docs);
		
			PrompterResults prompterRes = new PrompterResults();
			
			for(Map.Entry<DocumentBase,Double> e : confidence.entrySet()) {
				
				DocumentBase doc = e.getKey();
				
				// new URL throws MalformedURLException for a bad document URL, which sends the
				// whole request to the null return.
				PrompterResult r = new PrompterResult(doc.getTitle(),new URL(doc.getUrl()),e.getValue());
								
				// Each result costs its own database lookup for the rating.
				r.setRating(getRating(ctx, r));
				
				prompterRes.addResult(r);
				
			}
			
			// Dump the results
			
			dumpResults(ctx,results,confidence);
			
			return prompterRes;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
		
	}
	
	/**
	 * Writes one CSV line per raw search result, not per ranked document, so hits that were
	 * excluded or not ranked print null in the confidence column. Failures are only printed, so a
	 * dump error never fails the search.
	 */
	private void dumpResults(PrompterContextData ctx,List<SearchResult> results,Map<DocumentBase,Double> ranked) {
		
		try {
			
			System.out.println(ctx.getEntityId());
			
			Map<String,Double> url2Value = new HashMap<String,Double>(); 
	
			for(Map.Entry<DocumentBase,Double> e : ranked.entrySet()) {
				
				// Keyed by URL string so that SearchResult URLs, turned into strings, can be
				// looked up. A hit whose string form differs from the document URL finds no value.
				url2Value.put(e.getKey().getUrl(),e.getValue());
				
			}
			
			File dumpDir = new File("/Users/developer/Desktop/prompter-dump/");
			File dumpFile = new File(dumpDir, ctx.getEntityId() + ".csv");
			
			// Canonical paths resolve .. and links. An entity id such as one containing ../ that
			// would place the file outside the dump directory is refused before anything is
			// written.
			if(!dumpFile.getCanonicalFile().toPath().startsWith(dumpDir.getCanonicalFile().toPath())) {
				
				throw new IllegalArgumentException("Entity id does not name a file in the dump folder: " + ctx.getEntityId());
				
			}
			
			PrintWriter pw = new PrintWriter(dumpFile);
			
			
			pw.println("URL,SearchEngine,Rank,PrompterConfidence");
			
			for(SearchResult r : results) {
				
				pw.println(r.getURL() + "," + r.getCrawlerName() + "," + r.getRank() + "," + url2Value.get(r.getURL().toString()) );
				
			}
			
			pw.close();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Looks up the user's tracked like or dislike for this URL under the same uid, query and
	 * entity id. It returns 1 for a like, -1 for a dislike and 0 when no such row exists. If
	 * several rows match, only the first one read counts.
	 */
	private int getRating(PrompterContextData ctx, PrompterResult result) throws SQLException {
		
		DbManager manager = DbManager.getInstance();
		
		Connection conn = manager.getConnection();
		
		String url = result.getUrl().toString();
		
		PreparedStatement stmt = conn
				.prepareStatement("SELECT event FROM tracked_feedback WHERE url = ? AND uid = ? AND query = ? AND entity_id = ? AND (event = ? OR event = ?)");
		
		stmt.setString(1,url);
		stmt.setString(2,ctx.getUid());
		stmt.setString(3,ctx.getQuery());
		stmt.setString(4, ctx.getEntityId());
		stmt.setInt(5,Feedback.FeedbackStatus.LIKE.value());
		stmt.setInt(6,Feedback.FeedbackStatus.DISLIKE.value());
		
		ResultSet resSet = stmt.executeQuery();
		
		boolean hasNext = resSet.next();
		
		// The event is read before the statement is closed, since closing a statement also closes
		// its result set.
		int event = hasNext ? resSet.getInt(1) : 0;
		
		stmt.close();
		conn.close();
		
		if(!hasNext) {
			
			return 0;
			
		} else {

			if(event == Feedback.FeedbackStatus.LIKE.value()) {
				
				return 1;
				
			} else if(event == Feedback.FeedbackStatus.DISLIKE.value()) {
				
				return -1;
				
			} else {
				
				return 0;
				
			}
			
		}
		
	}

}
