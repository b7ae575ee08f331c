/*
 * An announcement reply that adds a title, a time window, a redirect link, a body and an author to
 * the code and message. Only the body has a getter; the other values are write-only here.
 */
package com.taldalia.game.bean;

public class Announcement extends BaseInfo {
    private String title;
    public void setTitle(String title) { this.title = title; }
    private String startTime;
    public void setStartTime(String startTime) { this.startTime = startTime; }
    private String endTime;
    public void setEndTime(String endTime) { this.endTime = endTime; }
    private String redirectUrl;
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    private String content;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    private String author;
    public void setAuthor(String author) { this.author = author; }
}
