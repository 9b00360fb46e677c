/*
 * Base for email senders: construction runs the subclass's prepare hook, then callers use
 * sendEmail.
 */
package com.privolin.pplive.email;

abstract public class EmailSender {

    public EmailSender() {
        prepare();
    }

    abstract public void prepare();

    abstract public void sendEmail(String recipientAddress, String message);
}
