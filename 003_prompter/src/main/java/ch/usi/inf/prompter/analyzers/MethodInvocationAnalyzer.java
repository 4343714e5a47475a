/*
 * Scores each document by the share of the context's API method names that its code also invokes.
 * For each document, the code nodes are parsed as Java statements, and a single
 * MethodInvocationVisitor collects the invoked method names across all of them. analyzeSimilarity
 * then compares that set with the context's names.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.CodeNode;
import ch.usi.inf.prompter.document.base.CodeNodesVisitor;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;

/**
 * 
 * It implements the similarity based on code invocations.
 *
 */
public class MethodInvocationAnalyzer implements IAnalyzer {

	private double analyzeSimilarity(PrompterContextData ctx,
			MethodInvocationVisitor visitor) {
		// A context without API calls scores 0.0, which also avoids dividing by zero.
		if (ctx.getApiInvokedMethodNames().size() == 0)
			return 0.0;

		Set<String> methodNames = visitor.getMethodNames();

		int matched = 0;

		// Names are compared by simple identifier only, so the receiver type is ignored. Example:
		// context names setText, add, pack and setVisible, with a document calling setText and
		// pack, give 2 / 4 = 0.5.
		for (String type : ctx.getApiInvokedMethodNames())
			matched += methodNames.contains(type) ? 1 : 0;

		return ((double) matched) / ctx.getApiInvokedMethodNames().size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<DocumentBase, Double> getSimilarities(
			PrompterContextData contextData, List<DocumentBase> docs) {

		Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();

		for (DocumentBase doc : docs) {

			// Each document gets a fresh visitor, shared by all its code nodes, so their
			// invocations pool into one set.
			MethodInvocationVisitor visitor = new MethodInvocationVisitor();
			CodeNodesVisitor docVisitor = new CodeNodesVisitor();

			doc.accept(docVisitor);

			for (CodeNode node : docVisitor.getCodeNodes()) {
				// A failure on one code node is printed and skipped; the other nodes still count.
				try {

					// Statement-kind parsing with recovery accepts snippets that are not whole
					// compilation units and keeps what it can from broken ones.
					ASTParser parser = ASTParser.newParser(AST.JLS4); // Java
																		// 7
					parser.setStatementsRecovery(true);
					parser.setKind(ASTParser.K_STATEMENTS);
					parser.setSource(node.getBody().toCharArray());

					ASTNode astNode = parser.createAST(null);

					astNode.accept(visitor);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			double similarity = analyzeSimilarity(contextData, visitor);

			similarities.put(doc, similarity);
		}

		return similarities;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSimilarity(PrompterContextData contextData,
			DocumentBase doc) {

		List<DocumentBase> docs = new ArrayList<DocumentBase>();
		docs.add(doc);


		if (doc.getUrl().equals("http://stackoverflow.com/questions/2380314/how-do-i-set-a-jlabels-background-color"))
			System.out.println();
		
		Map<DocumentBase, Double> similarities = getSimilarities(contextData,
				docs);

		// getSimilarities puts every document it receives into the map, so this lookup is never
		// null.
		return similarities.get(doc);
	}
}
