package ch.usi.inf.prompter.document.stackexchange;

import ch.usi.inf.prompter.document.base.DocumentLeafNode;

/**
 * Represents an arbitrary comment in StackExchange.
 */
public class CommentNode extends DocumentLeafNode {

    /**
     * Default constructor
     */
    public CommentNode() {
    }

    /**
     * Creates a {@link CommentNode} with the specified comment string.
     *
     * @param comment the comment string
     */
    public CommentNode(String comment) {
        // The comment text is stored as this leaf's body.
        body = comment;
    }

}
