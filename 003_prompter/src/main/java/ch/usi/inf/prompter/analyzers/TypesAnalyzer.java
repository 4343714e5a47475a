/*
 * Scores each document by the share of the context's API types that show up in its code snippets.
 * The body of every code node is parsed as a sequence of Java statements, and one fresh
 * TypesVisitor per document gathers the type names found. analyzeSimilarity then compares those
 * names against the context's type list.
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
 * This class analyzes the similarity between the types from a PrompterContextData and a DocumentBase.
 */
public class TypesAnalyzer implements IAnalyzer {

  /**
   * Computes a similarity = # query types found in the document (as resolved,
   * unresolved or simple type name) / # types in query
   */
  private double analyzeSimilarity(PrompterContextData ctx, TypesVisitor visitor) {

    // With no API types there is nothing to match, and this also avoids dividing by zero below.
    if(ctx.getApiTypes().size() == 0)
      return 0.0d;

    int matched = 0;
    Set<String> resolvedTypes = visitor.getResolvedTypes();
    Set<String> unresolvedTypes = visitor.getUnresolvedTypes();

    for (String type : ctx.getApiTypes()) {
      // A type counts once if its qualified name was resolved or seen as written, or if its simple
      // name appears unresolved. With java.util.List and java.io.File in the context and only List
      // in the code, the score is 1/2 = 0.5.
      if (resolvedTypes.contains(type) || unresolvedTypes.contains(type) ||
          unresolvedTypes.contains(getSimpleType(type))) {
        matched++;
      }
    }
    
    return ((double) matched) / ((double) ctx.getApiTypes().size());
  }

  private String getSimpleType(String qualifiedType){
    // Without a dot, lastIndexOf gives -1, so substring(0) returns the whole name.
    int index = qualifiedType.lastIndexOf(".");
    return qualifiedType.substring(index + 1);
  }

  @Override
  public Map<DocumentBase, Double> getSimilarities(PrompterContextData contextData,
      List<DocumentBase> docs) {

    Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();

    for(DocumentBase doc : docs){
      final TypesVisitor visitor = new TypesVisitor();
      CodeNodesVisitor docVisitor =  new CodeNodesVisitor();
      doc.accept(docVisitor);

      for (final CodeNode node : docVisitor.getCodeNodes()) {
        try {
          final ASTParser parser = ASTParser.newParser(AST.JLS4);
          // Statement recovery lets partial snippets still yield an AST; any snippet that throws
          // is printed and skipped, and the document is scored on the others.
          parser.setStatementsRecovery(true);
          parser.setKind(ASTParser.K_STATEMENTS);
          parser.setSource(node.getBody().toCharArray());
          final ASTNode astNode = parser.createAST(null);
          astNode.accept(visitor);
        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
      double similarity = analyzeSimilarity(contextData, visitor);
      similarities.put(doc, similarity);
    }

    return similarities;
  }

  @Override
  public double getSimilarity(PrompterContextData contextData, DocumentBase doc) {

    List<DocumentBase> docs = new ArrayList<DocumentBase>();
    docs.add(doc);
    
    Map<DocumentBase, Double> similarities = getSimilarities(contextData, docs);
    
    return similarities.get(doc);
  }
}
