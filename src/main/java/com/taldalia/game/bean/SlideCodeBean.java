/*
 * Holds the ticket and randstr pair of a slide check, both kept as plain strings.
 */
package com.taldalia.game.bean;

public class SlideCodeBean {
    private String ticket;
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    private String randstr;
    public String getRandstr() { return randstr; }
    public void setRandstr(String randstr) { this.randstr = randstr; }
}
