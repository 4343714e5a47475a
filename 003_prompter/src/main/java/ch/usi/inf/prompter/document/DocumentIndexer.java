/*
 * Keeps one on-disk Lucene index per document, in a folder named from the document's URL under the
 * service index root. It also merges chosen indexes into memory for searching. createIndex
 * rewrites a document's folder so that it holds just that document. loadIndex later copies each
 * listed document's folder into one RAM index, so createIndex must have run for those documents
 * first.
 */
package ch.usi.inf.prompter.document;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.TextNodesVisitor;
import ch.usi.inf.prompter.utils.PrompterServiceConstants;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

public class DocumentIndexer
{	
	private Path prepareIndexPath(DocumentBase doc)
	{
		Path indexPath = PrompterServiceConstants.PROMPTER_SERVICE_INDEX;

		String cleanUrl = doc.getUrl().replace("http://", "")
									.replaceAll("[\\W*]", "_");
		indexPath = indexPath.resolve(cleanUrl);
		
		return indexPath;
	}
	
	// Busy-waits until no other writer holds the index lock.
	private void waitForDirectoryUnlock(Directory dir) throws IOException
	{	
		while(IndexWriter.isLocked(dir));
	}
	
	
	public void createIndex(List<DocumentBase> docs) throws IOException
	{
		for(DocumentBase d : docs)	{ createIndex(d); }
	}
	
	public void createIndex(DocumentBase doc) throws IOException
	{
		Path indexPath = prepareIndexPath(doc);
		FSDirectory dir = new SimpleFSDirectory(indexPath.toFile());
		
		waitForDirectoryUnlock(dir);
		
		StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_43);
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_43, analyzer);        

		IndexWriter indexWriter = new IndexWriter(dir, config);
		try {
			// Clears any earlier contents so that re-indexing a document replaces it rather than
			// adding a second copy. The finally block closes the writer and the directory even if
			// adding fails.
			indexWriter.deleteAll();
			
			addDoc(indexWriter, doc);
		} finally {
			indexWriter.close();
			dir.close();
		}
	}

    private void addDoc(IndexWriter writer, DocumentBase doc) throws IOException
    {
    	Document document = new Document();
    	TextNodesVisitor visitor = new TextNodesVisitor();
    	
    	doc.accept(visitor);
    	
    	// Only the bodies of text nodes are indexed; code nodes are left out. content is stored,
    	// tokenized and keeps term vectors with positions. id holds the URL and is stored but not
    	// indexed, so it can be read back but not searched.
    	document.add(new Field("content", visitor.getText(), FieldTypeFactory
				.getFieldType(FieldTypeFactory.STORED | FieldTypeFactory.INDEXED | FieldTypeFactory.TOKENIZED
						| FieldTypeFactory.TERM_FREQ | FieldTypeFactory.TERM_FREQ_POS)));
    	document.add(new Field("id", doc.getUrl(), FieldTypeFactory
				.getFieldType(FieldTypeFactory.STORED)));
    	
        writer.addDocument(document);
    }
    
    
	public Directory loadIndex(List<DocumentBase> docs) throws IOException
	{
		Directory mergedDir = new RAMDirectory();
		
		StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_43);
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_43, analyzer);

		IndexWriter indexWriter = new IndexWriter(mergedDir, config);
		
		for(DocumentBase doc : docs)
		{
			Path indexPath = prepareIndexPath(doc);
			FSDirectory dir = new SimpleFSDirectory(indexPath.toFile()); 
			
			// Each folder is copied into the RAM index and then closed. The writer is closed
			// before returning so that the merged segments are committed and readable.
			indexWriter.addIndexes(new Directory[] {dir});
			dir.close();
		}
		
		indexWriter.close();
		
		return mergedDir;
	}
}
