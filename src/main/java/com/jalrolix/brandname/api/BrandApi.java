/*
 * Client for the brand-messaging backend, where each public method turns its arguments into one
 * POST request, hands it off and returns nothing. Every method follows the same steps: wrap an
 * endpoint constant in UrlBuilder, build an ApiRequest typed to the response class the listener
 * receives, attach the session token looked up through the stored context, add the call's own
 * fields, then pass the request to enqueueTagged with a tag. Results reach the caller only through
 * the listener or errorListener it supplied, and no state is shared between calls except the
 * context.
 */
package com.jalrolix.brandname.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalrolix.brandname.api.response.BrandListResponse;
import com.jalrolix.brandname.api.response.GroupListResponse;
import com.jalrolix.brandname.api.response.MessageListResponse;
import com.jalrolix.brandname.api.response.PhoneListResponse;
import com.jalrolix.brandname.api.response.ProgramListResponse;
import com.jalrolix.brandname.api.response.ScratchCardHistoryResponse;
import com.jalrolix.brandname.model.AccountManagerModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.ScratchCardModel;
import com.jalrolix.brandname.model.SimpleModel;

public class BrandApi extends BaseApi {

    /**
     * Kept so each call can look up the session token; the token is read when a request is built,
     * not when this object is made, so a token stored between calls is picked up by the next
     * request.
     */
    private Context context;

    public BrandApi(Context context) {
        this.context = context;
    }

    /**
     * Fetches one page of programs: page goes out unchanged as page_id and the page size is fixed
     * at 20, so page 3 posts page_id=3 and page_size=20.
     */
    public void getProgs(final int page,
                         Response.Listener<ProgramListResponse> listener,
                         Response.ErrorListener errorListener) {
        // UrlBuilder appends and then strips a trailing "?", so the URL string equals the constant
        // unless the constant itself already ends in "?".
        UrlBuilder url = new UrlBuilder(URL_PROGS);
        // Each request is a POST whose fields are added after construction; the response class
        // given here must be the same type the listener is declared for.
        ApiRequest<ProgramListResponse> request = new ApiRequest<ProgramListResponse>(Request.Method.POST,
                url.toString(),
                ProgramListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("page_id", page);
        request.addParam("page_size", 20);
        // Tagged with the same constant that supplied the URL.
        enqueueTagged(request, URL_PROGS);
    }

    /**
     * Needs nothing but the token; the brand list arrives in BrandListResponse under its data key.
     */
    public void getBrands(Response.Listener<BrandListResponse> listener,
                          Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_BRANDS);
        ApiRequest<BrandListResponse> request = new ApiRequest<BrandListResponse>(Request.Method.POST,
                url.toString(),
                BrandListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        enqueueTagged(request, URL_BRANDS);
    }

    /**
     * Pages through the messages of one program: progId is posted as msg_prog_id alongside the
     * same page_id and fixed page_size of 20 that getProgs uses.
     */
    public void getMessages(final String progId,
                            final int page,
                            Response.Listener<MessageListResponse> listener,
                            Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_MESSAGES);
        ApiRequest<MessageListResponse> request = new ApiRequest<MessageListResponse>(Request.Method.POST,
                url.toString(),
                MessageListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("msg_prog_id", progId);
        request.addParam("page_id", page);
        request.addParam("page_size", 20);
        enqueueTagged(request, URL_MESSAGES);
    }

    /**
     * Creates a group with the given name, posted as "groupName".
     */
    public void createGroup(final String groupName,
                            Response.Listener<SimpleModel> listener,
                            Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_CREATE_GROUP);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        // Posts a name rather than a group id; the id-based group calls below all use the key
        // group instead.
        request.addParam("groupName", groupName);
        enqueueTagged(request, URL_CREATE_GROUP);
    }

    /**
     * Identifies the group by id under the key group, the same key used by disableGroup,
     * addGroupContact, removeGroupContact and renameGroup; only the endpoint constant tells delete
     * apart from disable.
     */
    public void deleteGroup(final String groupId,
                            Response.Listener<SimpleModel> listener,
                            Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_DELETE_GROUP);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("group", groupId);
        enqueueTagged(request, URL_DELETE_GROUP);
    }

    /**
     * Posts a card's pin and serial plus a numeric type; the reply is parsed into a single
     * ScratchCardModel rather than a list wrapper like the paged calls.
     */
    public void rechargeScratchCard(final String pinCode,
                                    final String serialCard,
                                    final int type,
                                    Response.Listener<ScratchCardModel> listener,
                                    Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_RECHARGE_SCRATCH_CARD);
        ApiRequest<ScratchCardModel> request = new ApiRequest<ScratchCardModel>(Request.Method.POST,
                url.toString(),
                ScratchCardModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("pin", pinCode);
        request.addParam("serial", serialCard);
        request.addParam("type", type);
        enqueueTagged(request, URL_RECHARGE_SCRATCH_CARD);
    }

    /**
     * Adds one phone number to a group, sent as contact; removeGroupContact posts the identical
     * pair of fields to a different endpoint.
     */
    public void addGroupContact(final String groupId,
                                final String phoneNumber,
                                Response.Listener<SimpleModel> listener,
                                Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_ADD_GROUP_CONTACT);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("group", groupId);
        request.addParam("contact", phoneNumber);
        enqueueTagged(request, URL_ADD_GROUP_CONTACT);
    }

    /**
     * Parameter names differ from the posted keys: lstgroup goes out as groups, lstphone as
     * phones, hasSchedule as settime, sendTime as time and isBrandName as isvn. Both lists are
     * passed through as single strings, so the caller must already have joined them in the format
     * the server reads; the two ints are sent as given.
     */
    public void sendBrandMessage(final String lstgroup,
                                 final String lstphone,
                                 final String brandName,
                                 final String message,
                                 final String sendTime,
                                 final int hasSchedule,
                                 final int isBrandName,
                                 Response.Listener<SimpleModel> listener,
                                 Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_SEND_BRAND_MESSAGE);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("groups", lstgroup);
        request.addParam("phones", lstphone);
        request.addParam("brand_name", brandName);
        request.addParam("message", message);
        // The schedule flag and the time are separate fields, and time is posted whatever value
        // the flag has.
        request.addParam("settime", hasSchedule);
        request.addParam("time", sendTime);
        request.addParam("isvn", isBrandName);
        // The one method here tagged with its own constant rather than with the constant that
        // supplied its URL.
        enqueueTagged(request, TAG_SEND_BRAND_MESSAGE);
    }

    /**
     * Same paging as getProgs, page_id from the caller and page_size fixed at 20, with the entries
     * parsed from data into ScratchCardHistoryResponse.
     */
    public void getScratchCardHistory(final int page,
                                      Response.Listener<ScratchCardHistoryResponse> listener,
                                      Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_SCRATCH_CARD_HISTORY);
        ApiRequest<ScratchCardHistoryResponse> request = new ApiRequest<ScratchCardHistoryResponse>(Request.Method.POST,
                url.toString(),
                ScratchCardHistoryResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("page_id", page);
        request.addParam("page_size", 20);
        enqueueTagged(request, URL_SCRATCH_CARD_HISTORY);
    }

    /**
     * Same token-only request as getAllGroups, parsed into the same GroupListResponse; the two
     * differ only by endpoint constant.
     */
    public void getGroups(Response.Listener<GroupListResponse> listener,
                          Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_GROUPS);
        ApiRequest<GroupListResponse> request = new ApiRequest<GroupListResponse>(Request.Method.POST,
                url.toString(),
                GroupListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        enqueueTagged(request, URL_GROUPS);
    }

    /**
     * Pages through the phone numbers of one group; id is posted as group_id, not as group like
     * the editing calls, with page_size fixed at 20.
     */
    public void getGroupPhones(final String id,
                               final int page,
                               Response.Listener<PhoneListResponse> listener,
                               Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_GROUP_PHONES);
        ApiRequest<PhoneListResponse> request = new ApiRequest<PhoneListResponse>(Request.Method.POST,
                url.toString(),
                PhoneListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("page_size", 20);
        request.addParam("page_id", page);
        request.addParam("group_id", id);
        enqueueTagged(request, URL_GROUP_PHONES);
    }

    public void disableGroup(final String id,
                               Response.Listener<SimpleModel> listener,
                               Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_DISABLE_GROUP);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("group", id);
        enqueueTagged(request, URL_DISABLE_GROUP);
    }

    public void removeGroupContact(final String groupId,
                                   final String phoneNumber,
                               Response.Listener<SimpleModel> listener,
                               Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_REMOVE_GROUP_CONTACT);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("group", groupId);
        request.addParam("contact", phoneNumber);
        enqueueTagged(request, URL_REMOVE_GROUP_CONTACT);
    }

    public void getAllGroups(Response.Listener<GroupListResponse> listener,
                          Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_ALL_GROUPS);
        ApiRequest<GroupListResponse> request = new ApiRequest<GroupListResponse>(Request.Method.POST,
                url.toString(),
                GroupListResponse.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        enqueueTagged(request, URL_ALL_GROUPS);
    }

    /**
     * The new name goes under groupNewName while the id uses the shared key group.
     */
    public void renameGroup(final String groupId,
                            final String renameGroupName,
                            Response.Listener<SimpleModel> listener,
                            Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_RENAME_GROUP);
        ApiRequest<SimpleModel> request = new ApiRequest<SimpleModel>(Request.Method.POST,
                url.toString(),
                SimpleModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        request.addParam("group", groupId);
        request.addParam("groupNewName", renameGroupName);
        enqueueTagged(request, URL_RENAME_GROUP);
    }

    /**
     * Token-only request whose reply is parsed straight into AccountManagerModel rather than into
     * a list wrapper.
     */
    public void getAccountInfo(Response.Listener<AccountManagerModel> listener,
                               Response.ErrorListener errorListener) {
        UrlBuilder url = new UrlBuilder(URL_ACCOUNT_INFO);
        ApiRequest<AccountManagerModel> request = new ApiRequest<AccountManagerModel>(Request.Method.POST,
                url.toString(),
                AccountManagerModel.class,
                null,
                listener,
                errorListener);
        request.addParam("token", LoginModel.getSessionToken(context));
        enqueueTagged(request, URL_ACCOUNT_INFO);
    }

}
