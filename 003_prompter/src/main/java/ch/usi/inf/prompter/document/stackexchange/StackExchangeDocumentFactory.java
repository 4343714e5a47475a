package ch.usi.inf.prompter.document.stackexchange;

import ch.usi.inf.prompter.document.base.CodeNode;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.DocumentNode;
import ch.usi.inf.prompter.document.base.TextNode;
import ch.usi.inf.prompter.document.base.UserBase;
import ch.usi.inf.prompter.stackexchange.Answer;
import ch.usi.inf.prompter.stackexchange.Comment;
import ch.usi.inf.prompter.stackexchange.Question;
import ch.usi.inf.prompter.stackexchange.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

/**
 * Translates a list of {@link Question} objects downloaded using the StackExchange API into
 * a list of {@link DocumentBase} ready for the Indexer, Search and Query Modules.
 */
public class StackExchangeDocumentFactory {

    /**
     * Default constructor
     */
    public StackExchangeDocumentFactory() {
    }

    /**
     * Creates a list of {@link DocumentBase} objects (ready to index) from a list of {@link Question} objects.
     *
     * @param questions the list of {@link Question} objects
     * @return a list of {@link DocumentBase} objects to be indexed.
     */
    public List<DocumentBase> createDocuments(List<Question> questions) {
        // Yields one document per question, in the order given; an empty list yields an empty
        // list.
        List<DocumentBase> documents = new ArrayList<>();
        for (Question q : questions)
            documents.add(createDocument(q));
        return documents;
    }

    /**
     * Creates a {@link DocumentBase} object (ready to be indexed) from a given {@link Question} object.
     *
     * @param question the {@link Question} object
     * @return a {@link DocumentBase} object to be indexed.
     */
    public DocumentBase createDocument(Question question) {
        // The question's owner goes both on the document and on the question node.
        DocumentBase doc = new DocumentBase();
        doc.setTitle(question.getTitle());
        doc.setUrl(question.getLink());
        doc.setOwner(translate(question.getOwner()));
        doc.addNode(translate(question));
        // Answers follow the question node, in the order the question lists them.
        for (Answer a : question.getAnswers())
            doc.addNode(translate(a));
        return doc;
    }

    /**
     * Translates a {@link Question} into its
     * corresponding {@link StackExchangeNode}
     *
     * @param question the {@link Question} which contains text entries
     * @return the {@link StackExchangeNode}
     */
    private StackExchangeNode translate(Question question) {
        // A question node is never an accepted answer. Only questions get tags; answer nodes keep
        // the empty tag list from the constructor.
        StackExchangeNode questionNode = new StackExchangeNode();
        Date lastEditDate = (question.getLastEditDate() == null) ? question.getCreationDate() : question.getLastEditDate();

        // Set fields
        questionNode.setQuestion(true);
        questionNode.setAcceptedAnswer(false);
        questionNode.setCreationDate(question.getCreationDate());
        questionNode.setLastEditDate(lastEditDate);
        questionNode.setScore(question.getScore());
        questionNode.setTags(question.getTags());

        // Populate children and comments
        questionNode.setChildren(parseBodyText(question.getBody(), questionNode));
        for (Comment c : question.getComments())
            questionNode.addComment(translate(c));

        // Add the question owner
        questionNode.setOwner(translate(question.getOwner()));
        return questionNode;
    }

    /**
     * Translates an {@link Answer} into its
     * corresponding {@link StackExchangeNode}
     *
     * @param answer the {@link Answer} which contains text entries
     * @return the {@link StackExchangeNode}
     */
    private StackExchangeNode translate(Answer answer) {
        StackExchangeNode answerNode = new StackExchangeNode();
        // Set fields
        answerNode.setQuestion(false);
        answerNode.setAcceptedAnswer(answer.isAccepted());
        answerNode.setCreationDate(answer.getCreationDate());
        answerNode.setLastEditDate(answer.getLastEditDate());
        answerNode.setScore(answer.getScore());

        // Populate children and comments
        answerNode.setChildren(parseBodyText(answer.getBody(), answerNode));
        for (Comment c : answer.getComments())
            answerNode.addComment(translate(c));

        // Add the answer owner
        answerNode.setOwner(translate(answer.getOwner()));
        return answerNode;
    }

    /**
     * Translates a {@link Comment} into its
     * corresponding {@link CommentNode}.
     *
     * @param comment the comment {@link Comment} which contains text entries.
     * @return the {@link CommentNode}
     */
    private CommentNode translate(Comment comment) {
        CommentNode commentNode = new CommentNode(comment.getBody());
        commentNode.setCreationDate(comment.getCreationDate());
        // A comment's last edit date is always its creation date.
        commentNode.setLastEditDate(comment.getCreationDate());
        commentNode.setOwner(translate(comment.getOwner()));
        return commentNode;
    }

    /**
     * Translates an {@link User} from the StackExchange data collection to its
     * corresponding {@link UserBase}.
     *
     * @param user the {@link User} object
     * @return the {@link UserBase} object
     */
    private UserBase translate(User user) {
        // A post or comment without an owner gets a null owner instead of an empty user.
        if (user == null)
            return null;
        UserBase userBase = new UserBase();
        userBase.setDisplayName(user.getDisplayName());
        userBase.setReputation(user.getReputation());
        return userBase;
    }

    /**
     * Parses the post body in order to construct the leaf-nodes and
     * the specific Stack Exchange nodes.
     *
     * @param body   the post's body as html
     * @param parent the root-node of the partial tree
     * @return a list of {@link DocumentNode} instances.
     */
    private List<DocumentNode> parseBodyText(String body, StackExchangeNode parent) {
        // Splits the HTML body into alternating text and code leaves in source order. For
        // "a<code>x</code>b" this gives text "a", code "x", text "b". All leaves take the parent's
        // dates. An empty body with no code yields an empty list.
        List<DocumentNode> nodes = new ArrayList<>();
        Source source = new Source(body);
        // The whole source is parsed before code elements are queried, so the lookups below see a
        // complete parse.
        source.fullSequentialParse();
        List<Element> codeElements = source.getAllElements("code");
        String remainingBody = body;
        Date creationDate = parent.getCreationDate();
        Date lastEditDate = (parent.getLastEditDate() == null) ? creationDate : parent.getLastEditDate();
        for (Element e : codeElements) {
            String htmlCodeElement = e.toString();
            String code = e.getContent().toString();
            // The search runs only in the text after the previous match. Repeated identical code
            // blocks are therefore matched in order. A nested code element was already removed
            // with its outer element, so it is not found and is skipped.
            int begin = remainingBody.indexOf(htmlCodeElement);
            int end = begin + htmlCodeElement.length();
            if (begin == -1)
                continue;
            // Add txt node.
            TextNode txt = new TextNode(remainingBody.substring(0, begin));
            txt.setCreationDate(creationDate);
            txt.setLastEditDate(lastEditDate);
            nodes.add(txt);
            // Add code node.
            CodeNode codeNode = new CodeNode(code);
            codeNode.setCreationDate(creationDate);
            codeNode.setLastEditDate(lastEditDate);
            nodes.add(codeNode);
            // Modify the original string.
            remainingBody = remainingBody.substring(end);
        }
        // Make sure we do not lose info.
        if (remainingBody.length() > 0) {
            TextNode txt = new TextNode(remainingBody);
            txt.setCreationDate(creationDate);
            txt.setLastEditDate(lastEditDate);
            nodes.add(txt);
        }
        return nodes;
    }
}
