/*
 * Builds a PrompterContextData for one Java element by collecting API invocation names and types
 * from AST visitors, the user name from the plugin preferences, the project path and name, an
 * entity id, the Javadoc, the source with @prompter annotations removed, the comments in that
 * source, and a keyword query. build runs the visitors first and then fills the remaining fields
 * in a fixed order. setEntityId must come after setProjectName because it reads the project name
 * back from the context. The visitor field carries state from runVisitor to build, so each build
 * overwrites the previous one's results.
 */
package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.annotations.PrompterAnnotationsManager;
import ch.usi.inf.prompter.keyword.CodeKeywordsExtractor;
import ch.usi.inf.prompter.keyword.DefaultCodeKeywordExtractor;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.CustomBufferedReader;
import ch.usi.inf.prompter.utils.ProjectUtils;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceReference;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.ui.JavadocContentAccess;
import org.eclipse.jface.preference.IPreferenceStore;

public class PrompterContextBuilder {
	
	/**
	 * Last visitor created by runVisitor, which also carries what earlier members' visitors found;
	 * null when the element yields no members, and then build leaves the API fields unset.
	 */
	private ApiInvocationVisitor visitor;
	
	/**
	 * Any exception from parsing, Javadoc reading or keyword extraction propagates to the caller,
	 * and no partially filled context is returned.
	 */
	public PrompterContextData build(IJavaElement element) throws JavaModelException, IOException, URISyntaxException{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		PrompterContextData ctx = new PrompterContextData(); 
		runVisitor(element);
		if(this.visitor != null){
			ctx.setApiInvokedMethodNames(this.visitor.getInvocationNames());
			ctx.setApiTypes(this.visitor.getTypes());
		}
		ctx.setUid(store.getString(PrompterPreferencesConstant.USERNAME));
		// getPath() is the project's path inside the workspace; toOSString renders it with the
		// platform's separators.
		ctx.setProjectPath(element.getJavaProject().getPath().toOSString());
		ctx.setProjectName(element.getJavaProject().getElementName());
		setEntityId(ctx, element);
		setJavaDoc(ctx, element);
		setCodeAndComments(ctx, element);
		setQuery(ctx, element);
		return ctx;
	}
	
	/**
	 * Takes everything before the last dot of the qualified name, e.g. "a.b.C" gives "a.b" and,
	 * because nested types are joined with '$', "a.b.Outer$Inner" also gives "a.b"; a type in the
	 * default package such as "C" has no dot and gives "".
	 */
	private String extractPackageName(IType type){
		String fullName = type.getFullyQualifiedName();
		int index = fullName.lastIndexOf('.');
		//In deafult pacakges
		if(index < 0)
			return ""; 
		return fullName.substring(0, index);
	}
	
	/**
	 * Prefixes the project name to a qualified name, e.g. project "P" and type a.b.C give
	 * "P.a.b.C"; any other element kind just uses its simple name, so a compilation unit gives
	 * "P.C.java" and leaves package and class name unset.
	 */
	private void setEntityId(PrompterContextData ctx, IJavaElement element){
		switch(element.getElementType()){
			case IJavaElement.METHOD:
				IMethod method = (IMethod)element;
				ctx.setPackageName(extractPackageName(method.getDeclaringType()));
				ctx.setClassName(method.getDeclaringType().getElementName());
				ctx.setEntityId(ctx.getProjectName() + '.' + ProjectUtils.getMethodFullName(method));
				// These are JDT type signatures as written in source, e.g. "I" for int or
				// "QString;" for String, not resolved type names.
				ctx.setParameterTypes(Arrays.asList(method.getParameterTypes()));
				break;
			case IJavaElement.TYPE:
				IType type = (IType)element;
				ctx.setEntityId(ctx.getProjectName() + '.' + type.getFullyQualifiedName());
				ctx.setClassName(type.getElementName());
				ctx.setPackageName(extractPackageName(type));
				break;
			default:
				ctx.setEntityId(ctx.getProjectName() + '.' + element.getElementName());
				break;
		}
	}
	
	/**
	 * A compilation unit contributes its children that are members, which are its top-level types,
	 * since its package declaration and import container are not IMember; any element that is
	 * neither a compilation unit nor a member gives an empty list.
	 */
	private List<IMember> getMembers(IJavaElement element) throws JavaModelException{
		List<IMember> members = new ArrayList<IMember>();
		if(element instanceof ICompilationUnit){
			for(IJavaElement e : ((ICompilationUnit) element).getChildren()){
				if(e instanceof IMember)
					members.add((IMember) e);
			}
		}else if(element instanceof IMember){
			members.add((IMember) element);
		}
		
		return members;
	}
	
	/**
	 * Each member triggers a full parse of its compilation unit, so a unit with two top-level
	 * types is parsed twice and visited by two chained visitors.
	 */
	private void runVisitor(IJavaElement element) throws JavaModelException{
		// Reset so that results from a previous build never leak into this one when there are no
		// members.
		visitor = null;
		for(IMember member : getMembers(element)){
			// The whole compilation unit of the member is parsed, not just the member. Statement
			// recovery lets code that is still being edited produce an AST. Bindings are resolved
			// so the visitor can see the invoked types. Each visitor starts with what the visitors
			// of the members before found.
			ASTParser parser = ASTParser.newParser(AST.JLS4);
			visitor = new ApiInvocationVisitor(member, visitor);
			parser.setStatementsRecovery(true);
			parser.setKind(ASTParser.K_COMPILATION_UNIT);
			parser.setSource(member.getCompilationUnit());
			parser.setResolveBindings(true);
			// A null monitor means the parse reports no progress and cannot be cancelled.
			ASTNode astNode = parser.createAST(null);
			astNode.accept(visitor);
		}
	}
	
	/**
	 * Elements without source are skipped, which leaves linked discussions, comments and entity
	 * code unset.
	 */
	private void setCodeAndComments(PrompterContextData ctx, IJavaElement element) throws JavaModelException{
		if(!(element instanceof ISourceReference))
			return;
		PrompterAnnotationsManager manager = new PrompterAnnotationsManager();
		ISourceReference sourceRef = (ISourceReference) element;
		// Annotations are read from the unmodified source, before the next step strips them out.
		ctx.setLinkedDiscussions(manager.parseAnnotations(sourceRef));
		// Strip the @prompter annotations together with their linked URLs
		String code = sourceRef.getSource()
				.replaceAll("\\s*(@prompter)\\s*((([A-Za-z]{3,9}:(?:\\/\\/)?)(?:[-;:&=\\+\\$,\\w]+@)?[A-Za-z0-9.-]+|(?:www.|[-;:&=\\+\\$,\\w]+@)[A-Za-z0-9.-]+)((?:\\/[\\+~%\\/.\\w-_]*)?\\??(?:[-\\+=&;%@.\\w_]*)#?(?:[\\w]*))?)", "");
		// Comments are parsed from the stripped code, so the removed annotations and their URLs
		// are not among them.
		CommentsParser parser = new CommentsParser();
		Set<String> comments = parser.parse(code);
		ctx.setComments(comments);
		ctx.setEntityCode(code);
	}
	
	/**
	 * The set holds at most one string, the whole Javadoc text; passing true lets JDT fall back to
	 * the Javadoc of an overridden method. Elements that are not members, or that have no Javadoc,
	 * leave javaDocs unset.
	 */
	private void setJavaDoc(PrompterContextData ctx, IJavaElement element) throws JavaModelException, IOException{
		Set<String> javaDoc = new HashSet<String>();
		if(!(element instanceof IMember))
			return;

		Reader docReader = JavadocContentAccess.getContentReader((IMember) element, true);
		if(docReader == null)
			return;
		CustomBufferedReader reader = new CustomBufferedReader(docReader);
		javaDoc.add(reader.readAllLinesAsString());
		reader.close();
		ctx.setJavaDocs(javaDoc);
	}

	/**
	 * Joins the extracted keywords with a trailing space, e.g. ["list", "add"] gives "list add ";
	 * no keywords gives "", and the extraction job then drops the context.
	 */
	private void setQuery(PrompterContextData ctx, IJavaElement element) throws JavaModelException, IOException, URISyntaxException {
		CodeKeywordsExtractor keygen = new DefaultCodeKeywordExtractor();
		
		StringBuilder sb = new StringBuilder();

		for(String k :keygen.extractKeywords(element)){
			sb.append(k + " ");
		}
		
		ctx.setQuery(sb.toString());
	}
}
