package app.model;

import android.text.Html;

import java.io.Serializable;

/**
 * FeedContent holds the textual content of a feed.
 */
public class FeedContent implements Serializable {

    private String heading = null;
    private String content = null;
    private String link = null;
    private String pubDate = null;
    private String footer = null;
    private String category = null;

    /**
     * Gets category of feed.
     * @return
     *    Feed category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Has no effect; FeedContent keeps no title.
     */
    public void setTitle(String string) {
    }

    public String getContent(){
        return content;
    }

    public void setCategory(String string) {
        this.category = string;
    }

    public String getLink() {
        return link;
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
     * Gets publish date.
     * @return
     *     Publish date
     */
    public String getPubDate() {
        return pubDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Gets footer of ReaderFragment.
     * @return
     *    Footer
     */
    public String getFooter() {
        return footer;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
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
