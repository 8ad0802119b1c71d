/*
 * Defines the address of every backend call and the one way api subclasses hand requests to the
 * app's Volley queue. Each URL is a fixed path joined to BASE_URL, so a call reaches the backend
 * at that path; subclasses build a request against one of these URLs and pass it to enqueue or
 * enqueueTagged.
 */
package com.jalrolix.brandname.api;

import com.android.volley.Request;
import com.jalrolix.brandname.App;

/**
 * Base of the api classes: the service's URLs and the request queue. Every URL is built from
 * BASE_URL, which the system property "brandname.url" may replace.
 */
public class BaseApi {

    /**
     * Read once at class load, so the property must be set before BaseApi is first touched. The
     * trailing slash is needed because each path below is appended without one. The default port
     * 18089 is the one AppTestBase starts its backend on.
     */
    public static final String BASE_URL = System.getProperty("brandname.url", "http://127.0.0.1:18089/");

    public static final String TAG = "BrandApi";
    public static final String TAG_SEND_BRAND_MESSAGE = "TAG_SEND_BRAND_MESSAGE";

    /**
     * Static finals are computed from BASE_URL during the same class initialization, so a later
     * change to the property leaves every URL as it was.
     */
    public static final String URL_LOGIN = BASE_URL + "login";
    public static final String URL_LOGOUT = BASE_URL + "logout";
    public static final String URL_PROGS = BASE_URL + "getProgs";
    public static final String URL_BRANDS = BASE_URL + "getBrands";
    public static final String URL_MESSAGES = BASE_URL + "getMessages";
    public static final String URL_CREATE_GROUP = BASE_URL + "createGroup";
    public static final String URL_DELETE_GROUP = BASE_URL + "deleteGroup";
    public static final String URL_RENAME_GROUP = BASE_URL + "renameGroup";
    public static final String URL_DISABLE_GROUP = BASE_URL + "disableGroup";
    public static final String URL_GROUPS = BASE_URL + "getGroups";
    public static final String URL_ALL_GROUPS = BASE_URL + "getAllGroups";
    public static final String URL_GROUP_PHONES = BASE_URL + "getGroupPhones";
    public static final String URL_ADD_GROUP_CONTACT = BASE_URL + "addGroupContact";
    public static final String URL_REMOVE_GROUP_CONTACT = BASE_URL + "removeGroupContact";
    public static final String URL_SEND_BRAND_MESSAGE = BASE_URL + "sendBrandMessage";
    public static final String URL_RECHARGE_SCRATCH_CARD = BASE_URL + "rechargeScratchCard";
    public static final String URL_SCRATCH_CARD_HISTORY = BASE_URL + "getScratchCardHistory";
    public static final String URL_ACCOUNT_INFO = BASE_URL + "getAccountInfo";

    /**
     * Requests sent this way all share TAG, so they form a single group in the queue.
     */
    protected void enqueue(Request<?> request) {
        enqueueTagged(request, TAG);
    }

    /**
     * Lets a caller give a request its own tag, as TAG_SEND_BRAND_MESSAGE allows, so that it is
     * kept apart from the shared TAG group.
     */
    protected void enqueueTagged(Request<?> request, String tag) {
        App.getInstance().addToRequestQueue(request, tag);
    }
}
