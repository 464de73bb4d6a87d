package app.model;

import java.io.Serializable;

/**
 * FeedDetails holds information about a feed.
 */
public class FeedDetails implements Serializable {

    private String title;
    private String description;
    private String category;
    private String link;
    private String pubDate;
    private String insertTime;
    private int fav;
    private int feedId;

    /**
     * Builds a feed holding only an id and a category; every other field stays null or zero.
     */
    public FeedDetails(int feedId, String category) {
        this.feedId = feedId;
        this.category = category;
    }

    /**
     * FeedDetails holds all information about a feed that is required by the application to function.
     * @param feedId
     *            feed Id of Feed
     * @param title
     *            feed title
     * @param description
     *            brief summary of feed
     * @param link
     *            clickable link of feed
     * @param category
     *            feed category
     * @param pubDate
     *            published date of feed
     * @param insertTime
     *            time the feed was stored
     * @param fav
     *            1 when the feed is bookmarked
     */
    public FeedDetails(int feedId, String title, String description, String link,
                       String category, String pubDate, String insertTime, int fav) {
        this.feedId = feedId;
        this.title = title;
        this.description = description;
        this.link = link;
        this.category = category;
        this.pubDate = pubDate;
        this.insertTime = insertTime;
        this.fav = fav;
    }

    /**
     * Leaves feedId at 0, so callers that look up feeds by id cannot tell these entries apart.
     */
    public FeedDetails(String title, String description, String link, String category, String pubDate, String insertTime, int fav) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.category = category;
        this.pubDate = pubDate;
        this.insertTime = insertTime;
        this.fav = fav;
    }

    /**
     * Gets category of feed.
     * @return
     *     Category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Marks the feed as bookmarked (1) or not (0) after it is built.
     */
    public void setFav(int fav) {
        this.fav = fav;
    }

    /**
     * Gets description of feed.
     * @return
     *     Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * The bookmark flag of the RSS feed: 1 when bookmarked.
     * @return
     *     Fav
     */
    public int getFav() {
        return fav;
    }

    /**
     * Gets link of feed.
     * @return
     *     Link
     */
    public String getLink() {
        return link;
    }

    /**
     * Gets published date of feed.
     * @return
     *     Published date
     */
    public String getPubDate() {
        return pubDate;
    }

    /**
     * Gets title of feed.
     * @return
     *     Title
     */
    public String getTitle() {
        return title;
    }


    /**
     * Gets the time the feed was stored.
     * @return insertTime
     */
    public String getInsertTime() {return insertTime;}

    /**
     * The id associated with this feed
     * @return
     *      feedId
     */
    public int getFeedId() {
        return feedId;
    }

}
