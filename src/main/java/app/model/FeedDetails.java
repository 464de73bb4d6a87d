package app.model;

import java.io.Serializable;

/**
 * FeedDetails holds information about a feed.
 */
public class FeedDetails implements Serializable {

    private String link;
    private String description;
    private String title;
    private String date;
    private String imageUrl;
    private String category;
    private int position;
    private int feedId;

    /**
     * Builds a feed holding only an id and a message, kept as the title; every other field stays
     * null or zero.
     */
    public FeedDetails(int feedId, String message) {
        this.feedId = feedId;
        this.title = message;
    }

    /**
     * FeedDetails holds all information about a feed that is required by the application to function.
     * @param feedId
     *            feed Id of Feed
     * @param link
     *            clickable link of feed
     * @param description
     *            brief summary of feed
     * @param date
     *            published date of feed
     * @param title
     *            feed title
     * @param imageUrl
     *            feed image as string
     * @param category
     *            feed category
     * @param position
     *            position of the feed in the list
     */
    public FeedDetails(int feedId, String link, String description, String date,
                       String title, String imageUrl, String category, int position) {
        this.feedId = feedId;
        this.link = link;
        this.description = description;
        this.date = date;
        this.title = title;
        this.imageUrl = imageUrl;
        this.category = category;
        this.position = position;
    }

    /**
     * Leaves feedId at 0, so callers that look up feeds by id cannot tell these entries apart.
     */
    public FeedDetails(String link, String description, String date, String title, String imageUrl, String category, int position) {
        this.link = link;
        this.description = description;
        this.date = date;
        this.title = title;
        this.imageUrl = imageUrl;
        this.category = category;
        this.position = position;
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
     * Lets a feed be renumbered after it is built, for example when the list is reordered.
     */
    public void setPosition(int Position) {
        this.position = Position;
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
     * The position of the RSS feed in the RSS list.
     * @return
     *     Position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets date of feed.
     * @return
     *     Date
     */
    public String getDate() {
        return date;
    }

    /**
     * Gets ImageURL of feed.
     * @return
     *     ImageURL
     */
    public String getImageUrl() {
        return imageUrl;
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
     * Gets category of feed.
     * @return category
     */
    public String getCategory() {return category;}

    /**
     * The id associated with this feed
     * @return
     *      feedId
     */
    public int getFeedId() {
        return feedId;
    }

}
