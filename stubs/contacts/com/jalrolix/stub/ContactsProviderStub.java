// Stand-in for the phone's address book (a device): a ContentProvider under ContactsContract's
// authority, registered by the start command and the tests, that ContactUtils reads as on a phone.
package com.jalrolix.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * A few seeded people, some with Vietnamese accents in their names and one without a number.
 * "contacts" answers one row a person ("has_phone_number = 1" keeps those with a number);
 * "data/phones" one row a number.
 */
public class ContactsProviderStub extends ContentProvider {

    /** id, display name, number (null: none). */
    static final String[][] PEOPLE = {
            {"1", "Nguyễn Văn An", "0912 345 678"},
            {"2", "Trần Thị Bình", "0987-654-321"},
            {"3", "Lê Hoàng Cường", "+84901112233"},
            {"4", "Phạm Đức Duy", "0934567890"},
            {"5", "Alice Smith", "(097) 700-0111"},
            {"6", "Võ Minh Em", null},
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean phones = uri.getPath().startsWith("/data/phones");
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] person : PEOPLE) {
            boolean hasNumber = person[2] != null;
            if (!hasNumber && (phones || (selection != null && selection.contains(ContactsContract.Contacts.HAS_PHONE_NUMBER)))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case ContactsContract.Contacts._ID:
                    case ContactsContract.CommonDataKinds.Phone.CONTACT_ID:
                        row[i] = person[0];
                        break;
                    case ContactsContract.Contacts.DISPLAY_NAME:
                        row[i] = person[1];
                        break;
                    case ContactsContract.CommonDataKinds.Phone.NUMBER:
                        row[i] = person[2];
                        break;
                    case ContactsContract.Contacts.HAS_PHONE_NUMBER:
                        row[i] = hasNumber ? 1 : 0;
                        break;
                    default:
                        row[i] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
