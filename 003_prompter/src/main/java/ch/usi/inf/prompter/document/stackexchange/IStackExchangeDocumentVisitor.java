package ch.usi.inf.prompter.document.stackexchange;

import ch.usi.inf.prompter.document.base.IDocumentVisitor;

/**
 * The {@link IStackExchangeDocumentVisitor} interface extends the basic {@link IDocumentVisitor} in order to
 * deal with the (StackExchange) document's extra nodes : {@link CommentNode}.
 */
public interface IStackExchangeDocumentVisitor extends IDocumentVisitor {

    /**
     * Visits a {@link StackExchangeNode}.
     *
     * @param node the {@link StackExchangeNode} to be processed
     */
    void visit(StackExchangeNode node);

    /**
     * Visits a {@link CommentNode}.
     *
     * @param node the {@link CommentNode} to be processed
     */
    void visit(CommentNode node);

}
