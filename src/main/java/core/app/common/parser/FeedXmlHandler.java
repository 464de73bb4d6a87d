package core.app.common.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.model.FeedChannel;
import app.model.FeedContent;

/**
 * SAX handler for an RSS 2.0 feed: one FeedContent per item, in document order. The channel's own
 * title, link and description are not items.
 */
public class FeedXmlHandler extends DefaultHandler {

    private final FeedChannel channel = new FeedChannel();
    private final StringBuilder text = new StringBuilder();
    private FeedContent item;

    public FeedChannel getChannel() {
        return channel;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing at every start tag makes a value the text since the latest start tag. Markup
        // nested inside an element would cut off the text before it.
        text.setLength(0);
        if ("item".equals(qName)) item = new FeedContent();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one element's text over several calls, so chunks are appended rather than
        // assigned.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Text outside an item, such as the channel's own title, is dropped here.
        if (item == null) return;
        String value = text.toString().trim();
        // Each value goes to the member that MainActivity stores in the feeds column of the same
        // name; the title is the heading and the description the content.
        switch (qName) {
            // Names are matched on qName. Elements under any other name, prefixed ones included,
            // leave the item unchanged.
            case "title": item.setHeading(value); break;
            case "description": item.setContent(value); break;
            case "link": item.setLink(value); break;
            case "pubDate": item.setPubDate(value); break;
            case "category": item.setCategory(value); break;
            // An item joins the channel only when its end tag arrives, so an unclosed last item is
            // never added.
            case "item":
                channel.getItems().add(item);
                item = null;
                break;
        }
    }
}
