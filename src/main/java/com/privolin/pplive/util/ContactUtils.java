/*
 * Reads every phone-number row from the device contacts provider and turns each one into a Contact
 * after stripping spaces from number and name.
 */
package com.privolin.pplive.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.privolin.pplive.Application;
import com.privolin.pplive.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {

    private static final String[] CONTACT_COLUMNS = {Phone.NUMBER,Phone.DISPLAY_NAME};


    public static final List<Contact> getContacts(){
        final ContentResolver contentResolver = Application.instance.getContentResolver();
        final List<Contact> contacts = new ArrayList<Contact>();

        // A null cursor yields an empty list rather than null.
        final Cursor cursor = contentResolver.query(Phone.CONTENT_URI,CONTACT_COLUMNS,null,null,null);

        if (cursor != null){
            while (cursor.moveToNext()){
                String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

                if (!StringUtils.isEmpty(number)){
                    // Only the space character is removed, so "12 34 56" becomes "123456".
                    number = number.replaceAll(" ","");
                }

                if (!StringUtils.isEmpty(name)){
                    name = name.replaceAll(" ","");
                }

                // Rows whose cleaned number fails StringUtils.isValidatePhoneNumber are dropped; a
                // person with several numbers can yield several Contacts, and repeats are not
                // merged.
                if (StringUtils.isValidatePhoneNumber(number)){
                    Contact contact = new Contact(number,name);
                    contacts.add(contact);
                }
            }
            cursor.close();
        }



        return contacts;
    }

}
