/*
 * Mutable image entry pairing a url and a thumbnail path with a checked flag.
 */
package com.privolin.pplive.model;

/**
 * 可选择的图片
 */
public class ImageBean {

    private String url;
    private String thumbnailPath;
    /**
     * Starts false and changes only through setChecked; nothing here keeps it in step with other
     * entries.
     */
    private boolean checked;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
