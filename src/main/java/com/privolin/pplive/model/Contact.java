/*
 * Immutable pair of a name and a phone number.
 */
package com.privolin.pplive.model;

/**
 * 通讯录联系人
 */
public class Contact {

    private String name;
    private String phoneNumber;

    /**
     * Takes the phone number first and the name second, the reverse of the field order.
     */
    public Contact(String phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
