/*
 * Collects type names from a parsed Java AST into two sets: resolved types, known by qualified
 * name from imports or qualified type nodes, and unresolved ones seen only as written. A third set
 * keeps the simple names of resolved types. cleanDuplicates uses it to drop unresolved names
 * already covered, and visit(SimpleType) uses it to skip them.
 */
package ch.usi.inf.prompter.analyzers;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;

/**
 * This class models the AST visitor that checks what
 * are the resolved, simple and unresolved types on the analyzed documents
 */
public class TypesVisitor extends ASTVisitor {

  /** Resolved types */
  private final Set<String> resolvedTypes;

  /** Simple names of the resolved types */
  private final Set<String> simpleTypes = new HashSet<String>();

  /** Unresolved types */
  private final Set<String> unresolvedTypes;

  public TypesVisitor() {
    super();

    resolvedTypes = new HashSet<String>();
    unresolvedTypes = new HashSet<String>();
  }

  private boolean isTypeSolved(String typeName){
    return simpleTypes.contains(typeName);
  }

  private void addResolvedType(String qualifiedTypeName){
    resolvedTypes.add(qualifiedTypeName);
    // For java.util.List the index is 10 and the simple name is List; without a dot the index is 0
    // and the whole name is kept.
    int index = qualifiedTypeName.lastIndexOf(".") + 1;
    String simpleType = qualifiedTypeName.substring(index);
    simpleTypes.add(simpleType);
  }

  private void cleanDuplicates(){
    this.unresolvedTypes.removeAll(simpleTypes);
  }

  @Override
  public boolean visit(final ParameterizedType node) {
    //for the "Foo<Bar>" node
    if (node.isQualifiedType()) {
      addResolvedType(node.getType().toString());
    } else {
      // The whole text, such as Foo<Bar>, is stored, and returning true lets the visitor continue
      // into the base and argument types.
      unresolvedTypes.add(node.toString());
      cleanDuplicates();
    }
    return true;
  }

  @Override
  public boolean visit(final SimpleName node) {
    final String name = node.toString();
    final char firstChar = name.charAt(0);
    // Any name starting with an uppercase letter is taken as a possible type, constants included,
    // and it is added without a call to cleanDuplicates.
    if (Character.isJavaIdentifierStart(firstChar) && Character.isUpperCase(firstChar)) {
      unresolvedTypes.add(name);
    }
    return true;
  }

  @Override
  public boolean visit(final SimpleType node) {
    //This is for the "Baz" node
    if(isTypeSolved(node.toString())){
      // Returning false here and below keeps the child SimpleName from being visited, so the same
      // name is not added a second time.
      return false;
    }

    if (node.isQualifiedType()) {
      addResolvedType(node.getName().getFullyQualifiedName());
    } else {
      unresolvedTypes.add(node.toString());
      cleanDuplicates();
    }
    return false;
  }

  @Override
  public boolean visit(PackageDeclaration packageDeclaration) {
    return false;
  }

  @Override
  public boolean visit(ImportDeclaration importDeclaration) {
    // Wildcard imports name no single type and are skipped; returning false keeps the parts of the
    // import name out of the SimpleName visit.
    if(!importDeclaration.isOnDemand()){
      addResolvedType(importDeclaration.getName().getFullyQualifiedName());
      cleanDuplicates();
    }
    return false;
  }

  /** @return the resolvedTypes */
  public Set<String> getResolvedTypes() {
    return resolvedTypes;
  }

  /** @return the simpleTypes */
  public Set<String> getSimpleTypes() {
    return simpleTypes;
  }

  /** @return the unresolvedTypes */
  public Set<String> getUnresolvedTypes() {
    return unresolvedTypes;
  }
}
