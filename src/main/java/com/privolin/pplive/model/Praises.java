/*
 * Serializable wrapper around one list of User, returned and replaced by reference; null until
 * set.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 动态的点赞用户
 */
public class Praises implements Serializable {

    private List<User> data;

    public List<User> getData() {
        return data;
    }

    public void setData(List<User> data) {
        this.data = data;
    }
}
