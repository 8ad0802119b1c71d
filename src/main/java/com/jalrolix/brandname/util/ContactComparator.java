package com.jalrolix.brandname.util;

import android.annotation.SuppressLint;

import com.jalrolix.brandname.model.ContactModel;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class ContactComparator implements Comparator {
    /**
     * Orders by uppercased index key. Contacts with a null key come first, and two null keys are
     * equal.
     */
    public int compareNames(ContactModel o1, ContactModel o2) {
        if(o1.getItemForIndex() == null || o2.getItemForIndex() == null)
            return Boolean.compare(o2.getItemForIndex() == null, o1.getItemForIndex() == null);

        return o1.getItemForIndex().toUpperCase().compareTo(o2.getItemForIndex().toUpperCase());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((ContactModel) lhs, (ContactModel) rhs);
    }
}
