/*
 * Builds test fixtures from one JSON array: questions parses it into Question objects with
 * Jackson, and documents passes those to StackExchangeDocumentFactory. The JSON is written with
 * single quotes, which become double quotes before parsing, so no text in it may contain an
 * apostrophe.
 */
package ch.usi.inf.prompter;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeDocumentFactory;
import ch.usi.inf.prompter.stackexchange.Question;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Two discussions as the Stack Exchange API gives them: one on reading a file by lines, one on
 * sorting a map by value.
 */
public final class Discussions {

	/**
	 * Link of the second item in the JSON array.
	 */
	public static final String READ_LINES = "http://stackoverflow.com/questions/101/read-a-file-line-by-line";

	public static final String SORT_MAP = "http://stackoverflow.com/questions/202/sort-a-map-by-values";

	/**
	 * The sort question has a last_edit_date and a comment; the read question has neither, so its
	 * lastEditDate stays null and its comment list empty. Each \\n in the Java source becomes a \n
	 * escape in the JSON, which parses to a newline inside the code blocks.
	 */
	private static final String JSON = "["
			+ "{'title':'Sort a Map by values','link':'" + SORT_MAP + "','score':12,'creation_date':1300000000,'last_edit_date':1300000050,"
			+ "'tags':['java','sorting','hashmap'],'owner':{'display_name':'ann','reputation':900},"
			+ "'body':'<p>How do I sort a HashMap by its values?</p><pre><code>Map&lt;String, Integer&gt; map = new HashMap&lt;&gt;();\\nmap.put(key, 3);\\n</code></pre>',"
			+ "'comments':[{'body':'Which Java version?','creation_date':1300000100,'owner':{'display_name':'bob','reputation':10}}],"
			+ "'answers':[{'is_accepted':true,'score':20,'creation_date':1300000200,'owner':{'display_name':'cy','reputation':5000},"
			+ "'body':'<p>Use a comparator on the entries:</p><pre><code>List&lt;Map.Entry&lt;String, Integer&gt;&gt; entries = new ArrayList&lt;&gt;(map.entrySet());\\nentries.sort(Map.Entry.comparingByValue());\\n</code></pre>'}]},"
			+ "{'title':'Read a file line by line with a BufferedReader','link':'" + READ_LINES + "','score':12,'creation_date':1300000000,"
			+ "'tags':['java','file','bufferedreader'],'owner':{'display_name':'ann','reputation':900},"
			+ "'body':'<p>How do I read each line of a file into a list?</p><pre><code>File file = new File(name);\\n</code></pre>',"
			+ "'answers':[{'is_accepted':true,'score':20,'creation_date':1300000200,'owner':{'display_name':'cy','reputation':5000},"
			+ "'body':'<p>Wrap a FileReader in a BufferedReader and call readLine until it gives null:</p><pre><code>BufferedReader reader = new BufferedReader(new FileReader(file));\\n"
			+ "String line = reader.readLine();\\nwhile (line != null) {\\n    lines.add(line);\\n    line = reader.readLine();\\n}\\nreader.close();\\n</code></pre>'}]}"
			+ "]";

	public static List<Question> questions() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		List<Question> questions = new ArrayList<Question>();
		// Each array item is mapped on its own, giving one Question per item in array order: the
		// sort question first, then the read question.
		for (JsonNode item : mapper.readTree(JSON.replace('\'', '"')))
			questions.add(mapper.readValue(item, Question.class));
		return questions;
	}

	public static List<DocumentBase> documents() throws IOException {
		return new StackExchangeDocumentFactory().createDocuments(questions());
	}
}
