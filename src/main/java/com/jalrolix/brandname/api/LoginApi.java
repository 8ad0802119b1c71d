/*
 * Sends the two session calls as POST requests whose replies are parsed into LoginModel: login
 * posts user_name and password, while logout posts only the token stored for the context. Both go
 * through plain enqueue rather than the tagged enqueueTagged that BrandApi uses.
 */
package com.jalrolix.brandname.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalrolix.brandname.model.LoginModel;

public class LoginApi extends BaseApi {

    private Context context;

    public LoginApi(Context context) {
        this.context = context;
    }

    public void logout(final String userName,
                           Response.Listener<LoginModel> listener,
                           Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_LOGOUT);
        ApiRequest<LoginModel> request = new ApiRequest<>(Request.Method.POST,
                url.toString(),
                LoginModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(this.context));
        enqueue(request);
    }

    public void login(final String user,
                         final String pass,
                         Response.Listener<LoginModel> listener,
                         Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_LOGIN);
        ApiRequest<LoginModel> request = new ApiRequest<LoginModel>(Request.Method.POST,
                url.toString(),
                LoginModel.class,
                null,
                listener,
                errorListener);
        // Credentials are posted as given, and this is the only request in the package built
        // without a token.
        request.addParam("user_name", user);
        request.addParam("password", pass);
        enqueue(request);
    }
}
