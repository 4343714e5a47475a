/*
 * Receives feedback posted as JSON, optionally enriches it with analyzer values, and stores it as
 * one row in the tracked_feedback table. For a manual search the feedback is written as sent.
 * Otherwise the linked Stack Overflow discussion is retrieved and evaluated against the feedback's
 * context, and its per-analyzer values replace the feedback's model before the same insert runs.
 * The reply is true only when the insert succeeds.
 */
package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.analyzers.ConfidenceLevelEvaluator;
import ch.usi.inf.prompter.crawlers.StackOverflowDiscussionsRetriever;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.utils.DbManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.map.ObjectMapper;

@Path("/feedback")
public class StoreFeedback {

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Boolean storeFeedback(Feedback feedback){
		try {
			// Manual searches skip retrieval and evaluation, so their model is stored exactly as
			// the client supplied it.
			if(feedback.getManualSearched())
				return saveToDb(feedback);

			StackOverflowDiscussionsRetriever retriever = new StackOverflowDiscussionsRetriever();
			DocumentBase doc = retriever.retrieveDiscussion(new URL(feedback.getUrl()));
			ConfidenceLevelEvaluator confidenceEval = new ConfidenceLevelEvaluator();
			// The returned confidence level is not kept; what gets stored is the analyzer values
			// read on the next line, after this evaluation has run.
			confidenceEval.getConfidenceLevel(feedback.getContext(), doc);
			feedback.setModel(confidenceEval.getAnalyzersValues());
		} catch (MalformedURLException e) {
			// A bad URL is only logged: the feedback is still saved below, with its model left as
			// received.
			e.printStackTrace();
		}
		return saveToDb(feedback);
	}

	private boolean saveToDb(Feedback feedback) {
		// A new connection is opened per call and closed by try-with-resources on every path,
		// failures included.
		try (Connection conn = DbManager.getInstance().getConnection()) {
			// Perform DB save
			PreparedStatement stmt = conn.prepareStatement("INSERT INTO tracked_feedback(uid,entity_id,url,model,event,notification_date,event_date,query,manual_search,entropy_threshold,score_threshold,score,entity_code) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");

			ObjectMapper mapper = new ObjectMapper();

			stmt.setString(1, feedback.getUid());
			stmt.setString(2, feedback.getContext().getEntityId());
			stmt.setString(3, feedback.getUrl());
			// The model is stored as its Jackson JSON text; a serialization failure throws
			// IOException, which makes the method return false.
			stmt.setString(4, mapper.writeValueAsString(feedback.getModel()));
			stmt.setInt(5, feedback.getStatus().value());
			// Both dates go through epoch milliseconds, so neither may be null.
			stmt.setTimestamp(6, new Timestamp(feedback.getNotificationDate().getTime()));
			stmt.setTimestamp(7, new Timestamp(feedback.getEventDate().getTime()));
			stmt.setString(8, feedback.getContext().getQuery());
			stmt.setBoolean(9, feedback.getManualSearched());
			stmt.setDouble(10, feedback.getEntropyThreshold());
			stmt.setDouble(11, feedback.getScoreThreshold());
			stmt.setDouble(12, feedback.getScore());
			stmt.setString(13, feedback.getContext().getEntityCode());
			stmt.execute();
			return true;
		} catch (SQLException | IOException e) {
			e.printStackTrace();
			return false;
		}		
	}
}
