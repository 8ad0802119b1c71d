package com.jalrolix.brandname;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.brandname.api.LoginApi;
import com.jalrolix.smsbrandname.R;
import com.jalrolix.stub.BackendServer;
import com.jalrolix.stub.ContactsProviderStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric beside the backend and address-book stand-ins, freshly seeded for
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;
    protected App app;

    @Before
    public void startStandIns() throws Exception {
        backend = BackendServer.start(18089, "stubs/backend/seed.json");
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper, where Volley and AsyncTask answer, until the condition holds.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(toastText()));
    }

    protected void login(String userName) {
        final boolean[] done = {false};
        new LoginApi(app).login(userName, "123456", response -> {
            response.saveData(app);
            done[0] = true;
        }, error -> { });
        waitFor(() -> done[0]);
    }

    /**
     * Starts the backend again, freshly seeded, after a test stopped it, and logs in anew.
     */
    protected void restartBackend(String userName) throws IOException {
        backend = BackendServer.start(18089, "stubs/backend/seed.json");
        login(userName);
    }

    /**
     * A load-more that fails while the backend is down leaves the rows as they were; once it is
     * back (and given its data again), the next load-more asks for the same page.
     */
    protected void failOnePageThenLoadIt(RecyclerView list, int loaded, int all, Runnable afterRestart) throws IOException {
        backend.stop();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == loaded);
        restartBackend("demo");
        afterRestart.run();
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    /**
     * The device loses its network, as NetworkUtils sees it.
     */
    protected void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper for half a second, so that every answer on its way has come.
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected Intent startedActivity(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
