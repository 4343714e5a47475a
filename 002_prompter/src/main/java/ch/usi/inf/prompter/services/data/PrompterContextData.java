/*
 * Holds one context as bean properties, and each getter returns and each setter stores the field
 * itself, with no copy or check. The four lists and two sets start empty and entityCode and query
 * start as empty strings, so callers can add to them or compare queries at once, while uid and the
 * project, entity, package and class names stay null until set.
 */
package ch.usi.inf.prompter.services.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The code context of one Java element: built by the plug-in, sent as JSON and read by the
 * service. A new context has empty collections, code and query.
 */
public class PrompterContextData implements Cloneable
{
	protected String uid;
	protected String projectPath;
	protected String projectName;
	/**
	 * isContextChanged compares ids with Objects.equals, so a null id matches only another null
	 * id. ContextTest expects ids such as a qualified method name followed by its parameters.
	 */
	protected String entityId;
	protected String packageName;
	protected String className;
	/**
	 * Entries take the JDT signature form, such as QFile; for a File parameter written in source.
	 */
	protected List<String> parameterTypes = new ArrayList<String>();
	protected List<String> apiInvokedMethodNames = new ArrayList<String>();
	protected List<String> apiTypes = new ArrayList<String>();
	protected List<String> linkedDiscussions = new ArrayList<String>();
	/**
	 * Hash sets keep no order, so a reader that takes the first element can be sure which one it
	 * gets only when the set holds a single entry.
	 */
	protected Set<String> javaDocs = new HashSet<String>();
	protected Set<String> comments = new HashSet<String>();
	protected String entityCode = "";
	/**
	 * Because the query starts as an empty string, two fresh contexts already have equal queries
	 * in isContextChanged.
	 */
	protected String query = "";

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getProjectPath()
	{
		return projectPath;
	}

	public void setProjectPath(String projectPath)
	{
		this.projectPath = projectPath;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getEntityId()
	{
		return entityId;
	}

	public void setEntityId(String entityId)
	{
		this.entityId = entityId;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public List<String> getParameterTypes()
	{
		return parameterTypes;
	}

	public void setParameterTypes(List<String> parameterTypes)
	{
		// The caller's list becomes this field, so a later change through either reference shows
		// in both. The same holds for every collection setter.
		this.parameterTypes = parameterTypes;
	}

	public List<String> getApiInvokedMethodNames()
	{
		return apiInvokedMethodNames;
	}

	public void setApiInvokedMethodNames(List<String> apiInvokedMethodNames)
	{
		this.apiInvokedMethodNames = apiInvokedMethodNames;
	}

	public List<String> getApiTypes()
	{
		return apiTypes;
	}

	public void setApiTypes(List<String> apiTypes)
	{
		this.apiTypes = apiTypes;
	}

	public List<String> getLinkedDiscussions()
	{
		return linkedDiscussions;
	}

	public void setLinkedDiscussions(List<String> linkedDiscussions)
	{
		this.linkedDiscussions = linkedDiscussions;
	}

	public Set<String> getJavaDocs()
	{
		return javaDocs;
	}

	public void setJavaDocs(Set<String> javaDocs)
	{
		this.javaDocs = javaDocs;
	}

	public Set<String> getComments()
	{
		return comments;
	}

	public void setComments(Set<String> comments)
	{
		this.comments = comments;
	}

	public String getEntityCode()
	{
		return entityCode;
	}

	public void setEntityCode(String entityCode)
	{
		this.entityCode = entityCode;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	/**
	 * The copy has collections of its own, so changing it leaves this context as it is.
	 */
	@Override
	public PrompterContextData clone()
	{
		try
		{
			// Object.clone copies every field. Sharing the strings is harmless because they cannot
			// change, but without the lines below the collections would be shared as well.
			PrompterContextData copy = (PrompterContextData) super.clone();
			copy.parameterTypes = new ArrayList<String>(parameterTypes);
			copy.apiInvokedMethodNames = new ArrayList<String>(apiInvokedMethodNames);
			copy.apiTypes = new ArrayList<String>(apiTypes);
			copy.linkedDiscussions = new ArrayList<String>(linkedDiscussions);
			copy.javaDocs = new HashSet<String>(javaDocs);
			copy.comments = new HashSet<String>(comments);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen, since the class implements Cloneable. Wrapping the exception
			// keeps a checked exception off clone's signature.
			throw new IllegalStateException(e);
		}
	}
}
