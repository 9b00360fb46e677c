/*
 * Serializable holder for a team's head count, kept as a string rather than a number.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 团队人数
 */
public class TeamNum implements Serializable {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
