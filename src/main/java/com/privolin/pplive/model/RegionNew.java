/*
 * Serializable tree node: each region holds a name and its child regions of the same type, so the
 * depth is not fixed.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区, regions 为下一级
 */
public class RegionNew implements Serializable {

    private String name;
    /**
     * Null until set, so code walking the tree must treat null as no children.
     */
    private ArrayList<RegionNew> regions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RegionNew> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<RegionNew> regions) {
        this.regions = regions;
    }
}
