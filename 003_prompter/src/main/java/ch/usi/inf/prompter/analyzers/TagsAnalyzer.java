/*
 * Scores each document by how many distinct words from the context, taken from the query and from
 * the dot-separated parts of its API type names, appear among the keywords built from the tags of
 * the document's first body node. That node must be a StackExchangeNode, and the score is the
 * count of matching context tokens divided by the number of distinct tag keywords, so it lies
 * between 0 and 1.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.DocumentNode;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeNode;
import ch.usi.inf.prompter.keyword.DefaultKeywordExtractor;
import ch.usi.inf.prompter.keyword.filter.CamelCaseFilter;
import ch.usi.inf.prompter.keyword.filter.DigitsFilter;
import ch.usi.inf.prompter.keyword.filter.LowerCaseFilter;
import ch.usi.inf.prompter.keyword.filter.RemoveOnLengthFilter;
import ch.usi.inf.prompter.keyword.filter.SymbolsFilter;
import ch.usi.inf.prompter.keyword.filter.TrimFilter;
import ch.usi.inf.prompter.keyword.tokenizer.WhiteSpaceTokenizer;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This analyzer checks how many of the context's concepts (query words and
 * API type name parts) can be found among the tags of the question on the page.
 */
public class TagsAnalyzer implements IAnalyzer {
  
  @Override
  public Map<DocumentBase, Double> getSimilarities(PrompterContextData contextData, List<DocumentBase> docs) {

    Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();
    
    for(DocumentBase doc : docs){
      similarities.put(doc, this.getSimilarity(contextData, doc));
    }

    return similarities;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getSimilarity(PrompterContextData contextData, DocumentBase doc) {

    int matched = 0;

    double value = 0;
    List<DocumentNode> children = doc.getBody();

    if (children.size() > 0) {
      
      // Only a StackExchangeNode carries tags, so any other first node scores 0, the same result
      // as an empty body or an empty tag set.
      if(!(children.get(0) instanceof StackExchangeNode)){
        return matched;
      }
      
      StackExchangeNode question = (StackExchangeNode) children.get(0);

      Set<String> queryTokens = buildTagsTokenSet(question);

      if (queryTokens.size() > 0) {

        Set<String> toCheck = buildTokenSetToCheck(contextData);
        for (String token : toCheck) {
          // Both sets hold distinct tokens and each counted token must also be a tag keyword, so
          // matched never exceeds the size of the tag set.
          matched += queryTokens.contains(token) ? 1 : 0;
        }
        
        // Dividing by the tag count rewards documents whose tags are mostly covered: 3 matches
        // against 4 tag keywords gives 0.75, while 3 against 12 gives 0.25.
        value = (double) matched / (double) queryTokens.size();
      }
    }
    return value;
  } 

  /**
   * Extracts the keywords from the tags of the given node
   * 
   * @param node
   * @return
   */
  private Set<String> buildTagsTokenSet(StackExchangeNode node) {

    DefaultKeywordExtractor keywordExtractor = new DefaultKeywordExtractor(new WhiteSpaceTokenizer());
    keywordExtractor.setFilters(new CamelCaseFilter(false), new DigitsFilter(false),
        new SymbolsFilter(false), new TrimFilter(), new LowerCaseFilter(),
        new RemoveOnLengthFilter(2));
    // Each tag is followed by a space so the whitespace tokenizer splits the tags back apart
    // before the filters run, and the set then drops repeated keywords.
    StringBuilder sb = new StringBuilder();
    for (String s : node.getTags()) {
      sb.append(s + " ");
    }

    List<String> keywords = keywordExtractor.extractKeywords(sb.toString());

    return new HashSet<String>(keywords);
  }

  /**
   * Extract all keywords and api types from query
   * 
   * @param contextData
   * @return
   */
  private Set<String> buildTokenSetToCheck(PrompterContextData contextData) {
    Set<String> tokens = new HashSet<String>();
    // Query words are split on any run of whitespace and lowercased so they can meet the tag
    // keywords, which pass through a LowerCaseFilter.
    for (String token : contextData.getQuery().split("\\s+")) {
      tokens.add(token.toLowerCase());
    }
    for (String type : contextData.getApiTypes()) {
      // A type such as java.util.List adds the tokens java, util and list.
      for (String token : type.split("\\.")) {
        tokens.add(token.toLowerCase());
      }
    }
    return tokens;

  }
}
