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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.RealVector;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Terms;
import org.apache.lucene.index.TermsEnum;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.Version;

/**
 * Textual cosine similarity analyzer
 */
public class TextCosineSimilarityAnalyzer implements IAnalyzer{

  /**
   * Field name shared by indexing and by the term-vector reads, so both must use the same
   * constant.
   */
  private final static String CONTENT = "content";
  private Directory directory;
  private Set<String> terms;
  private List<DocumentBase> documents;

  private final File stopwords;

  /**
   * Standard constructor with no stop-words file
   */
  public TextCosineSimilarityAnalyzer() {
    this.stopwords = null;
  }

  /**
   * Constructor with a stop words file
   * 
   * @param stopwords - file that contains stopwords
   */
  public TextCosineSimilarityAnalyzer(File stopwords) {
    this.stopwords = stopwords;
  }

  /**
   * Creates a document index that contains the context's entity code + all documents
   * @throws IOException 
   */
  private Directory createIndex(final PrompterContextData ctx, final List<DocumentBase> docs) throws IOException{
    // This content is added after all documents, so its document id equals docs.size().
    return createIndex(ctx.getEntityCode(), docs);
  }

  /**
   * Creates a document index that contains all documents + the content to compare
   * @throws IOException
   */
  private Directory createIndex(final String contentToCompare,final List<DocumentBase> docs) throws IOException{
    //Compute the Lucene Index
    Directory directory = new RAMDirectory();
    Analyzer analyzer;
    //Build the analyzer
    if(stopwords == null)
      analyzer =new CustomLuceneAnalyzer(Version.LUCENE_43);
    else{
      // The reader is closed right after construction, so the analyzer has to read the stop words
      // while it is being built.
      Reader reader = new CustomBufferedReader(stopwords);
      analyzer = new CustomLuceneAnalyzer(Version.LUCENE_43, reader);
      reader.close();
    }

    // setup index writer
    final IndexWriterConfig iwc = new IndexWriterConfig(Version.LUCENE_43, analyzer);
    final IndexWriter writer = new IndexWriter(directory, iwc);

    TextNodesVisitor visitor = new TextNodesVisitor();
    //Add all documents
    for(DocumentBase doc : docs){
      doc.accept(visitor);
      addDocument(writer, visitor.getText());
    }
    //Add the content to compare
    addDocument(writer, contentToCompare);
    writer.close();
    return directory;
  }

  /**
   * Add a document to the index
   * @param writer
   * @param content
   * @throws IOException
   */
  private void addDocument(final IndexWriter writer, final String content) throws IOException {
    final Document doc = new Document();
    // getTermVector returns null unless this field type keeps term vectors, and such a document
    // would then get an empty tf-idf map.
    final Field field = new Field(CONTENT, content, FieldTypeFactory.getFieldType(FieldTypeFactory.STORED
        | FieldTypeFactory.INDEXED | FieldTypeFactory.TOKENIZED | FieldTypeFactory.TERM_FREQ | FieldTypeFactory.TERM_FREQ_POS));
    doc.add(field);
    writer.addDocument(doc);
  }

  /**
   * Returns the total frequency of the most frequent term
   * @param termVector
   * @return
   * @throws IOException
   */
  private double getMaxFrequency(final Terms termVector) throws IOException{
    double maxFreq = 0.0d;

    TermsEnum termsEnum = null;
    // This enumerates one document's term vector, so totalTermFreq is the count within that
    // document.
    termsEnum = termVector.iterator(termsEnum);
    while(termsEnum.next() != null){
      if(maxFreq < termsEnum.totalTermFreq())
        maxFreq = termsEnum.totalTermFreq();
    }
    return maxFreq;
  }

  /**
   * Creates a Tfidf map
   * @param reader
   * @param docId
   * @return
   * @throws IOException
   */
  private Map<String,Double> getTfIdfValues(IndexReader reader, int docId) throws IOException{
    Map<String,Double> frequencies = new HashMap<String, Double>();
    //Get the term vector
    Terms vector = reader.getTermVector(docId, CONTENT);
    TermsEnum termsEnum = null;
    //Case empty term vector
    if(vector == null)
      return frequencies;

    double maxFreq;
    // access the terms for this field
    termsEnum = vector.iterator(termsEnum);
    BytesRef text = null;
    maxFreq = getMaxFrequency(vector);
    while ((text = termsEnum.next()) != null) {
      String term = text.utf8ToString();
      // Augmented tf times idf, with 0.5 added outside the product. For tf=2, maxFreq=4, 3
      // documents and docFreq=1: 0.5 + 0.25*ln 3 ≈ 0.775. A term found in every document gets
      // exactly 0.5.
      double freq = 0.5 + (0.5 * termsEnum.totalTermFreq() / maxFreq) * Math.log((double) reader.numDocs() /  termsEnum.docFreq());

      frequencies.put(term, freq);
      // terms collects the union of both documents' terms and gives the vector dimensions.
      terms.add(term);
    }
    return frequencies;
  }

  /**
   * Convert a frequency Map to a RealVector
   * @param map - Tfidf map
   * @return
   */
  private RealVector toRealVector(Map<String, Double> map) {
    // Both vectors iterate the same unmodified set, so entry i refers to the same term in r1 and
    // r2.
    RealVector vector = new ArrayRealVector(terms.size());
    int i = 0;
    for (String term : terms) {
      double value = map.containsKey(term) ? map.get(term) : 0;
      vector.setEntry(i++, value);
    }
    // An all-zero vector has L1 norm 0, which gives NaN entries; getCosineSimilarity checks for
    // these. Otherwise the scaling does not change the cosine.
    return vector.mapDivide(vector.getL1Norm());
  }

  /**
   * Computes the cosine similarity between two doc indexes
   * @param v1
   * @param v2
   * @return
   * @throws IOException
   */
  private double getCosineSimilarity(int v1, int v2) throws IOException {
    // Cleared for each pair, so the dimensions cover only the two documents being compared.
    terms.clear();
    IndexReader reader = DirectoryReader.open(directory);
    Map<String, Double> f1 = getTfIdfValues(reader, v1);
    Map<String, Double> f2 = getTfIdfValues(reader, v2);
    reader.close();
    RealVector r1 = toRealVector(f1);
    RealVector r2 = toRealVector(f2);
    if (r1.isNaN() || r2.isNaN()) {
      return 0;
    }
    if((r1.getNorm() * r2.getNorm()) <= 0.0){
      return 0.0d;
    }
    return (r1.dotProduct(r2)) / (r1.getNorm() * r2.getNorm());
  }

  @Override
  public Map<DocumentBase, Double> getSimilarities(PrompterContextData contextData, List<DocumentBase> docs) {
    try {
      terms = new HashSet<String>();
      // These fields are replaced on every call, so overlapping calls on one instance would
      // interfere.
      directory = createIndex(contextData, docs);
      documents = docs;
      Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();
      for (int i = 0; i < documents.size(); i++) {
        DocumentBase doc = documents.get(i);
        // Document i is compared with id docs.size(), the context's entity code.
        similarities.put(doc, getCosineSimilarity(i, docs.size()));
      }
      return similarities;
    } catch (IOException e) {
      e.printStackTrace();
      // On an index failure the caller gets null; getSimilarity turns that into 0.
      return null;
    }
  }

  @Override
  public double getSimilarity(PrompterContextData contextData, DocumentBase doc) {

    List<DocumentBase> docs = new ArrayList<DocumentBase>();
    docs.add(doc);

    Map<DocumentBase, Double> similarities = getSimilarities(contextData, docs);

    if(similarities == null){
      return 0.0;
    }

    return similarities.get(doc);
  }
}
