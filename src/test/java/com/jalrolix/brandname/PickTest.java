/*
 * Tests the pickers that choose receivers. PickGroupsActivity lists the device contacts and the
 * account's groups, and hands off to PickContactsInGroupActivity for one group's numbers or to
 * PickDeviceContactsActivity for the phone's contacts. Each picker takes earlier choices in its
 * intent and returns the new ones as a result. PickGroupsActivity returns a GROUP map from a group
 * id to a GroupModel for a whole group, or to a list of chosen numbers. A single-group picker
 * returns numbers under PICK_PHONES_IN_GROUP, or the whole group under PICK_PHONES_IN_GROUP_GROUP.
 * Choices must survive paging and recreation of the screen.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.brandname.activity.PickContactsInGroupActivity;
import com.jalrolix.brandname.activity.PickDeviceContactsActivity;
import com.jalrolix.brandname.activity.PickGroupsActivity;
import com.jalrolix.brandname.model.ContactModel;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.brandname.util.ContactComparator;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PickTest extends AppTestBase {

    /**
     * Builds the intent both single-group pickers read: a Bundle under the data extra holding the
     * group id, its name and the numbers already chosen, which may be none.
     */
    private static Intent groupIntent(String id, String name, String... chosen) {
        Bundle data = new Bundle();
        data.putString("KEY_DATA", id);
        data.putString("KEY_DATA_NAME", name);
        data.putSerializable("PICK_PHONES_IN_GROUP", new ArrayList<>(Arrays.asList(chosen)));
        return new Intent().putExtra("data", data);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickGroupsReturnsWholeGroupsAndChosenNumbers() {
        login("demo");
        HashMap<String, Serializable> given = new HashMap<>();
        // Group 4 comes in with one number already chosen. Its row must show a count of one, and
        // it must still be in the result although it is never touched here.
        given.put("4", new ArrayList<>(Arrays.asList("84911111111")));
        PickGroupsActivity pick = Robolectric.buildActivity(PickGroupsActivity.class,
                new Intent().putExtra("GROUP", given)).setup().get();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Row 0 is the device contacts entry, ahead of the account's groups.
        assertEquals(app.getString(R.string.device_contacts), MainScreenTest.rowText(list, 0, R.id.txtNameGroup));
        assertEquals("1 số", MainScreenTest.rowText(list, 4, R.id.txtNumberMember));

        // Ticking a group's checkbox picks the whole group, and the row's count text turns into
        // the all-numbers label.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contact_checkbox).performClick();
        assertEquals(app.getString(R.string.pick_groups_all_phones), MainScreenTest.rowText(list, 1, R.id.txtNumberMember));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent group = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(PickContactsInGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("2", group.getBundleExtra("data").getString("KEY_DATA"));
        // Feeds back what PickContactsInGroupActivity would return for group 2: its id under
        // KEY_DATA and two chosen numbers, which the row then counts.
        shadowOf(pick).receiveResult(group, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", "2")
                .putStringArrayListExtra("PICK_PHONES_IN_GROUP", new ArrayList<>(Arrays.asList("84901000000", "84901000001"))));
        assertEquals("2 số", MainScreenTest.rowText(list, 2, R.id.txtNumberMember));

        // Tapping the device row opens the device picker, but no result is handed back, so the map
        // gets no entry for it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PickDeviceContactsActivity.class.getName(),
                shadowOf(pick).getNextStartedActivityForResult().intent.getComponent().getClassName());

        pick.findViewById(R.id.contact_send_sms_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Map<String, Serializable> result = (Map<String, Serializable>) shadowOf(pick).getResultIntent().getSerializableExtra("GROUP");
        // Three entries: group 1 as a whole GroupModel, group 2 as its two numbers, and group 4
        // with its number carried over from the intent.
        assertEquals(3, result.size());
        assertTrue(result.get("1") instanceof GroupModel);
        assertEquals(Arrays.asList("84901000000", "84901000001"), result.get("2"));
        assertEquals(Arrays.asList("84911111111"), result.get("4"));
    }

    @Test
    public void pickInGroupReturnsTheNumbersOrTheWholeGroup() {
        login("demo");
        PickContactsInGroupActivity some = Robolectric.buildActivity(PickContactsInGroupActivity.class,
                groupIntent("2", "Nhân viên", "84901000003")).setup().get();
        RecyclerView list = (RecyclerView) some.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(some.findViewById(R.id.contact_send_sms_button).isEnabled());
        // Called only for its layout pass, so that row 0 has a view holder to click.
        MainScreenTest.rowText(list, 0, R.id.txtNameGroup);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        some.findViewById(R.id.contact_send_sms_button).performClick();
        // The tapped 84901000000 comes before the pre-chosen 84901000003 in the returned list.
        assertEquals(Arrays.asList("84901000000", "84901000003"),
                shadowOf(some).getResultIntent().getStringArrayListExtra("PICK_PHONES_IN_GROUP"));

        PickContactsInGroupActivity all = Robolectric.buildActivity(PickContactsInGroupActivity.class,
                groupIntent("1", "Khách hàng VIP")).setup().get();
        RecyclerView vip = (RecyclerView) all.findViewById(R.id.recyclerView);
        waitFor(() -> vip.getAdapter().getItemCount() == 3);
        assertFalse(all.findViewById(R.id.contact_send_sms_button).isEnabled());
        for (int i = 0; i < 3; i++) {
            MainScreenTest.rowText(vip, i, R.id.txtNameGroup);
            vip.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Once every number of the group is chosen, here all 3 of a group that started with none,
        // the picker returns the group itself rather than its numbers, with the group id also
        // under KEY_DATA.
        all.findViewById(R.id.contact_send_sms_button).performClick();
        GroupModel group = (GroupModel) shadowOf(all).getResultIntent().getSerializableExtra("PICK_PHONES_IN_GROUP_GROUP");
        assertEquals("1", group.getGroupID());
        assertEquals("1", shadowOf(all).getResultIntent().getStringExtra("KEY_DATA"));
    }

    @Test
    public void laterPagesOfAGroupKeepTheChoiceMadeOnEarlierOnes() throws Exception {
        login("demo");
        ActivityController<PickContactsInGroupActivity> controller = Robolectric.buildActivity(PickContactsInGroupActivity.class,
                groupIntent("2", "Nhân viên", "84901000003", "84901000021")).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        MainScreenTest.rowText(list, 3, R.id.txtNameGroup);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        failOnePageThenLoadIt(list, 20, 25, () -> { });
        // Row 3 was just unticked, yet the button stays enabled because 84901000021 is still
        // chosen on the second page.
        assertTrue(controller.get().findViewById(R.id.contact_send_sms_button).isEnabled());
        MainScreenTest.rowText(list, 24, R.id.txtNameGroup);
        list.findViewHolderForAdapterPosition(24).itemView.performClick();

        // Turned, the screen checks what the user chose.
        PickContactsInGroupActivity pick = controller.recreate().get();
        RecyclerView again = (RecyclerView) pick.findViewById(R.id.recyclerView);
        waitFor(() -> again.getAdapter().getItemCount() == 20);
        MainScreenTest.rowText(again, 0, R.id.txtNameGroup);
        // Scrolling far past the end makes the list load its second page, from 20 to 25 rows,
        // before the result is read.
        again.scrollBy(0, 100000);
        waitFor(() -> again.getAdapter().getItemCount() == 25);
        pick.findViewById(R.id.contact_send_sms_button).performClick();
        // The result keeps both changes made before the recreation, 84901000003 unticked and
        // 84901000024 ticked, along with the pre-chosen 84901000021 from the later page.
        assertEquals(Arrays.asList("84901000021", "84901000024"),
                shadowOf(pick).getResultIntent().getStringArrayListExtra("PICK_PHONES_IN_GROUP"));
    }

    @Test
    public void pickDeviceContactsReturnsTheChosenNumbers() {
        login("demo");
        ActivityController<PickDeviceContactsActivity> controller = Robolectric.buildActivity(PickDeviceContactsActivity.class,
                groupIntent(PickGroupsActivity.DEVICE_GROUP_ID, "Danh bạ máy", "0934567890")).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.contact_layout_lstview);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertTrue(shown(controller.get().findViewById(R.id.contact_send_sms_button)));

        EditText search = (EditText) controller.get().findViewById(R.id.contact_layout_editxt_search);
        search.setText("binh");
        // The search 'binh' must find the capitalised, accented 'Bình', so matching ignores case
        // and diacritics.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Trần Thị Bình", GroupsTest.contactName(list, 0));
        // The contact is ticked while the list is filtered. The choice must hold after the search
        // is cleared and the screen is recreated.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contact_checkbox).performClick();
        search.setText("");

        // Turned, the screen keeps what the user chose.
        PickDeviceContactsActivity pick = controller.recreate().get();
        ListView again = (ListView) pick.findViewById(R.id.contact_layout_lstview);
        waitFor(() -> again.getAdapter().getCount() == 5);
        pick.findViewById(R.id.contact_send_sms_button).performClick();
        ArrayList<String> chosen = shadowOf(pick).getResultIntent().getStringArrayListExtra("PICK_PHONES_IN_GROUP");
        assertEquals(2, chosen.size());
        assertTrue(chosen.containsAll(Arrays.asList("0934567890", "0987654321")));
        assertEquals(PickGroupsActivity.DEVICE_GROUP_ID, shadowOf(pick).getResultIntent().getStringExtra("KEY_DATA"));
    }

    @Test
    public void contactsWithoutANameSortTheSameWayRoundEitherOrder() {
        ContactModel named = new ContactModel();
        named.setName("An");
        ContactModel unnamed = new ContactModel();
        ContactComparator comparator = new ContactComparator();
        // A contact with no name orders before a named one, and the reverse call gives the
        // opposite sign. Two unnamed contacts compare equal, so the comparator agrees with itself
        // whichever comes first.
        assertEquals(-1, comparator.compare(unnamed, named));
        assertEquals(1, comparator.compare(named, unnamed));
        assertEquals(0, comparator.compare(unnamed, new ContactModel()));
    }
}
