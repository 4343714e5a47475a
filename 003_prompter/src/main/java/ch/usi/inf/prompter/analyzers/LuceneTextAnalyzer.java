/*
 * Ranks documents by how well their text matches the context's entity code, using Lucene.
 * createIndex builds a throwaway in-memory index with one entry per document, holding that
 * document's text nodes. getRankedList then parses the context code as a query against that index
 * and maps each hit back to its document. The analyzer built in createIndex is kept in a field and
 * reused by the query parser, so indexing and querying tokenize the same way; for the same reason
 * createIndex has to run before getRankedList. The values returned are raw Lucene scores.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.FieldTypeFactory;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.TextNodesVisitor;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.CustomBufferedReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

/**
 * 
 * It implements the similarity for textual information (Lucene-based).
 *
 */
public class LuceneTextAnalyzer implements IAnalyzer {

	private static final String CONTENT = "content";
	private final File stopwords;
	private Analyzer analyzer;

	/**
	 * Default constructor
	 */
	public LuceneTextAnalyzer() {
		this.stopwords = null;
	}

	/**
	 * Constructor
	 * 
	 * @param stopwords
	 *            file with a stopwords list
	 */
	public LuceneTextAnalyzer(File stopwords) {
		this.stopwords = stopwords;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<DocumentBase, Double> getSimilarities(
			PrompterContextData contextData, List<DocumentBase> docs) {

		// An I/O or query-parse failure is printed and yields an empty map, which getSimilarity
		// turns into 0.0.
		try {
			Directory index = createIndex(docs);
			return getRankedList(index, contextData.getEntityCode(), docs);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return new HashMap<DocumentBase, Double>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSimilarity(PrompterContextData contextData,
			DocumentBase doc) {

		List<DocumentBase> docs = new ArrayList<DocumentBase>();
		docs.add(doc);

		Map<DocumentBase, Double> sim = getSimilarities(contextData, docs);

		// With a single document the map is either empty or holds exactly that document, so the
		// lookup below finds it.
		if (sim.size() <= 0)
			return 0.0;

		return sim.get(doc);
	}

	private Directory createIndex(List<DocumentBase> docs) throws IOException {
		// Store the index in memory:
		Directory directory = new RAMDirectory();

		// Without a stopword file the analyzer is built with no list; otherwise the list is read
		// from the file.
		if (stopwords == null) {
			analyzer = new CustomLuceneAnalyzer(Version.LUCENE_43);
		} else {
			Reader reader = new CustomBufferedReader(stopwords);
			analyzer = new CustomLuceneAnalyzer(Version.LUCENE_43, reader);

			// The reader is closed right after construction, which relies on the analyzer having
			// read the whole list in its constructor.
			reader.close();
		}

		IndexWriterConfig iwc = new IndexWriterConfig(Version.LUCENE_43,
				analyzer);

		IndexWriter writer = new IndexWriter(directory, iwc);

		TextNodesVisitor visitor = new TextNodesVisitor();

		// Documents are added in list order, so in this fresh single-writer index each Lucene
		// document id equals that document's position in docs. getRankedList relies on this to map
		// hits back.
		for (DocumentBase doc : docs) {

			doc.accept(visitor);

			addDocument(writer, visitor.getText());
		}

		// Closing the writer commits the entries, so the reader opened later in getRankedList sees
		// them.
		writer.close();

		return directory;
	}

	private void addDocument(IndexWriter writer, String content)
			throws IOException {

		Document doc = new Document();

		// The text is stored, tokenized and indexed with term frequencies and positions.
		Field field = new Field(CONTENT, content,
				FieldTypeFactory.getFieldType(FieldTypeFactory.STORED | FieldTypeFactory.INDEXED | FieldTypeFactory.TOKENIZED
						| FieldTypeFactory.TERM_FREQ | FieldTypeFactory.TERM_FREQ_POS));

		doc.add(field);
		writer.addDocument(doc);
	}

	/**
	 * 
	 * @param index
	 * @param queryText
	 * @param corpusDocument
	 * @return the documents matching the query mapped to their Lucene scores
	 * @throws ParseException 
	 * @throws IOException 
	 */
	public Map<DocumentBase, Double> getRankedList(Directory index,
			String queryText, List<DocumentBase> corpusDocument)
			throws ParseException, IOException {

		// Context code can turn into one clause per term, far above Lucene's default limit of
		// 1024, and exceeding the limit throws. This setting is static and applies to every
		// BooleanQuery in the JVM.
		BooleanQuery.setMaxClauseCount(1000000);

		QueryParser parser = new QueryParser(Version.LUCENE_43, CONTENT,
				analyzer);

		// Turning every run of non-word characters into a space keeps query-syntax characters such
		// as parentheses or colons away from the parser, and the words apart.
		queryText = queryText.replaceAll("[\\W]+", " ");

		final Query q = parser.parse(queryText);

		IndexReader indexReader = DirectoryReader.open(index);
		IndexSearcher searcher = new IndexSearcher(indexReader);

		// Collects up to as many hits as there are documents, so no match is dropped; Lucene wants
		// room for one hit at least.
		TopScoreDocCollector collector = TopScoreDocCollector.create(
				Math.max(1, corpusDocument.size()), true);

		searcher.search(q, collector);
		ScoreDoc[] hits = collector.topDocs().scoreDocs;

		DocumentBase doc;
		double score;

		Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();

		for (int j = 0; j < hits.length; j++) {
			// hits[j].doc is the Lucene document id, which equals the index in corpusDocument
			// because of the insertion order in createIndex. corpusDocument must therefore be the
			// same list the index was built from.
			doc = corpusDocument.get(hits[j].doc);

			score = hits[j].score;
			// Documents without a hit are left out of the map rather than mapped to 0.
			similarities.put(doc, score);
		}
		indexReader.close();

		return similarities;
	}

}
