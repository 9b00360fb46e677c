/*
 * Holds three strings, a key, a secret and a token, each with a plain getter and setter. toString
 * keeps Object's default, so printing an instance shows only the class name and hash code, not
 * these values.
 */
package com.privolin.pplive.model;

public class RongCloud {

    private String rkey;

    private String rsecret;

    private String rtoken;

    public String getRkey() {
        return rkey;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public String getRsecret() {
        return rsecret;
    }

    public void setRsecret(String rsecret) {
        this.rsecret = rsecret;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
