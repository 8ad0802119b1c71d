/*
 * Signs the user in. The button reads both fields; attemptLogin checks connectivity and non-blank
 * input, and requestLogin sends the trimmed values through LoginApi behind a progress dialog. Both
 * listeners hide that progress first. A "0" reply saves the returned LoginModel and opens the
 * introduction on a first login or the main screen otherwise, while any other code shows the
 * server message and stays on this screen.
 */
package com.jalrolix.brandname.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.api.LoginApi;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

public class LoginActivity extends BaseSuperActivity implements View.OnClickListener {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    /**
     * saveData runs before the screen changes, so the saved login is in place when the next screen
     * opens.
     */
    private Response.Listener<LoginModel> loginListener = new Response.Listener<LoginModel>() {
        @Override
        public void onResponse(LoginModel response) {
            hideProgress();
            if (response.getErrorCode().equalsIgnoreCase("0")) {
                response.saveData(LoginActivity.this);
                DialogUtils.showToast(LoginActivity.this, getString(R.string.login_success));
                handleLoginResult(response);
            } else {
                DialogUtils.showToast(LoginActivity.this, response.getMessage());
            }
        }
    };
    /**
     * A failure shows the generic error and keeps both fields filled for another try.
     */
    private Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideProgress();
            DialogUtils.showToast(LoginActivity.this, getResources().getString(R.string.error));
        }
    };

    /**
     * Back goes through handleBackPress rather than the platform default.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameEdit = (EditText) findViewById(R.id.edit_user_name);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginButton = (Button) findViewById(R.id.btn_login);

        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the value 1 from isFirstLogin opens the introduction; any other value goes to the main
     * screen.
     */
    private void handleLoginResult(LoginModel loginModel) {
        if (loginModel.isFirstLogin() == 1) {
            goToIntroduce();
        } else {
            goToMain();
        }
    }

    private void attemptLogin(String userName, String password) {
        // Connectivity is checked first, so offline with empty fields shows the no-connection
        // message, not the empty-input one.
        if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
            // The blank check looks at the raw text, and then both values are trimmed, so " user "
            // is sent as "user" and spaces at either end of the password are dropped too.
            if (!StringUtils.isBlankString(userName) && !StringUtils.isBlankString(password)) {
                requestLogin(userName.trim(), password.trim());
            } else {
                DialogUtils.showToast(LoginActivity.this,
                        getResources().getString(R.string.login_empty_error));
            }
        } else {
            DialogUtils.showToast(LoginActivity.this,
                    getResources().getString(R.string.no_connection));
        }
    }

    private void requestLogin(String userName, String password) {
        showProgress(getResources().getString(R.string.please_wait));
        new LoginApi(this).login(userName, password, loginListener, loginErrorListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin(userNameEdit.getText().toString(), passwordEdit.getText().toString());
                break;
        }
    }
}
