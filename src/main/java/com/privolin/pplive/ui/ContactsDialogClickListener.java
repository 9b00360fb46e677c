package com.privolin.pplive.ui;

import android.content.DialogInterface;

/**
 * The contacts access prompt: agreeing starts the contacts upload, declining only closes it.
 */
class ContactsDialogClickListener implements DialogInterface.OnClickListener {

    final FragmentAddContactsFriends fragment;

    ContactsDialogClickListener(FragmentAddContactsFriends fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            fragment.uploadContacts();
        }
    }
}
