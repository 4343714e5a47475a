/*
 * Static helpers that connect context data with the Eclipse workspace. They decide whether a type
 * name belongs to a project, map editors to compilation units, render method signatures as text,
 * read the browser preference, locate bundle files, and find and open the source element a context
 * describes. getCompilationUnit and findJavaElement work as a pair: the first locates and opens
 * the file for a context's package and class, and the second walks that unit for the type or
 * method whose rebuilt entity id matches. The editor helpers read the active workbench page, so
 * they expect a workbench window to be active.
 */
package ch.usi.inf.prompter.utils;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.observer.context.PrompterContextBuilder;
import ch.usi.inf.prompter.preferences.PrompterPreferenceInitializer.BrowserType;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Stack;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.IFileSystem;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.ui.javaeditor.EditorUtility;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;

public abstract class ProjectUtils
{
	/**
	 * Splits at the last dot, so a.b.C looks up type C in package a.b, while a name with no dot
	 * counts as declared in the project. The type must resolve and come from source, since binary
	 * types have no compilation unit. Its resource path must also contain the project's full path;
	 * for example, /proj/src/a/b/C.java contains /proj.
	 */
	public static boolean isDeclaredInProject(IJavaProject project, String fullyQualifiedName) throws JavaModelException
	{
		int index = fullyQualifiedName.lastIndexOf(".");
		if (index == -1)
			return true;
		String typeName = fullyQualifiedName.substring(index + 1);
		String pkgName = fullyQualifiedName.substring(0, index);
		IType type = project.findType(pkgName, typeName, new NullProgressMonitor());
		
		if(type == null)
			return false;
		ICompilationUnit unit = type.getCompilationUnit();
		if (unit == null)
			return false;
		String path = unit.getResource().getFullPath().toString();
		String prjPath = project.getResource().getFullPath().toString();
		return path.contains(prjPath);
	}
	
	public static boolean isDeclaredInProject(IJavaProject project, IType type) throws JavaModelException
	{
		return isDeclaredInProject(project, type.getFullyQualifiedName());
	}
	
	public static boolean isDeclaredInProject(IJavaProject project, IImportDeclaration importDeclaration) throws JavaModelException
	{
		return isDeclaredInProject(project, importDeclaration.getElementName());
	}

	/**
	 * Only file-backed editors whose file JDT recognizes as a compilation unit give a result;
	 * anything else gives null.
	 */
	public static ICompilationUnit getCompilationUnitForEditor(IEditorPart editor)
	{
		IEditorInput input = editor.getEditorInput();
		if (!(input instanceof FileEditorInput))
			return null;
		FileEditorInput fileInput = (FileEditorInput)input;
		IFile file = fileInput.getFile();
		IJavaElement element = JavaCore.create(file);
		if (!(element instanceof ICompilationUnit))
			return null;

		return (ICompilationUnit)element;
	}
	
	/**
	 * Builds text such as p.A.foo(int count, String name) from the declaring type, the method
	 * name, and each parameter type and name. If the parameter names cannot be read, the text ends
	 * with empty parentheses.
	 */
	public static String getMethodFullName(IMethod iMethod)
	{
		StringBuilder name = new StringBuilder();
		name.append(iMethod.getDeclaringType().getFullyQualifiedName());
		name.append(".");
		name.append(iMethod.getElementName());
		name.append("(");
		String comma = "";
		String[] parameterTypes = iMethod.getParameterTypes();
		try
		{
			String names[] = iMethod.getParameterNames();
			for(int i = 0; i < iMethod.getParameterTypes().length; i++)
			{
				name.append(comma).append(Signature.toString(parameterTypes[i])).append(" ").append(names[i]);
				comma = ", ";
			}
		}
		catch (JavaModelException e)
		{

		}
		name.append(")");
		return name.toString();
	}

	public static int getBrowserType()
	{
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String type = store.getString(PrompterPreferencesConstant.BROWSER_RENDERER);
		// Maps the stored renderer name to an SWT browser style; any unrecognised value falls back
		// to SWT.NONE, the platform default.
		if (BrowserType.DEFAULT.equals(type))
			return SWT.NONE;
		else
			if (BrowserType.MOZILLA.equals(type))
				return SWT.MOZILLA;
			else
				if (BrowserType.WEBKIT.equals(type))
					return SWT.WEBKIT;
		return SWT.NONE;
	}
	
	/**
	 * Resolves a path inside this plugin's bundle to a local file. FileLocator.toFileURL yields a
	 * file: URL, extracting the entry if the bundle is packed.
	 */
	public static File getResource(String resourcePath) throws URISyntaxException, IOException
	{
	    Bundle b = Platform.getBundle(Activator.PLUGIN_ID);
	    return new File(FileLocator.toFileURL(b.getEntry(resourcePath)).toURI());
	}
	
	/**
	 * Opens an editor on the file found, or brings an open one forward, as a side effect, and
	 * returns the compilation unit behind that editor. Any failure to find or open the file gives
	 * null.
	 */
	public static ICompilationUnit getCompilationUnit(PrompterContextData ctx)
	{
				
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();		
		
		TypeSearchRequestor requestor = new TypeSearchRequestor(ctx.getProjectPath());
		
		
		IJavaSearchScope scope = SearchEngine.createWorkspaceScope();

		SearchEngine search = new SearchEngine ();
		
		try
		{
			// Package and class names are prefix matches, so a class Foo also matches FooBar. The
			// requestor, built with the project path, supplies the path read below, and the search
			// runs without waiting for indexing.
			search.searchAllTypeNames(ctx.getPackageName().toCharArray(), 
					IJavaSearchConstants.PREFIX_MATCH, 
					ctx.getClassName().toCharArray(), 
					IJavaSearchConstants.PREFIX_MATCH,
					IJavaSearchConstants.TYPE, 
					scope, 
					requestor, 
					IJavaSearchConstants.FORCE_IMMEDIATE_SEARCH, 
					new NullProgressMonitor() );
			
			String filePath = requestor.getPath();
			if (filePath == null)
				return null;
			
			IWorkspace wspace = ResourcesPlugin.getWorkspace();
			
			IWorkspaceRoot root = wspace.getRoot();
			
			// The workspace-relative path is turned into an absolute location on the local file
			// system so that the editor can be opened on it.
			IResource res = root.findMember(filePath);
			IFileSystem fileSys = EFS.getLocalFileSystem();
			IFileStore fileStore = fileSys.getStore(res.getLocation());
			if (fileStore == null)
				return null;
			IEditorPart openEditor = IDE.openEditorOnFileStore(page ,fileStore);
			return (ICompilationUnit) EditorUtility.getEditorInputJavaElement(openEditor, false);
		}
		catch (JavaModelException e)
		{
			e.printStackTrace();
		} 
		catch (PartInitException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Depth-first walk from the unit's top-level children using an explicit stack, so later
	 * siblings are visited first. Only types and methods are matched and descended into. For each
	 * one a context is rebuilt and its entity id compared with ctx's, and the first match is
	 * returned. Fields and other element kinds are skipped along with their children, so members
	 * reached only through them are never found, and null means no match.
	 */
	public static IJavaElement findJavaElement(PrompterContextData ctx, ICompilationUnit unit) throws JavaModelException, IOException, URISyntaxException
	{
		String id = ctx.getEntityId();
		IJavaElement[] children = unit.getChildren();
		
		Stack<IJavaElement> elements = new Stack<IJavaElement>();
		
		for(IJavaElement e: children) elements.push(e);
		
		PrompterContextBuilder builder = new PrompterContextBuilder();
		
		while(!elements.isEmpty())
		{
			IJavaElement e = elements.pop();
			switch(e.getElementType())
			{
			case IJavaElement.TYPE:
				IType type = (IType)e;
				PrompterContextData typeCtx = builder.build(e);
				if (typeCtx.getEntityId().equals(id)) return e;
				for(IJavaElement element: Arrays.asList(type.getChildren())) elements.push(element);
				break;
			case IJavaElement.METHOD:
				IMethod method = (IMethod)e;
				PrompterContextData methodCtx = builder.build(e);
				if (methodCtx.getEntityId().equals(id)) return e;
				for(IJavaElement element: Arrays.asList(method.getChildren())) elements.push(element);
				break;
			default:
				continue;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the active editor only if it is a Java source editor, otherwise null.
	 */
	public static IEditorPart getActiveJavaEditor()
	{
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor(); 
		if (editor instanceof JavaEditor)
			return editor;
		return null;
	}
	
}
