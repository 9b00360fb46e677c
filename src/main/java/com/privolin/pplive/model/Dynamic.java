/*
 * Holds a latest count, a total count and a cache state flag, all plain ints that default to 0
 * until set.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class Dynamic implements Serializable {


    /**
     * dynamicCount : Latest dynamic number
     * state : Cache status. Do not read 1  Read 0
     */

    private int dynamicCount;
    /**
     * dynamicTotalCount is set independently of dynamicCount; nothing keeps one no larger than the
     * other.
     */
    private int dynamicTotalCount;


    private int    state;

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getDynamicTotalCount() {
        return dynamicTotalCount;
    }

    public void setDynamicTotalCount(int dynamicTotalCount) {
        this.dynamicTotalCount = dynamicTotalCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
