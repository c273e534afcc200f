/*
 * Carries one feed item's fields as they are set from the JSON answer; each setter stores its
 * value unchanged and nothing is validated.
 */
package fentara.mcc.com.misszambia.models;

/**
 * One item of the news or videos feed, as parsed from the feed API's "messages" array.
 */
public class Events {
    /**
     * Defaults to 0 until setEvent_id runs.
     */
    private int event_id;
    /**
     * The String fields stay null until set; date is kept as the text the API sends rather than
     * parsed, and media_type is kept as free text.
     */
    private String newsBrief, newsImage, date, media_type, news_detail, news_vid_link;

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getNewsBrief() {
        return newsBrief;
    }

    public void setNewsBrief(String newsBrief) {
        this.newsBrief = newsBrief;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(String news_detail) {
        this.news_detail = news_detail;
    }

    public String getNews_vid_link() {
        return news_vid_link;
    }

    public void setNews_vid_link(String news_vid_link) {
        this.news_vid_link = news_vid_link;
    }
}
