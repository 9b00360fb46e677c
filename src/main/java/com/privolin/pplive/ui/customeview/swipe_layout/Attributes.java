package com.privolin.pplive.ui.customeview.swipe_layout;

/**
 * Settings of swipeable lists.
 */
public class Attributes {

    /**
     * Single: opening one row closes the others. Multiple: rows open and close independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
