package ch.usi.inf.prompter.views;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.apache.commons.lang3.SystemUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * StackOverflow answer page builder
 *
 */
public class StackOverflowEvaluationPageBuilder {
    
    /**
     * Retrieve and clean up a web page for UX purpose
     * 
     * @param url the url to retrieve the web page for
     * @return the html of the cleaned up web page
     * @throws MalformedURLException
     * @throws IOException
     * @throws URISyntaxException
     */
    public String getAndPreparePage(String url) throws MalformedURLException, IOException, URISyntaxException {
        // Class-loading problems are only printed, so the page is fetched whether or not the class
        // was found.
        try {
            // Load the jsoup node class up front on systems other than Windows
            if (!SystemUtils.IS_OS_WINDOWS) {
                Class.forName("org.jsoup.nodes.Node");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // fixUrls and cleanPage edit this parsed tree in place, and the HTML returned below
        // reflects both.
        Document doc = Jsoup.connect(url).get();
        fixUrls(doc);
        cleanPage(doc);
        return doc.html();
    }

    /**
     * Fix urls for page load
     * @param doc  html document to process
     */
    private void fixUrls(Document doc) {

        // Fix all script urls
        Elements el = doc.getElementsByTag("script");
        for (Element e : el) {
            String src = e.attr("src");
            if (src.startsWith("//")) {
                e.attr("src", "http:" + src);
            }
        }
        // Fix all image urls
        el = doc.getElementsByTag("img");
        for (Element e : el) {
            String src = e.attr("src");
            if (src.startsWith("//")) {
                e.attr("src", "http:" + src);
            }
        }

        // Fix all link urls
        el = doc.getElementsByTag("link");
        // A link element can carry href, src or both, and each is checked separately.
        for (Element e : el) {
            String href = e.attr("href");
            String src = e.attr("src");
            if (src.startsWith("//")) {
                e.attr("src", "http:" + src);
            }
            if (href.startsWith("//")) {
                e.attr("href", "http:" + href);
            }
        }
    }

    /**
     * Remove an element from the page and discard children references
     * 
     * @param doc  html document to process
     * @param id   id of the element to remove
     */
    private void removeElementById(Document doc, String id) {
        Element element = doc.getElementById(id);
        if (element == null) {
            return;
        }
        else {
            element.remove();
        }
    }

    /**
     * Remove an element, or a list of elements from the page and discard children references
     * 
     * @param doc  html document to process
     * @param className  class of the element(s) to remove
     */
    private void removeElementsByClass(Document doc, String className) {
        Elements elements = doc.getElementsByClass(className);
        if (elements == null) {
            return;
        }
        else {
            elements.remove();
        }
    }
    
    /**
     * Clean and fix the web page
     * 
     * @param doc html document to process
     */
    private void cleanPage(Document doc) {
        // Remove topbar
        removeElementById(doc, "topbar");
        // Remove custom header
        removeElementById(doc, "custom-header");
        // Remove overlay header
        removeElementById(doc, "overlay-header");
        // Remove portal link
        removeElementById(doc, "portalLink");
        // Remove top header
        removeElementById(doc, "header");
        // Remove Hero box
        removeElementById(doc, "herobox-mini");
        // Remove side bar
        removeElementById(doc, "sidebar");
        // Remove post text box
        removeElementById(doc, "post-form");
        // Remove footer
        removeElementById(doc, "footer");
        // Remove feed link
        removeElementById(doc, "feed-link");
        // Remove bottom notice link
        removeElementsByClass(doc, "bottom-notice");

        // Remove post menu
        removeElementsByClass(doc, "post-menu");
        // Remove comment link
        removeElementsByClass(doc, "comments-link");
        // Remove vote actions links
        removeElementsByClass(doc, "adzerk-vote");
        // Remove some advertisement
        removeElementsByClass(doc, "everyonelovesstackoverflow");

        // Change all links to javascript:void(0)
        Elements links = doc.getElementsByTag("a");
        // Sets href on every anchor, adding it where none existed, so clicks in the cleaned page
        // do not navigate.
        if (links != null) {
            links.attr("href", "JavaScript:void(0);");
        }
    }
}
