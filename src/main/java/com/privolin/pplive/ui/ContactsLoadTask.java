package com.privolin.pplive.ui;

import android.os.AsyncTask;
import android.widget.ListView;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.Contact;
import com.privolin.pplive.util.ContactUtils;

import java.util.List;

/**
 * Reads the phone's contacts in the background, then uploads their numbers. The reply reaches
 * the fragment's onNetworkResponse under request code 1 (requestCode3), which matches the
 * returned users against localContacts.
 */
class ContactsLoadTask extends AsyncTask<Void, Void, List<Contact>> {

    final FragmentAddContactsFriends fragment;

    ContactsLoadTask(FragmentAddContactsFriends fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.uploading = true;
        fragment.showDefaultLoading();
    }

    @Override
    protected List<Contact> doInBackground(Void... params) {
        return ContactUtils.getContacts();
    }

    @Override
    protected void onPostExecute(List<Contact> contacts) {
        fragment.localContacts.clear();
        fragment.localContacts.addAll(contacts);
        fragment.contactAdapter = fragment.new ContactAdapter();
        ((ListView) fragment.rootView.findViewById(R.id.localContactsListView)).setAdapter(fragment.contactAdapter);
        ApiManager.getHttpUtils().uploadContacts(fragment.joinPhoneNumbers(), 1, fragment);
    }
}
