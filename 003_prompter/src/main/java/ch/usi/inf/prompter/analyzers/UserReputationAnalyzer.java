/*
 * Turns the reputation of a document's owner into a score between 0 and 1 with a logistic curve,
 * scoring each document independently; a document without an owner scores 0.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.UserBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StackExchange-specific analyzer.
 * 
 *  Scores a document by the reputation of its owner, mapped through a logistic curve
 */
public class UserReputationAnalyzer implements IAnalyzer{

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
    UserBase owner = doc.getOwner();
    if(owner == null){
      return 0.0d;
    }
    // The curve is centred at 137.2295, so that reputation gives 0.5, a reputation of 0 gives
    // almost 0, and each extra point multiplies the odds by e.
    return (1d / (1d + Math.exp(137.2295d - ((double) owner.getReputation()))));
  }
}
