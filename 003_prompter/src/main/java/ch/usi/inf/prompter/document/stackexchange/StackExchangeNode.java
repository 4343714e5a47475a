package ch.usi.inf.prompter.document.stackexchange;

import ch.usi.inf.prompter.document.base.DocumentCompositeNode;
import ch.usi.inf.prompter.document.base.IDocumentVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The class represents a special document node which is part of a StackExchange Post.
 * That is, it can be a question-node or an answer-node.
 */
public class StackExchangeNode extends DocumentCompositeNode {

    /**
     * Created non-null in the constructor so addComment, accept and text work on a fresh node.
     */
    protected List<CommentNode> comments;

    // View-count of the post.
    protected int viewCount;

    // Up-vote counting : how many times the post was up-voted.
    protected int upVoteCounting;

    // Down-vote counting : how many times the post was down-voted.
    protected int downVoteCounting;

    // Question tags.
    protected List<String> tags;

    // True if the current node is a question-root-node
    protected boolean isQuestion;

    // True if the current node is an accepted answer
    protected boolean isAcceptedAnswer;

    // The score of the QA entry.
    protected long score;

    /**
     * Default constructor
     */
    public StackExchangeNode() {
        comments = new ArrayList<>();
        tags = new ArrayList<>();
    }

    public List<CommentNode> getComments() {
        return comments;
    }

    public void setComments(List<CommentNode> comments) {
        this.comments = comments;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isQuestion() {
        return isQuestion;
    }

    public void setQuestion(boolean isQuestion) {
        this.isQuestion = isQuestion;
    }

    public boolean isAcceptedAnswer() {
        return isAcceptedAnswer;
    }

    public void setAcceptedAnswer(boolean isAcceptedAnswer) {
        this.isAcceptedAnswer = isAcceptedAnswer;
    }

    /**
     * Comments are kept apart from the children list.
     */
    public void addComment(CommentNode comment) {
        comments.add(comment);
    }

    public int getUpVoteCounting() {
        return upVoteCounting;
    }

    public void setUpVoteCounting(int upVoteCounting) {
        this.upVoteCounting = upVoteCounting;
    }

    public int getDownVoteCounting() {
        return downVoteCounting;
    }

    public void setDownVoteCounting(int downVoteCounting) {
        this.downVoteCounting = downVoteCounting;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    @Override
    public void accept(IDocumentVisitor visitor) {
        // Comments are visited before the children handled by the superclass.
        for (CommentNode n : comments)
            n.accept(visitor);
        super.accept(visitor);
    }

    @Override
    public String text() {
        // Renders only the comments, one table row each. A node without comments gives
        // "<table></table>"; the children's text is not included.
        StringBuilder sb = new StringBuilder();
        sb.append("<table>");
        for (CommentNode c : comments)
            sb.append("<tr><td>" + c.text() + "</td></tr>");
        sb.append("</table>");
        return sb.toString();
    }
}
