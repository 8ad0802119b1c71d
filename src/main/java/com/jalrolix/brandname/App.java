package com.jalrolix.brandname;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It owns the one Volley queue that every api call goes through.
 */
public class App extends Application {

    private static App instance;
    private RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
