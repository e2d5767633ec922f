/*
 * Bean for one post's six string fields. They are set one by one from the server's JSON, and the
 * adapters and row taps read them. A field whose setter was never called stays null; for example,
 * SearchResultsVideoActivity never sets cate.
 */
package com.galravik.sumbar.model;

/** A post in a list: newsid is the date text shown under its title. */
public class News {
    private String id, newsid, title, photo, cate, keyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
