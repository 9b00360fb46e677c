/*
 * Concrete EmailSender that keeps a sender address, a credential and the names of a recipient
 * field and a content field as string constants.
 */
package com.privolin.pplive.email;

public class DefaultEmailSender extends EmailSender {

    private final String senderAddress = "sender@mail.example";
    private final String password = "YOUR_PASSWORD";

    private final String toField = "to";
    private final String contentField = "content";


    @Override
    public void prepare() {
    }

    @Override
    public void sendEmail(String recipientAddress, String message) {
    }
}
