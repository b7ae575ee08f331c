/*
 * Mutable holder for share content. Each setter only stores its value, with no validation, so the
 * caller must fill whatever fields the chosen share type needs before handing the object over.
 */
package com.taldalia.sdk;

/**
 * What to share, handed to the share plugin (type 4). shareType 2 is an image.
 */
public class ShareParams {
    /**
     * Selects the kind of share. Per the class comment, 2 means an image; other values are stored
     * unchecked.
     */
    private int shareType;
    private String title;
    private String content;
    private String summary;
    private String sourceUrl;
    private String imageUrl;
    private String appName;
    private String extension;
    private String videoPath;
    private String localUrl;
    /**
     * Kept by reference as passed: the setter assigns the array without copying it.
     */
    private byte[] imageByte;

    public void setShareType(int shareType) { this.shareType = shareType; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setSummary(String summary) { this.summary = summary; }
    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public void setImageByte(byte[] imageByte) { this.imageByte = imageByte; }
}
