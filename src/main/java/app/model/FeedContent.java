package app.model;

import android.text.Html;

import java.io.Serializable;

/**
 * FeedContent holds the textual content of a feed.
 */
public class FeedContent implements Serializable {

    private String heading = null;
    private String content = null;
    private String author = null;
    private String sourceUrl = null;
    private String footer = null;
    private String summary = null;

    /**
     * Gets summary of feed.
     * @return
     *    Feed summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Has no effect; FeedContent keeps no title.
     */
    public void setTitle(String string) {
    }

    public String getContent(){
        return content;
    }

    public void setSummary(String string) {
        this.summary = string;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Sets content of feed; the plain text conversion result is not stored.
     * @param string
     *            Content
     */
    public void setContent(String string) {
        this.content = string;
        // The plain text result is discarded, but a null or malformed argument still goes through
        // Html.fromHtml here.
        toPlainText(string).toString();
    }

    /**
     * Gets source URL.
     * @return
     *     Source URL
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Gets footer of ReaderFragment.
     * @return
     *    Footer
     */
    public String getFooter() {
        return footer;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Gets heading of feed.
     * @return
     *    Feed header
     */
    public String getHeading(){
        return heading;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Sets subtitle of feed.
     * @param string
     *            Subtitle
     */
    public void setSubtitle(String string) {
    }

    /**
     * Method for removing HTML formatting from a text.
     * @param html
     *            HTML formatted text
     * @return
     *     Plain text version of 'html'
     */
    public CharSequence toPlainText(String html) {

        // line breaks, non-breaking spaces and object replacement characters become spaces
        CharSequence plainText =
                Html.fromHtml(html).toString()
                        .replace('\n', ' ')
                        .replace('\u00A0', ' ')
                        .replace('\uFFFC', ' ')
                        .trim();

        return plainText;
    }

}
