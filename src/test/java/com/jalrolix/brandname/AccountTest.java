/*
 * Checks the account screens against the backend AppTestBase starts: balances, the add-cash form
 * and its card results, and the card history with its paging and offline retry. Each test logs in
 * first, because the screens read the session that login saves. Helpers build each activity with
 * Robolectric and then drive the main looper until the asynchronous answers have been shown.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.brandname.activity.AcountManagerActivity;
import com.jalrolix.brandname.activity.AddCashActivity;
import com.jalrolix.brandname.activity.BuyingHistoryActivity;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {

    /**
     * The balance text starts empty and is filled when the account info answer arrives, so waiting
     * for non-empty text means that answer has been shown.
     */
    private AcountManagerActivity account() {
        AcountManagerActivity account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
        waitFor(() -> !text(account, R.id.txtMyAccount).isEmpty());
        return account;
    }

    /**
     * Returns at once after the tap; callers wait for the resulting toast themselves.
     */
    private AddCashActivity addCash(String pin, String serial, int type) {
        AddCashActivity addCash = Robolectric.buildActivity(AddCashActivity.class).setup().get();
        ((Spinner) addCash.findViewById(R.id.spinner_type)).setSelection(type);
        type((EditText) addCash.findViewById(R.id.edit_card_password), pin);
        type((EditText) addCash.findViewById(R.id.edit_card_number), serial);
        // The condition is already true, so waitFor skips its loop and only idles the main looper
        // once, running work queued by setup and typing before the tap.
        waitFor(() -> true);
        addCash.findViewById(R.id.btn_ok).performClick();
        return addCash;
    }

    /**
     * Types as the keyboard does, through the field's input connection, so its input type filters.
     */
    private static void type(EditText field, String text) {
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    @Test
    public void accountShowsBalancesAndAddCash() {
        login("demo");
        AcountManagerActivity account = account();
        // The "demo" seed gives 100000 in the first balance and 50000 in the second.
        assertEquals("100000", text(account, R.id.txtMyAccount));
        assertEquals("50000", text(account, R.id.txtMyAccountQC));
        assertTrue(shown(account.findViewById(R.id.btnAddCash)));
        assertTrue(shown(account.findViewById(R.id.txtBuyingHistory)));
    }

    @Test
    public void accountWithoutScratchPermitHidesAddCashAndHistory() {
        login("limited");
        AcountManagerActivity account = account();
        assertFalse(shown(account.findViewById(R.id.btnAddCash)));
        assertFalse(shown(account.findViewById(R.id.txtBuyingHistory)));
    }

    @Test
    public void validCardRaisesTheChosenBalanceOnce() {
        login("demo");
        // Empty password and empty number are each refused with their own toast, read at once, so
        // the check happens before anything is sent.
        addCash("", "SR0001", 0);
        assertEquals(app.getString(R.string.add_cash_card_password_error), toastText());
        addCash("111122223333", "", 0);
        assertEquals(app.getString(R.string.add_cash_card_number_error), toastText());

        // Spinner position 1 credits the second balance: 50000 plus the 50000 card gives 100000,
        // while the first balance stays at 100000.
        addCash("111122223333", "SR0001", 1);
        waitForToast("Nạp thẻ thành công 50000 đ");
        AcountManagerActivity account = account();
        assertEquals("100000", text(account, R.id.txtMyAccountQC));
        assertEquals("100000", text(account, R.id.txtMyAccount));

        // The same serial again, now on position 0, is refused, and the first balance stays
        // 100000, so a card is credited only once.
        addCash("111122223333", "SR0001", 0);
        waitForToast("Thẻ đã được sử dụng");
        assertEquals("100000", text(account(), R.id.txtMyAccount));
    }

    @Test
    public void historyListsEveryCardTried() {
        login("demo");
        addCash("111122223333", "SR0001", 0);
        waitForToast("Nạp thẻ thành công 50000 đ");
        // A card that is refused is still recorded: history shows the newest try, the refused one
        // with its error, in row 0, and the accepted SR0001 with 50000 in row 1.
        addCash("999", "SR9", 0);
        waitForToast("Thẻ không hợp lệ");

        BuyingHistoryActivity history = Robolectric.buildActivity(BuyingHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shown(history.findViewById(R.id.horizontalView)));
        assertEquals("Thẻ không hợp lệ", MainScreenTest.rowText(list, 0, R.id.txtErrorMessage));
        assertEquals("SR0001", MainScreenTest.rowText(list, 1, R.id.txtSerial));
        assertEquals("50000", MainScreenTest.rowText(list, 1, R.id.txtAmount));
    }

    /**
     * Sends cards with an invalid PIN straight through BrandApi to fill the history. The
     * one-element array lets the lambda count answers, and the wait ends once all count have been
     * answered.
     */
    private void tryCards(int count) {
        final int[] answered = {0};
        for (int i = 0; i < count; i++) {
            new BrandApi(app).rechargeScratchCard("999", "SR" + i, 0, response -> answered[0]++, error -> { });
        }
        waitFor(() -> answered[0] == count);
    }

    @Test
    public void historyPageIsAskedAgainAfterAFailedLoad() throws Exception {
        login("demo");
        // Twenty-two tries are more than the first page of 20 rows, so one more page is left to
        // load.
        tryCards(22);
        BuyingHistoryActivity history = Robolectric.buildActivity(BuyingHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The restart reseeds the backend and so drops the 22 tries; the Runnable sends them
        // again, so the page after the first 20 brings the last 2.
        failOnePageThenLoadIt(list, 20, 22, () -> tryCards(22));

        // Offline, a retry stops both spinners.
        goOffline();
        // The spinner is turned on by hand, so the assertion shows that the offline retry turns it
        // off.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) history.findViewById(R.id.refresh_layout_waiting_message);
        swipe.setRefreshing(true);
        history.findViewById(R.id.txtError).performClick();
        assertFalse(swipe.isRefreshing());
        assertFalse(shown(history.findViewById(R.id.pgLoading)));
    }
}
