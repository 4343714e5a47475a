package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterQueryResponse;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;

import java.sql.SQLException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 
 * The service that exposes the query builder functionality.
 * 
 */

@Path("/query")
public class QueryService {
	
	/**
	 * 
	 * Builds a query from the context and decides whether it should trigger a search.
	 * 
	 * @param opts: A reference to the service options class.
	 * 
	 * @return A reference to the response built by the service.
	 */
	
	@POST
	
	@Consumes(MediaType.APPLICATION_JSON)
	
	@Produces(MediaType.APPLICATION_JSON)
	
	public PrompterQueryResponse buildQuery(PrompterServiceOpts opts) {
		
		try {
			
			PrompterContextData ctx = opts.getContext();
			
			QueryBuilder builder = new QueryBuilder();
			
			// The query is stored back into the context so the response carries it.
			String query = builder.getQuery(ctx);
			
			ctx.setQuery(query);
			
			PrompterQueryResponse response = new PrompterQueryResponse();
			
			response.setContext(ctx);
			
			response.setToTrigger(isToTrigger(opts,query));
						
			return response;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			// Any failure returns null instead of an error response.
			return null;
			
		}
		
	}
	
	/**
	 * 
	 * Defines whether a query has to trigger the search system. 
	 * 
	 * @param opts: The service configuration options.
	 * @param query: The query made of suggestions.
	 * 
	 * @return True if the search service has to be triggered, otherwise false.
	 * 
	 * @throws SQLException If a database error occurs.
	 * 
	 */
	
	private boolean isToTrigger(PrompterServiceOpts opts,String query) throws SQLException, ClassNotFoundException {
		
		// first check if it has at least 5 terms
		
		String[] tokens = query.split("\\s");
		
		// getQuery always appends "java", so 5 tokens means at least four extracted terms.
		if(tokens.length < 5) {
			
			return false;
			
		}
		
		QueryBuilder builder = new QueryBuilder();
		
		// For a threshold type that is neither MEAN nor MEDIAN the value stays 0, so the search is
		// triggered whenever the configured threshold is above 0.
		double threshold = 0D;
		
		// Computes the threshold based on the options
		
		if(opts.getThresholdType().equals(PrompterServiceOpts.ThresholdType.MEAN)) {
			
			threshold = builder.getAverageEntropyValueForQuery(query);
			
		} else if(opts.getThresholdType().equals(PrompterServiceOpts.ThresholdType.MEDIAN)) {
			
			threshold = builder.getMedianEntropyValueForQuery(query);
			
		}
		
		System.out.println("DEBUG: Query: " + query + "\tEntropy: " + threshold);
		
		// Triggers only when the query's entropy is strictly below the configured threshold.
		if(threshold < opts.getEntropyThreshold()) {
			
			return true;
			
		}
		
		return false;
		
	}

}
