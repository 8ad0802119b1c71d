/*
 * Reads the device contacts provider and pairs each contact that has a phone number with one of
 * its numbers. getContacts and getPhoneNumbers each run one query and close their cursor;
 * getContactsWithPhoneNumbers calls both and joins the two lists on contact id through hash maps.
 * Both readers swallow any exception and return the rows collected before it, so a failure gives a
 * short or empty list rather than an error.
 */
package com.jalrolix.brandname.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import com.jalrolix.brandname.model.ContactModel;
import com.jalrolix.brandname.model.PhoneNumberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {
    public static List<ContactModel> getContacts(Context context ) {
        List<ContactModel>  contacts = new ArrayList<>();
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] PROJECTION = new String[] { Contacts._ID,
                    Contacts.DISPLAY_NAME, Contacts.PHOTO_ID,
                    Contacts.HAS_PHONE_NUMBER };

            // Only contacts the provider flags as having at least one number are read, ordered by
            // id.
            String selection = Contacts.HAS_PHONE_NUMBER + " = 1";

            c = cr.query(Contacts.CONTENT_URI, PROJECTION, selection, null, ContactsContract.Contacts._ID);
            if (c != null && c.getCount() > 0) {
                // Loop for every contact in the phone
                while (c.moveToNext()) {
                    ContactModel contact = new ContactModel();
                    String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    contact.setContactId(contactId);
                    contact.setName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    // A photo id of 0 means no photo; otherwise the URI points at the contact's
                    // photo directory, e.g. id 42 gives the contacts URI with /42/photo appended.
                    if (c.getInt(c.getColumnIndex(Contacts.PHOTO_ID)) == 0) {
                        contact.setUriPhoto(null);
                    } else {
                        long contactIdl = Long.parseLong(contactId);
                        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactIdl);
                        contact.setUriPhoto(Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY));
                    }
                    contacts.add(contact);
                }
            }
        } catch (Exception ex) {

        } finally {
            // Closed on every path: an empty cursor or a failed row too.
            if (c != null) c.close();
        }
        return contacts;
    }

    public static ArrayList<PhoneNumberModel> getPhoneNumbers(Context context) {
        ArrayList<PhoneNumberModel> phoneNumbers = new ArrayList<>();
        Cursor pCur = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] PROJECTION = new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
            // Reads every phone row, not only those of the listed contacts, sorted by contact id
            // so that each contact's numbers come together.
            pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                    null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            if (pCur != null) {
                while (pCur.moveToNext()) {
                    PhoneNumberModel item = new PhoneNumberModel();
                    String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    item.setContactId(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                    // Only numbers longer than nine characters are kept: "0912345678" (10) passes,
                    // while "113" is dropped. A null number throws here and ends the scan with
                    // what was collected so far.
                    if(number.length() > 9) {
                        item.setNumber(number);
                        phoneNumbers.add(item);
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            if (pCur != null) pCur.close();
        }
        return phoneNumbers;
    }

    public static List<ContactModel> getContactsWithPhoneNumbers(Context context) {
        List<ContactModel> result = null;
        List<PhoneNumberModel> phoneNumbers = getPhoneNumbers(context);
        List<ContactModel> contacts = getContacts(context);
        if (phoneNumbers == null || contacts == null)
            return result;
        HashMap<String, ContactModel> contactsMap = new HashMap<>();
        HashMap<String, PhoneNumberModel> phoneNumbersMap = new HashMap<>();
        for (ContactModel contact : contacts) {
            contactsMap.put(contact.getContactId(), contact);
        }
        // Only the first number seen for each contact id is kept, in cursor order; later numbers
        // of that contact are dropped.
        for (PhoneNumberModel phoneNumber : phoneNumbers) {
            if (!phoneNumbersMap.containsKey(phoneNumber.getContactId()))
                phoneNumbersMap.put(phoneNumber.getContactId(), phoneNumber);
        }
        List<ContactModel> contactsWithPhones = new ArrayList<>();
        // The result follows HashMap order, not id or name order. Only contacts with both a
        // contact row and a kept number appear, and their ContactModel objects are updated in
        // place with that number.
        for (Map.Entry<String, PhoneNumberModel> entry : phoneNumbersMap.entrySet()) {
            String contactId = entry.getKey();
            if (contactsMap.containsKey(contactId)) {
                ContactModel contact = contactsMap.get(contactId);
                contact.setPhoneNumber(entry.getValue().getNumber());
                contactsWithPhones.add(contact);
            }
        }
        // Returns null instead of an empty list when nothing matched, so callers must check for
        // null.
        result = (contactsWithPhones == null || contactsWithPhones.size() == 0) ? null : contactsWithPhones;

        return result;
    }
}
