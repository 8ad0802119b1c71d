/*
 * Exercises SendSMSActivity end to end: choosing receivers by typed suggestion or through the
 * pickers, the tag area that shows them, the character and SMS counters, validation, the
 * scheduling wheels and the send itself. send() opens the screen and waits for the brand spinner
 * and receiver suggestions to load. sendAndWait clicks send and expects the screen to finish with
 * result code 2. After a send, the tests read the newest program of the demo account from the
 * backend to check what the app posted.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalrolix.brandname.activity.PickDeviceContactsActivity;
import com.jalrolix.brandname.activity.PickGroupsActivity;
import com.jalrolix.brandname.activity.SendSMSActivity;
import com.jalrolix.brandname.control.BrandNameAutoCompleteTextView;
import com.jalrolix.brandname.control.ScrollViewWithMaxHeight;
import com.jalrolix.brandname.model.CustomTimeWheel;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.smsbrandname.R;

import org.apmem.tools.layouts.FlowLayout;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;

public class SendTest extends AppTestBase {

    private SendSMSActivity send() {
        SendSMSActivity send = Robolectric.buildActivity(SendSMSActivity.class).setup().get();
        // The screen counts as ready once the spinner holds the account's 2 brands and the
        // autocomplete has 3 suggestions.
        waitFor(() -> ((Spinner) send.findViewById(R.id.spinner_toolbar)).getCount() == 2
                && ((BrandNameAutoCompleteTextView) send.findViewById(R.id.txtEnterName)).getAdapter().getCount() == 3);
        return send;
    }

    private void pickSuggestion(SendSMSActivity send, String typed) {
        BrandNameAutoCompleteTextView input = (BrandNameAutoCompleteTextView) send.findViewById(R.id.txtEnterName);
        ((Filterable) input.getAdapter()).getFilter().filter(typed);
        waitFor(() -> input.getAdapter().getCount() == 1);
        send.onItemClick((AdapterView<?>) null, null, 0, 0);
    }

    private void type(SendSMSActivity send, String content) {
        ((EditText) send.findViewById(R.id.edit_sms)).setText(content);
    }

    /**
     * The backend puts each new program first, so index 0 is the latest send.
     */
    private JsonObject newestProgram() {
        return backend.account("demo").getAsJsonArray("programs").get(0).getAsJsonObject();
    }

    private void sendAndWait(SendSMSActivity send) {
        send.findViewById(R.id.btnSendSMS).performClick();
        waitFor(send::isFinishing);
        // Result code 2 is the value the main screen reloads its list on (see MainScreenTest).
        assertEquals(2, shadowOf(send).getResultCode());
        assertEquals("Gửi tin nhắn thành công", toastText());
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void suggestedGroupIsSentUnaccentedWithIsvnOff() {
        login("demo");
        SendSMSActivity send = send();
        pickSuggestion(send, "vip");
        FlowLayout tags = (FlowLayout) send.findViewById(R.id.flowLayout);
        assertEquals(1, tags.getChildCount());
        // Heights stay zero until a layout pass has run, so the test waits once before reading
        // them.
        waitFor(() -> true);
        assertTrue(tags.getChildAt(0).getHeight() > 0);
        // While the tags are shorter than the cap, the scroll view around them is exactly as tall
        // as they are.
        assertEquals(tags.getHeight(), send.findViewById(R.id.scrollFlowLayout).getHeight());
        type(send, "Đợt khuyến mãi đặc biệt");
        sendAndWait(send);
        JsonObject program = newestProgram();
        // With isvn off, the content is posted without diacritics: 'Đợt khuyến mãi đặc biệt'
        // arrives as 'Dot khuyen mai dac biet'.
        assertEquals("Dot khuyen mai dac biet", program.get("content").getAsString());
        assertEquals("JALROLIX", program.get("alias").getAsString());
        // The VIP group has 3 numbers, hence 3 receivers. Status 2 marks a message sent at once
        // rather than scheduled.
        assertEquals("3", program.get("totalSub").getAsString());
        assertEquals(2, program.get("status").getAsInt());
    }

    @Test
    public void removingATagRemovesItsReceiver() {
        login("demo");
        SendSMSActivity send = send();
        pickSuggestion(send, "nhan vien");
        FlowLayout tags = (FlowLayout) send.findViewById(R.id.flowLayout);
        // Clicking a tag removes it, and with it the only receiver, so the next send is refused
        // for having no receiver.
        tags.getChildAt(0).performClick();
        assertEquals(0, tags.getChildCount());
        type(send, "Xin chào");
        send.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.send_sms_error_receiver), toastText());
    }

    @Test
    public void validationRunsInOrder() throws Exception {
        login("demo");
        // With the backend stopped no brand loads and the error text shows, so the send fails on
        // the brand check first.
        backend.stop();
        SendSMSActivity noBrand = Robolectric.buildActivity(SendSMSActivity.class).setup().get();
        waitFor(() -> shown(noBrand.findViewById(R.id.txtError)));
        noBrand.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.send_sms_error_my_name), toastText());
        restartBackend("demo");

        SendSMSActivity send = send();
        send.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.send_sms_error_receiver), toastText());
        pickSuggestion(send, "vip");
        send.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.send_sms_error_content), toastText());
        ((CheckBox) send.findViewById(R.id.isvn)).setChecked(true);
        // 211 Vietnamese letters with isvn on are one past the 210-character limit.
        type(send, repeat('ư', 211));
        send.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.qua_210_kytu), toastText());
        type(send, "Chào");
        goOffline();
        send.findViewById(R.id.btnSendSMS).performClick();
        assertEquals(app.getString(R.string.no_connection), toastText());
    }

    @Test
    public void offlineScreenOffersARetryInPlaceOfTheSpinner() {
        login("demo");
        backend.stop();
        goOffline();
        SendSMSActivity send = Robolectric.buildActivity(SendSMSActivity.class).setup().get();
        settle();
        assertTrue(shown(send.findViewById(R.id.txtError)));
        // Offline, the error text offers a retry and the progress spinner stays hidden. Tapping
        // retry while still offline must not bring the spinner back.
        assertEquals(app.getString(R.string.no_connection_has_retry), text(send, R.id.txtError));
        assertFalse(shown(send.findViewById(R.id.pgLoading)));
        send.findViewById(R.id.txtError).performClick();
        assertFalse(shown(send.findViewById(R.id.pgLoading)));
    }

    @Test
    public void countersFollowTheSmsLimits() {
        login("demo");
        SendSMSActivity send = send();
        // Each pair is a length of plain text and the SMS count it needs. One message holds 160
        // characters, and longer texts are split into parts of 153, so 306 = 2 × 153 needs 2 and
        // 307 needs 3. The counter shows the length against 480.
        int[][] plain = {{160, 1}, {161, 2}, {306, 2}, {307, 3}};
        for (int[] c : plain) {
            type(send, repeat('a', c[0]));
            assertEquals(c[0] + "/480", text(send, R.id.txt_num_chater));
            assertEquals("SMS = " + c[1], text(send, R.id.txt_num_sms));
        }
        type(send, "");
        ((CheckBox) send.findViewById(R.id.isvn)).setChecked(true);
        // With isvn on, one message holds 70 and each part 67, so 134 = 2 × 67 gives 2 and 135
        // gives 3, against a limit of 210.
        int[][] unicode = {{70, 1}, {71, 2}, {134, 2}, {135, 3}};
        for (int[] c : unicode) {
            type(send, repeat('ơ', c[0]));
            assertEquals(c[0] + "/210", text(send, R.id.txt_num_chater));
            assertEquals("SMS = " + c[1], text(send, R.id.txt_num_sms));
        }
    }

    @Test
    public void scheduledSendCarriesTheWheelsTime() {
        login("demo");
        SendSMSActivity send = send();
        pickSuggestion(send, "vip");
        ((CheckBox) send.findViewById(R.id.isvn)).setChecked(true);
        type(send, "Hẹn gặp lại");
        ((SwitchCompat) send.findViewById(R.id.swSetTime)).setChecked(true);
        assertTrue(shown(send.findViewById(R.id.lnTime)));
        WheelView year = (WheelView) send.findViewById(R.id.year);
        WheelView hour = (WheelView) send.findViewById(R.id.hour);
        // The year wheel starts at the current year, so item 1 is next year; hour item 9 shows as
        // 09.
        year.setCurrentItem(1);
        hour.setCurrentItem(9);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(text(send, R.id.tvShowTime), text(send, R.id.tvShowTime).contains(nextYear + ": 09 giờ"));
        sendAndWait(send);
        JsonObject program = newestProgram();
        assertEquals("Hẹn gặp lại", program.get("content").getAsString());
        // A scheduled program is stored with status 0 and the chosen time as its created date, in
        // dd/MM/yyyy HH:mm form, so it must carry next year and hour 09.
        assertEquals(0, program.get("status").getAsInt());
        assertTrue(program.get("created_date").getAsString(),
                program.get("created_date").getAsString().matches("\\d\\d/\\d\\d/" + nextYear + " 09:\\d\\d"));
    }

    @Test
    public void presetTimeStillFitsTheDaysToTheMonth() {
        login("demo");
        View layout = LayoutInflater.from(send()).inflate(R.layout.activity_send_sms, null);
        CustomTimeWheel wheel = new CustomTimeWheel(app);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Presets 10:30 on 31 January of next year; the preset string puts the time before the
        // date.
        wheel.setLayoutWheel(app, layout, "10:30 31/01/" + nextYear);
        ((WheelView) layout.findViewById(R.id.month)).setCurrentItem(1);
        // Moving the month wheel to February must pull day 31 down to the month's last day, 28 or
        // 29 by leap year, while the time stays 10:30.
        assertTrue(wheel.getTime(), wheel.getTime().matches("2[89]/02/" + nextYear + " 10:30"));
    }

    @Test
    public void pickedGroupsAndDeviceContactsBecomeReceivers() {
        login("demo");
        SendSMSActivity send = send();
        send.findViewById(R.id.tv_send_sms_pick_groups).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(PickGroupsActivity.class.getName(), pick.getComponent().getClassName());
        HashMap<String, Serializable> groups = new HashMap<>();
        GroupModel vip = new GroupModel();
        vip.setGroupID("1");
        vip.setGroupName("Khách hàng VIP");
        groups.put("1", vip);
        groups.put("2", new ArrayList<>(Arrays.asList("84901000000", "84901000001")));
        // Group 1 comes back whole and group 2 as two numbers, giving one tag for the group and
        // one per number: 3 tags.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GROUP", groups));
        assertEquals(3, ((FlowLayout) send.findViewById(R.id.flowLayout)).getChildCount());

        send.findViewById(R.id.imgAddContact).performClick();
        Intent device = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(PickDeviceContactsActivity.class.getName(), device.getComponent().getClassName());
        shadowOf(send).receiveResult(device, Activity.RESULT_OK, new Intent()
                .putExtra("KEY_DATA", PickGroupsActivity.DEVICE_GROUP_ID)
                .putStringArrayListExtra("PICK_PHONES_IN_GROUP", new ArrayList<>(Arrays.asList("0934567890"))));
        FlowLayout tags = (FlowLayout) send.findViewById(R.id.flowLayout);
        assertEquals(4, tags.getChildCount());
        waitFor(() -> true);
        int cap = (int) (100 * app.getResources().getDisplayMetrics().density);
        assertTrue(tags.getHeight() > cap);
        // With four tags the flow is taller than 100 dp, and the scroll view around it stops at
        // that cap.
        assertEquals(cap, send.findViewById(R.id.scrollFlowLayout).getHeight());
        // Offered no height at all, as inside another scroll view, the tag area still takes its cap.
        ScrollViewWithMaxHeight loose = new ScrollViewWithMaxHeight(send);
        loose.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View tall = new View(send);
        tall.setMinimumHeight(2 * cap);
        loose.addView(tall);
        loose.setMaxHeight(cap);
        loose.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(cap, loose.getMeasuredHeight());

        type(send, "Chào mọi người");
        sendAndWait(send);
        // 6 receivers: the 3 of the VIP group, the 2 numbers from group 2 and the device number.
        assertEquals("6", newestProgram().get("totalSub").getAsString());
    }
}
