/*
 * Serializable wrapper around a single list of Comments, returned and replaced by reference; null
 * until set.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 动态的评论
 */
public class CommentsList implements Serializable {

    private List<Comments> data;

    public List<Comments> getData() {
        return data;
    }

    public void setData(List<Comments> data) {
        this.data = data;
    }
}
