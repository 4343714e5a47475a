package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.keyword.StandardKeywordExtractor;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.DbManager;
import ch.usi.inf.prompter.utils.LevenshteinDistance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 
 * The query builder.
 * 
 * Stop words removal is built in the keyword extraction process therefore we don't need to
 * explicitly apply it to the code.
 * 
 */
public class QueryBuilder {
	
	// A reference to the database interface.
	
	private final DbManager db;
				
	/* Constructor */
	
	public QueryBuilder() throws ClassNotFoundException {
		
		this.db = DbManager.getInstance();
		
	}
	
	/**
	 * 
	 * Builds a query from the most frequent, low entropy terms of the context.
	 * 
	 * @param ctx: The context information.
	 * 
	 * @return The query terms separated by spaces, followed by "java".
	 * 
	 */
	
	public String getQuery(PrompterContextData ctx) throws Exception {
		
		StandardKeywordExtractor extractor = new StandardKeywordExtractor();
		
		
 		// Similar terms are merged before scoring, so merged terms are scored on their summed
 		// frequency.
 		Map<String,Integer> tf = extractor.getTermFrequency(prepareCode(ctx));
 		
 		// TODO Remove low quality terms from the query
 		
 		Map<String,Integer> clean = removeSimilarTerms(tf);
 		
 		// Scores sorted in descending order
 		
 		Map<Double,List<String>> sortedMap = new TreeMap<Double,List<String>>(new Comparator<Double>() {

			@Override
			public int compare(Double first, Double second) {
				return second.compareTo(first);
			}
 			
 		});
 		
 		
 		
 		
 		// Score is frequency times (1 - entropy), e.g. 3 occurrences at entropy 0.4 score 1.8.
 		// Terms with no entropy entry get entropy 1 and score 0.
 		for(Map.Entry<String,Integer> e : clean.entrySet()) {
				
			String term = e.getKey();
			Integer freq = e.getValue();
			
			double entropy  = getEntropyValue(term);
			
			double score = (double)freq * (1 - entropy);
						
			// Terms with equal scores share one list under that score.
			if(!sortedMap.containsKey(score)) {
				
				sortedMap.put(score,new ArrayList<String>());
				
			}
				
			sortedMap.get(score).add(term);
				
		}
 		
 		StringBuilder sb = new StringBuilder();
 		
 		Integer count = 0;
 						
		for(Map.Entry<Double,List<String>> e : sortedMap.entrySet()) {
							
			// The cap is checked only between score groups, so a tied group is added whole, e.g. 4
			// terms then a group of 3 gives 7.
			if(count >= 5) {
							
				break;
							
			}
			
			for(String term : e.getValue()) {
							
				sb.append(term + " " );
					
				count++;
					
			}
				
		} 		

		// Every query ends with "java", after a trailing space when there are terms.
		sb.append("java");

		return sb.toString();		
		
	}
	
	/* Joins the qualified API types with the entity code */
	
	public String prepareCode(PrompterContextData ctx) {
		
		StringBuilder sb = new StringBuilder();
		
		for(String decl : ctx.getApiTypes()) {
			
			// Only qualified type names, those containing a dot, are added, one per line before
			// the entity code.
			if(decl.contains(".")) {
			
				sb.append(decl + "\n");
			
			}
			
		}
		
	
		System.out.println(ctx.getEntityCode());
		
		sb.append(ctx.getEntityCode());
		
		return sb.toString();
		
	}
	
	/**
	 * 
	 * Removes similar terms. Similarity is measured using the Levenshtein distance between terms.
	 * 
	 * @param terms: A map term -> frequency
	 * 
	 * @return The cleaned map.
	 * 
	 * @throws SQLException If a database connection errors occurs.
	 * 
	 */
	
	private Map<String,Integer> removeSimilarTerms(Map<String,Integer> terms) throws SQLException {
		
		Map<String,Integer> clean = new HashMap<String,Integer>();
		
		String[] termArray = terms.keySet().toArray(new String[0]);
		
		for(int i = 0;i < termArray.length;i++) {
			
			// j starts at i, so each term is also compared with itself; distance 0 leaves it
			// untouched.
			for(int j = i;j < termArray.length;j++) {
				
				int distance = LevenshteinDistance.compute(termArray[i],termArray[j]);
				
				// A pair at distance 1 is merged into one term holding both frequencies, e.g.
				// "list" 3 and "lists" 2 give "list" 5. The more frequent term wins.
				if(distance == 1) {
					
					int iFreq = terms.get(termArray[i]);
					int jFreq = terms.get(termArray[j]);
					
					if(iFreq > jFreq) {
						
						clean.put(termArray[i],iFreq + jFreq);
						
					} else if(iFreq < jFreq) {
						
						clean.put(termArray[j],iFreq + jFreq);
						
					} else {
						
						// On equal frequency, a term with a stored entropy beats one without;
						// otherwise the higher entropy wins, and i wins a tie.
						double entropyJ = getEntropyValue(termArray[j]);
						double entropyI = getEntropyValue(termArray[i]);
						
						// Prioritize words that are not in the entropy map
						
						if(entropyJ == 1 && entropyI != 1) {
							
							clean.put(termArray[i],iFreq + jFreq);
							
						} else if(entropyJ != 1 && entropyI == 1) {
							
							clean.put(termArray[j],iFreq + jFreq);
							
						} else {
							
							// Go for selecting the term with highest entropy
							
							if(Math.max(entropyJ,entropyI) ==  entropyI) {
								
								clean.put(termArray[i],iFreq + jFreq);
								
							} else {
								
								clean.put(termArray[j],iFreq + jFreq);
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		// Terms in no merged pair are added with their own frequency, unless they are at distance
		// 1 from a term already kept.
		for(int i = 0;i < termArray.length;i++) {
			
			if(!clean.containsKey(termArray[i])) {
				
				// Check that there is no similar terms in the clean term set
				
				boolean found = false;
				
				for(String key : clean.keySet()) {
					
					int distance = LevenshteinDistance.compute(termArray[i],key);

					if(distance == 1) {
						
						found = true;
						
						break;
						
					}
					
				}
				
				if(!found) {
					
					clean.put(termArray[i],terms.get(termArray[i]));
					
				}
				
			}
			
		}
		
		
		return clean;
		
	}

	private double getEntropyValue(String term) throws SQLException {
		
		// Opens and closes a connection on every call, once per term looked up.
		Connection conn = this.db.getSQLiteConnection();
		
		PreparedStatement stmt = conn.prepareStatement("SELECT entropy FROM terms_quality WHERE term = ? ");
		
		stmt.setString(1,term);
		ResultSet res = stmt.executeQuery();
		
		double entropy = 0D;
		
		if(res.next()) {
			
			entropy = res.getDouble(1);
			
		}
		
		stmt.close();
		conn.close();
		
		// If an entropy value is not found for a term this is likely to be used to denote
		// something not natural thus not present in natural language.
		
		return (entropy == 0D)?1D:entropy;
		
	}
	
	/**
	 * 
	 * Computes the median entropy value for the query.
	 * 
	 * @param query: The input query.
	 * 
	 * @return The median entropy value.
	 * 
	 * @throws SQLException If a database error occurs.
	 * 
	 */
	
	public double getMedianEntropyValueForQuery(String query) throws SQLException {
		
		// The query's trailing "java" token is looked up like any other term.
		String[] tokens = query.split("\\s");
		
		Vector<Double> entropy = new Vector<Double>();
		
		for(String token : tokens) {
			
			entropy.add(getEntropyValue(token));
			
		}
		
		Collections.sort(entropy);
		
		int n = entropy.size();
		
		// For even n this takes the lower of the two middle values, e.g. n = 4 gives index 1, not
		// an average.
		if(n % 2 != 0) {
			
			return entropy.get(((n + 1)/2) - 1);
			
		} else {
			
			return entropy.get((n/2) - 1);
			
		}
		
	}
	
	/**
	 * 
	 * Computes the average entropy value for the query.
	 * 
	 * @param query The query to analyse.
	 * 
	 * @return The average entropy value.
	 * 
	 * @throws SQLException If a database error occurs.
	 * 
	 */
	
	public double getAverageEntropyValueForQuery(String query) throws SQLException {
		
		String[] tokens = query.split("\\s");

		double total = 0D;  
		
		for(String token : tokens) {
			
			total += getEntropyValue(token);
			
		}

		// Divides by the token count, including the trailing "java".
		return total / (double)tokens.length ;
		
	}
	
}
