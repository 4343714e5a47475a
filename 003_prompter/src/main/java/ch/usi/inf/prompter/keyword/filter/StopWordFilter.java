package ch.usi.inf.prompter.keyword.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StopWordFilter implements IFilter {
	
	/**
	 * Held as given, not copied, so later changes to the set change what is filtered.
	 */
	private final Set<String> stopWords;
	
	private boolean caseInsensitive;
	
	/**
	 * With caseInsensitive set, only the token is lowercased before lookup, so the set must hold
	 * lowercase words for matches to happen.
	 */
	public StopWordFilter(Set<String> stopWords,boolean caseInsensitive) throws IOException {
		
		this.caseInsensitive = caseInsensitive;
		this.stopWords = stopWords;
				
	}
	
	@Override
	public List<String> filter(final List<String> tokens) {
		
		List<String> filtered = new ArrayList<String>();
		
		// Kept tokens keep their original case and order; empty tokens are dropped even when they
		// are not stop words.
		for(String t : tokens) {
			
			if(!stopWords.contains((caseInsensitive)?t.toLowerCase():t)) {
			
				if(!t.isEmpty()) {
				
					filtered.add(t);
				
				}
				
			}
			
		}
		
		return filtered;
		
	}
	
	

}
