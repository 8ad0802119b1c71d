/*
 * Shared base for the app's screens. It gives subclasses a progress dialog, title and toolbar
 * setup, a mapping from server error codes to messages, a two-press exit, and navigation helpers
 * that open other activities with the app's slide animations. Most of these helpers check the
 * network first, and when offline they show a no-connection toast instead of opening the screen.
 * onCreate builds the AppHelper, colours the status bar on Lollipop and later, and registers a
 * broadcast receiver that onDestroy unregisters. Subclasses assign toolbar after setContentView
 * and before they call setupToolbar.
 */
package com.jalrolix.brandname.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrolix.brandname.MainActivity;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.AppHelper;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.fragment.BaseFragment;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

public abstract class BaseSuperActivity extends AppCompatActivity {

    /**
     * Subclasses set this from their layout. setupToolbar hands it to setSupportActionBar, so it
     * must be assigned first.
     */
    protected Toolbar toolbar;
    /**
     * When this is null, setTitleText writes to the support action bar instead.
     */
    protected TextView titleView;
    /**
     * Created in onCreate, so it is null until super.onCreate has run.
     */
    protected AppHelper helper;

    /**
     * Created by the first showProgress call and reused after that. hideProgress does nothing
     * while it is still null.
     */
    private ProgressDialog progressDialog;
    /**
     * True for two seconds after the first back press in handleBackPress. A second press inside
     * that window exits.
     */
    private boolean exitPending = false;

    /**
     * Reacts only to the int extra "com.jalrolix.brandname.action.name". Any value other than 123,
     * including a missing extra (read as 0), is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("com.jalrolix.brandname.action.name", 0)) {
                case 123: // return to the login screen
                    goToLogin();
                    break;
            }
        }
    };

    /**
     * Passes the caller's bundle under the "data" extra. When offline it shows a toast and opens
     * nothing.
     */
    public void openServerContact(Bundle data) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ServerContactActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    /**
     * A positive type doubles as the request code, so the result returns to onActivityResult with
     * that code. Zero or a negative type starts the screen without asking for a result. Unlike the
     * server contact screen, this one has no network check.
     */
    public void openContact(Bundle data, int type) {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("data", data);
        if (type > 0) {
            startActivityForResult(intent, type);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Swaps the fragment in the content_main container without adding it to the back stack.
     * commitAllowingStateLoss lets the commit run after the state is saved, but the change can
     * then be lost when the activity is restored.
     */
    public void replaceFragment(BaseFragment fragment, boolean hasAnimation) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (hasAnimation) {
            ft.setCustomAnimations(R.anim.anim_in, R.anim.anim_in_back);
        }
        ft.replace(R.id.content_main, fragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Blank content falls back to the loading string. The dialog cannot be cancelled, so only
     * hideProgress removes it.
     */
    protected void showProgress(String content) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        if (StringUtils.isBlankString(content)) {
            content = this.getResources().getString(R.string.loading);
        }
        progressDialog.setMessage(content);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty text falls back to the app name. With no titleView, this needs the support action bar
     * that setupToolbar installs.
     */
    protected void setTitleText(String text) {
        if (StringUtils.isEmptyString(text)) {
            text = this.getResources().getString(R.string.app_name);
        }
        if (titleView != null) {
            titleView.setText(text);
        } else {
            getSupportActionBar().setTitle(text);
        }
    }

    /**
     * Compares the code without regard to case. 404 gives the no-connection retry text, 239 gives
     * the no-data text, and any other code gives the generic error. 202 logs the user out and
     * returns an empty string.
     */
    protected String getErrorMessage(String errCode) {
        String errMsg = "";
        if ("404".equalsIgnoreCase(errCode)) {
            errMsg = this.getResources().getString(R.string.no_connection_has_retry);
        } else if ("239".equalsIgnoreCase(errCode)) {
            errMsg = this.getResources().getString(R.string.no_data_has_retry);
        }else if ("202".equalsIgnoreCase(errCode)) {
            LoginModel.logout(this);
        }
         else {
            errMsg = this.getResources().getString(R.string.error_has_retry);
        }
        return errMsg;
    }

    /**
     * The home button enabled here is handled in onOptionsItemSelected as a back press.
     */
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * The first press shows the exit prompt and sets exitPending. A CountDownTimer with a single
     * 2000 ms interval clears it in onFinish. A second press before then finishes this screen and
     * ends the process with System.exit(0). For example, presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s only prompt again.
     */
    protected void handleBackPress() {
        if (!exitPending) {
            DialogUtils.showToast(this, getString(R.string.exit_ask));
            exitPending = true;
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    exitPending = false;
                }
            }.start();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Starts the login screen and closes this one. If this already is the login screen, it stays
     * open beneath the new one.
     */
    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        if (!(this instanceof LoginActivity)) {
            finish();
        }
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Same pattern as goToLogin. A main screen stays open beneath the new main screen.
     */
    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (!(this instanceof MainActivity)) {
            finish();
        }
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    /**
     * Always finishes this screen and keeps the default transition.
     */
    public void goToIntroduce() {
        startActivity(new Intent(this, IntroduceActivity.class));
        finish();
    }

    public void goToSendSms() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Request code 1 sends the SMS screen's result to this activity's onActivityResult.
            startActivityForResult(new Intent(this, SendSMSActivity.class), 1);
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    /**
     * Same offline guard as the other helpers: with no network it shows a toast and opens no
     * screen.
     */
    public void goToAddCash() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, AddCashActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    public void goToBrand() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, BrandActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    public void goToAccountManager() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, AcountManagerActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    public void goToBuyingHistory() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, BuyingHistoryActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    public void goToServerGroupContact() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, ServerGroupContactActivity.class));
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, which may finish this screen, so the reverse slide
        // plays as it closes.
        overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new AppHelper(this);
        // tint the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalrolix.brandname.action");
        // Stays registered for the activity's whole life, so every open subclass screen reacts to
        // the login broadcast.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Unregistering a receiver that was never registered
        // throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = false;
        // The toolbar's up button acts as back, with the reverse animation. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isDone = true;
                break;

            default:
                isDone = super.onOptionsItemSelected(item);
        }
        return isDone;
    }
}
