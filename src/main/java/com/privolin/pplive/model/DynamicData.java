/*
 * Bundles one comment, a user and a UserDynamic into a single Serializable object; each part is
 * set on its own and may be null.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

public class DynamicData implements Serializable {
    private Comments comment;
    private User user;
    private UserDynamic userDynamic;

    public Comments getComment() {
        return comment;
    }

    public void setComment(Comments comment) {
        this.comment = comment;
    }

    public UserDynamic getUserDynamic() {
        return userDynamic;
    }

    public void setUserDynamic(UserDynamic userDynamic) {
        this.userDynamic = userDynamic;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
