package app.model;

import java.util.ArrayList;

/**
 * FeedChannel holds the items of one fetched feed, in document order.
 */
public class FeedChannel {

    private final ArrayList<FeedContent> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy; the parser adds each finished item through this getter.
     */
    public ArrayList<FeedContent> getItems() {
        return items;
    }
}
