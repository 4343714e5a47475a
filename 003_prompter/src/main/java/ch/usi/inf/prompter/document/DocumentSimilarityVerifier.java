/*
 * Scores a piece of text against a set of documents. The text becomes a Lucene query on the
 * content field and runs over an in-memory merge of the documents' per-URL indexes. Each hit's
 * score and URL are printed to standard output, best first.
 */
package ch.usi.inf.prompter.document;

import ch.usi.inf.prompter.document.base.DocumentBase;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.util.Version;

public class DocumentSimilarityVerifier
{
	private final DocumentIndexer indexer;
	
	public DocumentSimilarityVerifier()
	{
		this.indexer = new DocumentIndexer();
	}
	
	public void compute(String content, List<DocumentBase> docs) throws ParseException, IOException
	{
		Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_43);
		// The text is parsed with classic query syntax, so unbalanced quotes or brackets make it
		// throw ParseException.
		Query q = new QueryParser(Version.LUCENE_43, "content", analyzer)
				.parse(content);
		
		// Rebuilds the merged index on every call from the folders that createIndex wrote.
		IndexReader reader = DirectoryReader.open(indexer.loadIndex(docs));
		IndexSearcher searcher = new IndexSearcher(reader);
		// Keeps at most one hit per input document, ordered by score; Lucene wants room for one hit
		// at least.
		TopScoreDocCollector collector = TopScoreDocCollector.create(Math.max(1, docs.size()), true);
		
		searcher.search(q, collector);
		ScoreDoc[] hits = collector.topDocs().scoreDocs;

		for( ScoreDoc hit : hits)
		{
			Document doc = searcher.doc(hit.doc);
			String id = doc.get("id");
			float score = hit.score;
			
			System.out.println(score + "\t" + id + "\n");
		}
		reader.close();
	}
}
