package com.jalrolix.brandname.util;

import com.jalrolix.brandname.model.ContactModel;

import java.util.List;
import java.util.Locale;

/**
 * Sections of a sorted contact list by the first letter of each name, accents removed; a name
 * that starts with no letter falls in "#".
 */
public class ContactSectionIndexer {

    private List<ContactModel> contacts;

    public ContactSectionIndexer(List<ContactModel> contacts, String selectionMode) {
        this.contacts = contacts;
    }

    public String getSectionTitle(String key) {
        if (StringUtils.isBlankString(key)) {
            return "#";
        }
        String first = StringUtils.removeDiacritics(key.trim().substring(0, 1)).toUpperCase(Locale.getDefault());
        return Character.isLetter(first.charAt(0)) ? first : "#";
    }

    public boolean isFirstItemInSection(int position) {
        return position == 0 || !getSectionTitle(contacts.get(position).getItemForIndex())
                .equals(getSectionTitle(contacts.get(position - 1).getItemForIndex()));
    }
}
