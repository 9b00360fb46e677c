/*
 * Share payload of four strings, a title, a text body held in context, an image and a url, each
 * set separately.
 */
package com.privolin.pplive.model;

/**
 * 分享内容
 */
public class ShareContent {

    private String title;
    private String context;
    /**
     * Stored as text; whether it is a local path or a remote address is not decided here.
     */
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
