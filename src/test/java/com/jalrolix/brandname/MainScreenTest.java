/*
 * Covers the screens around the main one: the introduction pager, the program list and menu,
 * logout, and the return to login when the server rejects the stored token. The tests log in
 * first, build activities with Robolectric, and read list rows through rowText, which PickTest
 * also uses. The send-result case ties the main list to the send screen: result code 2 from
 * SendSMSActivity must make the list reload.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.brandname.activity.AcountManagerActivity;
import com.jalrolix.brandname.activity.BrandActivity;
import com.jalrolix.brandname.activity.IntroduceActivity;
import com.jalrolix.brandname.activity.LoginActivity;
import com.jalrolix.brandname.activity.SendSMSActivity;
import com.jalrolix.brandname.activity.ServerGroupContactActivity;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.fragment.IntroFragment;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainScreenTest extends AppTestBase {

    static RecyclerView programList(MainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.content_main)
                .getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the text of one view in the row at position. A RecyclerView only binds view holders
     * for rows it has laid out, so the list is measured and laid out at a fixed 720 by 1280,
     * scrolled so the row comes into range, and laid out again. Without the second layout,
     * findViewHolderForAdapterPosition gives null for a row below the first screen.
     */
    static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.layout(0, 0, 720, 1280);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void introductionShowsStartOnTheLastPageOnly() {
        ActivityController<IntroduceActivity> controller = Robolectric.buildActivity(IntroduceActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pagerIntroduce);
        assertEquals(4, pager.getAdapter().getCount());
        // Visits pages 1 to 3 so that every page has been built before the screen is recreated.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            waitFor(() -> true);
        }
        // Turned on the last page, each page the screen makes again keeps its own button.
        IntroduceActivity intro = controller.recreate().get();
        String[] titles = app.getResources().getStringArray(R.array.intro_titles);
        View lastStart = null;
        for (Fragment fragment : intro.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            String title = ((TextView) view.findViewById(R.id.txtTitle)).getText().toString();
            // The start button must be visible only on the page whose title is the fourth entry of
            // intro_titles, and hidden on every other restored page. The title serves as the
            // assertion message.
            boolean last = title.equals(titles[3]);
            assertEquals(title, last, shown(view.findViewById(R.id.btnStart)));
            if (last) {
                lastStart = view.findViewById(R.id.btnStart);
            }
        }
        lastStart.performClick();
        assertEquals(MainActivity.class.getName(), startedActivity(intro).getComponent().getClassName());
    }

    @Test
    public void mainScreenListsProgramsAndOpensEveryScreen() {
        login("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = programList(main);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        ShadowActivity shadow = shadowOf(main);
        Class<?>[] screens = {SendSMSActivity.class, BrandActivity.class, AcountManagerActivity.class, ServerGroupContactActivity.class};
        int[] items = {R.id.menu_send_sms, R.id.menu_brand, R.id.menu_account, R.id.menu_group_contact};
        for (int i = 0; i < items.length; i++) {
            shadow.clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // A send made meanwhile shows once the send screen answers its success.
        final boolean[] sent = {false};
        // Sends through BrandApi directly, outside the app's screens, so the main list knows
        // nothing of this program until it is told.
        new BrandApi(app).sendBrandMessage("", "84912345678", "SHOPVN", "Tin mới", "", 0, 0,
                response -> sent[0] = true, error -> { });
        waitFor(() -> sent[0]);
        String newest = rowText(list, 0, R.id.txtContent);
        // Result code 2 is what SendSMSActivity sets after a successful send (see
        // SendTest.sendAndWait). Handing it back here must make the list fetch its rows again.
        shadow.receiveResult(new Intent(main, SendSMSActivity.class), 2, null);
        waitFor(() -> !rowText(list, 0, R.id.txtContent).equals(newest));
        assertEquals("SHOPVN - Tin mới", rowText(list, 0, R.id.txtContent));
        // The reload replaces the rows rather than appending, so the count stays at 20 and the new
        // program is row 0.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        login("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        waitFor(main::isFinishing);
        // Logging out on the main screen must also finish other open screens, here a BrandActivity
        // built beforehand.
        assertTrue(brands.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedActivity(main).getComponent().getClassName());
        assertEquals("", LoginModel.getSessionToken(app));
    }

    @Test
    public void wrongTokenOnAnyScreenReturnsToLogin() {
        login("demo");
        // Overwrites the stored token with one the server never issued, so BrandActivity's first
        // request is answered as a wrong token.
        new com.jalrolix.brandname.util.AppHelper(app).putString("token", "ended");
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        waitFor(brands::isFinishing);
        assertEquals(LoginActivity.class.getName(), startedActivity(brands).getComponent().getClassName());
        assertEquals(app.getString(R.string.het_phien_dang_nhap), toastText());
        assertEquals("", LoginModel.getSessionToken(app));
    }
}
