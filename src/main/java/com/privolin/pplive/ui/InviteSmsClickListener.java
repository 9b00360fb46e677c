/*
 * Click handler for a contact row's invite button. It starts an SMS composer addressed to that
 * contact, using an ACTION_SENDTO intent with an smsto: URI.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Contact;

/**
 * Opens an SMS to the contact with an invitation to the app.
 */
class InviteSmsClickListener implements View.OnClickListener {

    final FragmentAddContactsFriends.ContactAdapter adapter;
    final Contact contact;

    InviteSmsClickListener(FragmentAddContactsFriends.ContactAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getPhoneNumber()));
        // The body is a fixed prefix followed by the app name resource, passed in the "sms_body"
        // extra.
        intent.putExtra("sms_body", "邀请你一起使用" + v.getContext().getString(R.string.app_name));
        v.getContext().startActivity(intent);
    }
}
