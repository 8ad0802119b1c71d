/*
 * Tests the paged lists: the programs on the main screen, the messages of one program, and the
 * account's brands. Programs and messages load 20 rows a page; scrolling to the end asks for the
 * next page, and a refresh loads the first page again in place of what was shown.
 * failOnePageThenLoadIt checks that a page which fails while the backend is down is asked for
 * again once it is back.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalrolix.brandname.activity.BrandActivity;
import com.jalrolix.brandname.activity.ListMessageActivity;
import com.jalrolix.brandname.fragment.ProgFragment;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListsTest extends AppTestBase {

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainScreenTest.programList(main);
        // Either rows or the error text ends the wait, so this helper also serves the empty and
        // offline cases.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                || shown(main.findViewById(R.id.txtError)));
        return main;
    }

    @Test
    public void programListShowsStatusesAndOpensAProgramsMessages() {
        login("demo");
        MainActivity main = main();
        RecyclerView list = MainScreenTest.programList(main);
        // The demo seed has more programs than one page, so exactly 20 rows are shown.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("SHOPVN - Thông báo lịch họp toàn công ty", MainScreenTest.rowText(list, 0, R.id.txtContent));
        assertEquals("Trạng thái - Kết thúc", MainScreenTest.rowText(list, 0, R.id.txtStatus));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = startedActivity(main);
        assertEquals(ListMessageActivity.class.getName(), open.getComponent().getClassName());
        // Opening a program passes its id to ListMessageActivity under KEY_PROG_ID.
        assertTrue(open.getBundleExtra("data").getString("KEY_PROG_ID").length() > 0);
    }

    @Test
    public void programListLoadsMoreAndRefreshReplaces() throws Exception {
        login("demo");
        MainActivity main = main();
        RecyclerView list = MainScreenTest.programList(main);
        MainScreenTest.rowText(list, 0, R.id.txtContent);
        // The seed holds 25 programs, so the retried page brings the last 5. The restart reseeds
        // the same data, so nothing needs resending.
        failOnePageThenLoadIt(list, 20, 25, () -> { });
        ProgFragment fragment = (ProgFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The refresh drops the 25 rows and shows the first page, 20 rows, not 45.
        fragment.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void emptyProgramListSaysNoDataAndErrorRetriesOnTap() throws Exception {
        login("newbie");
        MainActivity main = main();
        // A login with no programs shows the no-data text in the error view.
        assertEquals(app.getString(R.string.no_data), text(main, R.id.txtError));

        login("demo");
        backend.stop();
        MainActivity offline = main();
        // With the backend down, the same view shows the error text instead.
        assertEquals(app.getString(R.string.error), text(offline, R.id.txtError));
        restartBackend("demo");
        // A tap on the error after the restart loads the first page and hides the error.
        offline.findViewById(R.id.txtError).performClick();
        RecyclerView list = MainScreenTest.programList(offline);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertFalse(shown(offline.findViewById(R.id.txtError)));
    }

    @Test
    public void messagesOfAProgramArePagedWithTheirStatus() throws Exception {
        login("demo");
        // The row shows the program id after a two-character prefix, which substring(2) removes.
        String progId = MainScreenTest.rowText(MainScreenTest.programList(main()), 0, R.id.txtGroupName).substring(2);
        Bundle data = new Bundle();
        data.putString("KEY_PROG_ID", progId);
        ListMessageActivity messages = Robolectric.buildActivity(ListMessageActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The first message row shows its status and its number in the 84 form.
        assertEquals("Trạng thái - Thành công", MainScreenTest.rowText(list, 0, R.id.txtStatus));
        assertEquals("84901000000", MainScreenTest.rowText(list, 0, R.id.txtGroupName));
        // The 25 messages of this program page like the programs do: 20 rows, then 25 after the
        // retried page, then 20 again after the refresh.
        failOnePageThenLoadIt(list, 20, 25, () -> { });
        messages.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void brandListShowsTheAccountsBrands() {
        login("demo");
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView list = (RecyclerView) brands.findViewById(R.id.recyclerView);
        // The demo account has two brands.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("JALROLIX", MainScreenTest.rowText(list, 0, R.id.text_view));
        // A refresh while one runs is dropped, so no row comes twice.
        brands.onRefresh();
        brands.onRefresh();
        // settle keeps the looper running long enough for any second answer to arrive before the
        // count is checked.
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
