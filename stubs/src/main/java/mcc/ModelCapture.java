/*
 * Stand-in for the C++ model capture tool (outside code that no registry serves): what the memoria
 * loaders read of it, written here from their needs. It reads plain C++ declarations only:
 * namespaces, classes and structs with their bases, attributes, methods, global functions and
 * global variables; bodies are skipped, templates and macros are not understood.
 */
package mcc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelCapture {

	private static final Pattern TOKEN = Pattern.compile("::|[A-Za-z_~][A-Za-z0-9_]*|\\d[\\w.]*|\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'|\\S");

	private static final List<String> SKIPPED = Arrays.asList("typedef", "using", "template", "friend", "enum", "union");

	private final List<Declaration> declarations = new ArrayList<Declaration>();

	private List<String> tokens;

	private int pos;

	/** The declarations of the C++ files (.h, .hpp, .cpp, .cc) of a folder and its subfolders, by file name. */
	public static List<Declaration> capture(File folder) throws IOException {
		ModelCapture capture = new ModelCapture();
		List<File> files = new ArrayList<File>();
		collect(folder, files);
		for (File file : files)
			capture.parse(new String(Files.readAllBytes(file.toPath())));
		return capture.declarations;
	}

	private static void collect(File folder, List<File> files) throws IOException {
		File[] entries = folder.listFiles();
		if (entries == null)
			throw new IOException("Not a folder: " + folder);
		Arrays.sort(entries);
		for (File f : entries) {
			if (f.isDirectory())
				collect(f, files);
			else if (f.getName().matches(".*\\.(h|hpp|cpp|cc)"))
				files.add(f);
		}
	}

	private void parse(String source) {
		String code = source.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\n]*", " ").replaceAll("(?m)^\\s*#.*$", " ");
		tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(code);
		while (m.find())
			tokens.add(m.group());
		pos = 0;
		block(new LinkedList<String>(), null);
	}

	/** Reads declarations up to the closing brace of the current scope. */
	private void block(Deque<String> namespaces, String className) {
		while (pos < tokens.size() && !tokens.get(pos).equals("}")) {
			String t = tokens.get(pos);
			if (t.equals("namespace")) {
				String name = tokens.get(pos + 1).equals("{") ? "" : tokens.get(++pos);
				pos += 2;
				namespaces.addLast(name);
				block(namespaces, null);
				namespaces.removeLast();
				pos++;
			} else if ((t.equals("class") || t.equals("struct")) && isClassDefinition()) {
				classDefinition(namespaces);
			} else if ((t.equals("public") || t.equals("protected") || t.equals("private")) && tokens.get(pos + 1).equals(":")) {
				pos += 2;
			} else {
				statement(namespaces, className);
			}
		}
	}

	private boolean isClassDefinition() {
		for (int i = pos + 1; i < tokens.size(); i++) {
			if (tokens.get(i).equals("{"))
				return true;
			if (tokens.get(i).equals(";") || tokens.get(i).equals("("))
				return false;
		}
		return false;
	}

	private void classDefinition(Deque<String> namespaces) {
		String name = tokens.get(++pos);
		Declaration c = new Declaration(Declaration.Kind.CLASS, scope(namespaces), null, name, null);
		pos++;
		if (tokens.get(pos).equals(":")) {
			StringBuilder base = new StringBuilder();
			for (pos++; !tokens.get(pos).equals("{"); pos++) {
				String t = tokens.get(pos);
				if (t.equals(",")) {
					c.types.add(base.toString());
					base.setLength(0);
				} else if (!t.equals("public") && !t.equals("protected") && !t.equals("private") && !t.equals("virtual")) {
					base.append(t.equals("::") ? "." : t);
				}
			}
			c.types.add(base.toString());
		}
		declarations.add(c);
		pos++;
		block(namespaces, name);
		pos++;
		skipStatement();
	}

	/**
	 * A declaration of a variable or a function, or of a list of variables; bodies and initialisers
	 * are skipped, a forward declaration of a class adds nothing.
	 */
	private void statement(Deque<String> namespaces, String className) {
		List<String> head = new ArrayList<String>();
		int depth = 0;
		while (pos < tokens.size()) {
			String t = tokens.get(pos);
			if (depth == 0 && t.equals("=")) {
				// The initialiser ends at the next top-level comma, ";" or "}".
				for (int d = 0; pos < tokens.size() && (d > 0 || !tokens.get(pos).matches("[,;}]")); pos++)
					d += tokens.get(pos).matches("[({\\[]") ? 1 : tokens.get(pos).matches("[)}\\]]") ? -1 : 0;
				continue;
			}
			if (depth == 0 && (t.equals(";") || t.equals("{") || t.equals("}")))
				break;
			depth += t.equals("(") ? 1 : t.equals(")") ? -1 : 0;
			head.add(t);
			pos++;
		}
		boolean body = pos < tokens.size() && tokens.get(pos).equals("{");
		if (pos < tokens.size() && !tokens.get(pos).equals("}"))
			skipStatement();
		if (head.isEmpty() || SKIPPED.contains(head.get(0)))
			return;
		int paren = head.indexOf("(");
		if (paren > 0) {
			String name = head.get(paren - 1);
			if (paren > 1 && head.get(paren - 2).equals("::") || name.startsWith("~") || name.equals(className))
				return;
			Declaration.Kind kind = className == null ? Declaration.Kind.GLOBAL_FUNCTION : Declaration.Kind.METHOD;
			Declaration f = new Declaration(kind, scope(namespaces), className, name, type(head.subList(0, paren - 1)));
			f.types.addAll(parameterTypes(head.subList(paren + 1, head.lastIndexOf(")"))));
			declarations.add(f);
		} else if (!body && head.size() > 1 && !(head.size() == 2 && head.get(0).matches("class|struct"))) {
			Declaration.Kind kind = className == null ? Declaration.Kind.GLOBAL_VARIABLE : Declaration.Kind.ATTRIBUTE;
			// Each name of the list is one variable of the type written before the first name.
			String type = null;
			int start = 0, angles = 0;
			for (int i = 0; i <= head.size(); i++) {
				String t = i < head.size() ? head.get(i) : ",";
				angles += t.equals("<") ? 1 : t.equals(">") ? -1 : 0;
				if (!t.equals(",") || angles > 0)
					continue;
				List<String> one = head.subList(start, i);
				int end = one.contains("[") ? one.indexOf("[") : one.size();
				if (type == null)
					type = type(one.subList(0, end - 1));
				declarations.add(new Declaration(kind, scope(namespaces), className, one.get(end - 1), type));
				start = i + 1;
			}
		}
	}

	/** Skips to the end of the statement: past its ";", or past its body and a ";" after it. */
	private void skipStatement() {
		int depth = 0;
		while (pos < tokens.size()) {
			String t = tokens.get(pos++);
			if (t.equals("{") || t.equals("("))
				depth++;
			else if (t.equals("}") || t.equals(")")) {
				if (--depth == 0 && t.equals("}")) {
					if (pos < tokens.size() && tokens.get(pos).equals(";"))
						pos++;
					return;
				}
			} else if (t.equals(";") && depth == 0)
				return;
		}
	}

	private List<String> parameterTypes(List<String> parameters) {
		List<String> types = new ArrayList<String>();
		List<String> one = new ArrayList<String>();
		for (String t : parameters) {
			if (t.equals(",")) {
				types.add(parameterType(one));
				one.clear();
			} else {
				one.add(t);
			}
		}
		if (!one.isEmpty() && !(one.size() == 1 && one.get(0).equals("void")))
			types.add(parameterType(one));
		return types;
	}

	/** Drops the default value and the parameter's name, if it has them. */
	private String parameterType(List<String> parameter) {
		List<String> p = parameter.contains("=") ? parameter.subList(0, parameter.indexOf("=")) : parameter;
		String last = p.get(p.size() - 1);
		boolean named = p.size() > 1 && last.matches("[A-Za-z_]\\w*") && !p.get(p.size() - 2).equals("::");
		return type(named ? p.subList(0, p.size() - 1) : p);
	}

	private String type(List<String> words) {
		StringBuilder sb = new StringBuilder();
		for (String w : words) {
			if (w.equals("const") || w.equals("static") || w.equals("extern") || w.equals("virtual") || w.equals("inline"))
				continue;
			if (sb.length() > 0 && w.matches("\\w+") && sb.toString().matches(".*\\w"))
				sb.append(' ');
			sb.append(w.equals("::") ? "." : w);
		}
		return sb.toString();
	}

	private static String scope(Deque<String> namespaces) {
		return String.join(".", namespaces);
	}
}
