/*
 * Runs a one-item RSS 2.0 string through a SAX reader with FeedXmlHandler as content handler, then
 * reads the items collected on the handler's channel and checks each mapped field.
 */
package core.app.common.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.model.FeedContent;

@RunWith(RobolectricTestRunner.class)
public class FeedXmlHandlerTest {

    @Test
    public void itemsAreMappedAndTheChannelIsNotAnItem() throws Exception {
        // The channel carries its own title, link and description, so the single-item count
        // checked below shows that channel-level elements do not produce an item.
        String rss = "<rss version=\"2.0\"><channel><title>Blog</title><link>https://blog.example/</link>"
                + "<description>All posts</description>"
                + "<item><title>Bread</title><link>https://blog.example/bread.html</link>"
                + "<pubDate>Sun, 15 Feb 2026 08:30:00 +0000</pubDate><category>Recipes</category>"
                + "<description>&lt;p&gt;Flour<![CDATA[ and time</p>]]></description></item>"
                + "</channel></rss>";
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        FeedXmlHandler handler = new FeedXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(rss)));

        List<FeedContent> items = handler.getChannel().getItems();
        assertEquals(1, items.size());
        FeedContent item = items.get(0);
        assertEquals("Bread", item.getHeading());
        // The parser may deliver the entity-decoded text and the CDATA text in separate character
        // callbacks, so this expected value requires the handler to join them.
        assertEquals("<p>Flour and time</p>", item.getContent());
        assertEquals("https://blog.example/bread.html", item.getLink());
        assertEquals("Sun, 15 Feb 2026 08:30:00 +0000", item.getPubDate());
        assertEquals("Recipes", item.getCategory());
    }
}
