/*
 * Batch tool that reads the question CSV, retrieves each listed Stack Overflow discussion and
 * writes one line per retrieved document. Each line holds the document's user-reputation and
 * question-score similarities, separated by a comma, with no header line.
 */
package ch.usi.inf.prompter.utils;

import ch.usi.inf.prompter.analyzers.QuestionScoreAnalyzer;
import ch.usi.inf.prompter.analyzers.UserReputationAnalyzer;
import ch.usi.inf.prompter.crawlers.SearchResult;
import ch.usi.inf.prompter.crawlers.StackOverflowDiscussionsRetriever;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Writes the reputation and question score similarities of the discussions listed in the input CSV.
 */
public class TextualSimilairtyEstimator {

	public static void main(String[] args) throws IOException {
		Vector<QuestionBean> data = CsvDataLoader.loadData(",", "/Users/sampleuser/Desktop/data.csv");
		try(FileWriter fw = new FileWriter(new File("/Users/sampleuser/Desktop/textual_similarities.csv"))){
			for(QuestionBean bean : data){
				List<DocumentBase> docs = getDocuments(bean);
				UserReputationAnalyzer repAnalyzer = new UserReputationAnalyzer();
				QuestionScoreAnalyzer questionAnalyzer = new QuestionScoreAnalyzer();
				// An empty context is passed to both analyzers, so no query or code from the CSV
				// reaches them.
				PrompterContextData ctx = new PrompterContextData();
				for(DocumentBase doc : docs)
					fw.write(repAnalyzer.getSimilarity(ctx, doc) + "," + questionAnalyzer.getSimilarity(ctx, doc) + "\n");
			}
		}

		System.out.println("DONE.");
	}

	private static List<DocumentBase> getDocuments(QuestionBean bean) throws MalformedURLException {
		StackOverflowDiscussionsRetriever retriever = new StackOverflowDiscussionsRetriever();
		List<SearchResult> urls = new ArrayList<>();
		for(DiscussionBean discussion : bean.getRelatedDiscussions())
			urls.add(new SearchResult("", new URL(discussion.getLink()), 0.0, ""));

		return retriever.retrieveDiscussions(urls);
	}
}
