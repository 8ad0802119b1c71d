/*
 * Exercises the group screens against the seeded backend and contacts provider: listing, creating,
 * renaming, deleting and opening groups, the offline error, the limited account, disabled groups,
 * removing and adding a group's phones, and contact search. The group phone and contact screens
 * take a Bundle under the extra "data" holding the group id at KEY_DATA and its name at
 * KEY_DATA_NAME, which group() builds. Dialogs are driven through ShadowDialog's latest dialog, so
 * each step reads the dialog opened by the step before it.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.brandname.activity.ContactActivity;
import com.jalrolix.brandname.activity.ServerContactActivity;
import com.jalrolix.brandname.activity.ServerGroupContactActivity;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.dialog.YesNoDialog;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GroupsTest extends AppTestBase {

    private ServerGroupContactActivity groups() {
        ServerGroupContactActivity groups = Robolectric.buildActivity(ServerGroupContactActivity.class).setup().get();
        // Groups load asynchronously; any row means the first answer has been shown.
        waitFor(() -> ((RecyclerView) groups.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return groups;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /**
     * Types into the edit dialog and taps its second button, which these screens treat as confirm.
     * Because it works on the latest dialog, it must run right after the action that opened that
     * dialog.
     */
    private static Dialog typeInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popup_edit_edittext)).setText(text);
        dialog.findViewById(R.id.popup_edit_button2).performClick();
        return dialog;
    }

    private static Bundle group(String id, String name) {
        Bundle data = new Bundle();
        data.putString("KEY_DATA", id);
        data.putString("KEY_DATA_NAME", name);
        return data;
    }

    @Test
    public void groupsAreCreatedRenamedDeletedAndOpened() {
        login("demo");
        ServerGroupContactActivity groups = groups();
        RecyclerView list = list(groups);
        // The "demo" seed holds three enabled groups.
        assertEquals(3, list.getAdapter().getItemCount());

        shadowOf(groups).clickMenuItem(R.id.add_contact);
        // A name of only a space is refused as empty, with a toast and no request.
        typeInLatestDialog(" ");
        assertEquals(app.getString(R.string.group_name_not_empty), toastText());
        typeInLatestDialog("Khách mới");
        // The new group is added at the end, so it lands at position 3 of 4.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Khách mới", MainScreenTest.rowText(list, 3, R.id.txtNameGroup));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // In the long-press menu btn1 is rename; its edit dialog starts with the group's current
        // name.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertEquals("Khách hàng VIP", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_edit_edittext)).getText().toString());
        typeInLatestDialog("VIP 2027");
        waitFor(() -> MainScreenTest.rowText(list, 0, R.id.txtNameGroup).equals("VIP 2027"));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // btn2 is delete, and it takes a second confirmation with btn_yes. After it, the count
        // drops from 4 to 3 and the next group moves to the top.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Nhân viên", MainScreenTest.rowText(list, 0, R.id.txtNameGroup));
        // A YesNoDialog with empty texts and no listener must still close when No is tapped.
        YesNoDialog bare = new YesNoDialog(groups, "", "", null);
        bare.show();
        bare.findViewById(R.id.btn_no).performClick();
        assertFalse(bare.isShowing());

        // A plain tap opens that group's phones, passing its name in the "data" Bundle.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = startedActivity(groups);
        assertEquals(ServerContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Nhân viên", open.getBundleExtra("data").getString("KEY_DATA_NAME"));
    }

    @Test
    public void groupListErrorStaysTappableOffline() {
        login("demo");
        // Stopping the backend before the screen is built makes the first load fail, so the error
        // text is shown.
        backend.stop();
        ServerGroupContactActivity groups = Robolectric.buildActivity(ServerGroupContactActivity.class).setup().get();
        waitFor(() -> shown(groups.findViewById(R.id.txtError)));
        goOffline();
        // Offline, tapping the error keeps it visible and switches its text to the no-connection
        // message.
        groups.findViewById(R.id.txtError).performClick();
        assertTrue(shown(groups.findViewById(R.id.txtError)));
        assertEquals(app.getString(R.string.no_connection), text(groups, R.id.txtError));
    }

    @Test
    public void limitedAccountCanNeitherCreateNorEditGroups() {
        login("limited");
        ServerGroupContactActivity groups = groups();
        // For "limited" the add item is missing from the menu and a long press opens no dialog.
        assertNull(shadowOf(groups).getOptionsMenu().findItem(R.id.add_contact));
        list(groups).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disabledGroupsAreLeftOutOfTheGroupList() {
        login("demo");
        final boolean[] done = {false};
        // The flag is set only when the reply's error code is "0", so the wait also checks that
        // the disable succeeded.
        new BrandApi(app).disableGroup("1", response -> done[0] = "0".equals(response.getErrorCode()), error -> { });
        waitFor(() -> done[0]);
        RecyclerView list = list(groups());
        // Group "1" is left out, so only 2 of the 3 remain, and the next group comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Nhân viên", MainScreenTest.rowText(list, 0, R.id.txtNameGroup));
    }

    @Test
    public void groupPhonesAreSelectedRemovedAndAdded() {
        login("demo");
        ServerContactActivity phones = Robolectric.buildActivity(ServerContactActivity.class,
                new Intent().putExtra("data", group("1", "Khách hàng VIP"))).setup().get();
        RecyclerView list = list(phones);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The button stays hidden until a row is selected; here it removes the selected phones
        // from the group.
        assertFalse(shown(phones.findViewById(R.id.contact_send_sms_button)));
        MainScreenTest.rowText(list, 0, R.id.txtNameGroup);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shown(phones.findViewById(R.id.contact_send_sms_button)));
        phones.findViewById(R.id.contact_send_sms_button).performClick();
        // Group "1" goes from 3 phones to 2, and the remaining phone moves to the first row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("84987654321", MainScreenTest.rowText(list, 0, R.id.txtNameGroup));

        shadowOf(phones).clickMenuItem(R.id.add_contact);
        // The add item starts ContactActivity for a result; the test builds that screen from the
        // same intent.
        Intent add = shadowOf(phones).getNextStartedActivityForResult().intent;
        assertEquals(ContactActivity.class.getName(), add.getComponent().getClassName());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, add).setup().get();
        ListView contactList = (ListView) contacts.findViewById(R.id.contact_layout_lstview);
        // The contacts provider holds 5 contacts; selecting one shows the button, and the button
        // closes the screen with RESULT_OK.
        waitFor(() -> contactList.getAdapter().getCount() == 5);
        assertFalse(shown(contacts.findViewById(R.id.contact_send_sms_button)));
        contactList.getAdapter().getView(2, null, contactList).findViewById(R.id.infoRowContainer).performClick();
        assertTrue(shown(contacts.findViewById(R.id.contact_send_sms_button)));
        contacts.findViewById(R.id.contact_send_sms_button).performClick();
        waitFor(contacts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());

        // Robolectric does not pass the result back by itself, so it is handed to the phones
        // screen here; the group then reloads and shows the picked number last.
        shadowOf(phones).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("0912345678", MainScreenTest.rowText(list, 2, R.id.txtNameGroup));
    }

    @Test
    public void contactSearchMatchesUnaccentedWordsAndEitherNumberForm() {
        login("demo");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class,
                new Intent().putExtra("data", group("4", "Nhóm trống"))).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.contact_layout_lstview);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Contacts are sorted by name, and the first row carries its section letter.
        assertEquals("Alice Smith", contactName(list, 0));
        assertEquals("A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sectionTextView)).getText().toString());

        EditText search = (EditText) contacts.findViewById(R.id.contact_layout_editxt_search);
        // Unaccented words match an accented name, so search compares names with their diacritics
        // removed.
        search.setText("hoang cuong");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lê Hoàng Cường", contactName(list, 0));
        // A number can be found by its local 0 form or by its 84 form.
        search.setText("0934");
        waitFor(() -> list.getAdapter().getCount() == 1 && contactName(list, 0).equals("Phạm Đức Duy"));
        search.setText("84912");
        waitFor(() -> list.getAdapter().getCount() == 1 && contactName(list, 0).equals("Nguyễn Văn An"));
        search.setText("");
        // Clearing the search brings back all 5 rows at once, without waiting.
        assertEquals(5, list.getAdapter().getCount());

        shadowOf(contacts).clickMenuItem(R.id.add_contact);
        // An empty number is refused with a toast; a valid one is sent and the screen finishes.
        typeInLatestDialog("");
        assertEquals(app.getString(R.string.not_enter_phone_number), toastText());
        typeInLatestDialog("0911222333");
        waitFor(contacts::isFinishing);
        ServerContactActivity phones = Robolectric.buildActivity(ServerContactActivity.class,
                new Intent().putExtra("data", group("4", "Nhóm trống"))).setup().get();
        waitFor(() -> list(phones).getAdapter().getItemCount() == 1);
        // The typed 0911222333 is stored as 84911222333: the leading 0 gives way to 84.
        assertEquals("84911222333", MainScreenTest.rowText(list(phones), 0, R.id.txtNameGroup));
    }

    /**
     * Builds a fresh row view from the adapter for the position, so it works for rows not laid out
     * on screen.
     */
    static String contactName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.contact_list_item_contact_name)).getText().toString();
    }
}
