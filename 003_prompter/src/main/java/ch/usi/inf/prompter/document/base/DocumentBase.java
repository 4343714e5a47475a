/*
 * Holds a page's title, URL, owner, update time and an ordered list of top-level nodes, and
 * exposes it as plain text, as indented JSON and to visitors. accept visits the document before
 * its nodes, which lets collecting visitors reset first.
 */
package ch.usi.inf.prompter.document.base;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class DocumentBase implements IJsonSerializable, ITextSerializable
{
	protected List<DocumentNode> body;
	protected UserBase owner;
	protected String title = "", url;	
	protected Timestamp lastUpdate;
	
	public DocumentBase()
	{
		this.body = new ArrayList<DocumentNode>();
		// A new document counts as updated at creation, so isToBeUpdated stays false for its first
		// day.
		this.lastUpdate = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
	
	public List<DocumentNode> getBody()
	{
		return this.body;
	}
	
	/**
	 * True only once strictly more than one calendar day has passed since lastUpdate. JsonIgnore
	 * keeps this computed flag out of the JSON.
	 */
	@JsonIgnore
	public boolean isToBeUpdated()
	{
		final GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		calendar.setTimeInMillis(this.lastUpdate.getTime());
		calendar.add(GregorianCalendar.DATE, 1);
		if(System.currentTimeMillis() > calendar.getTimeInMillis()) { return true; }
		else { return false; }
	}
	
	public void addNode(DocumentNode node)
	{
		this.body.add(node);
	}
	
	public void removeNode(DocumentNode node)
	{
		this.body.remove(node);
	}
	
	public void setBody(List<DocumentNode> body)
	{
		this.body = body;
	}
	
	public UserBase getOwner()
	{
		return owner;
	}
	
	public void setOwner(UserBase owner)
	{
		this.owner = owner;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}

	public Timestamp getLastUpdate()
	{
		return lastUpdate;
	}
	
	public void setLastUpdate(Timestamp lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}
	
	@Override
	public String text()
	{
		StringBuilder sb = new StringBuilder();
		
		// Node texts are joined with no separator.
		for(DocumentNode node : this.body)	{ sb.append(node.text()); }
		
		return sb.toString();
	}
	
	@Override
	public String toJson() throws IOException
	{
		ObjectMapper map = new ObjectMapper();
		
		// Default typing writes type information for abstract, interface-typed and array values,
		// such as the DocumentNode list elements, so node subclasses can be told apart in the
		// output.
		map.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_CONCRETE_AND_ARRAYS);
		map.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
        return map.writeValueAsString(this);
	}
	
	public void accept(IDocumentVisitor visitor)
	{
		visitor.visit(this);
		for(DocumentNode n : this.body) { n.accept(visitor); }
	}
	
	public String toString()
	{
		return text();
	}
	
	@Override
	public int hashCode()
	{
		// Derived from the URL alone, so two documents with the same URL hash alike.
		return this.url.hashCode();
	}
}
