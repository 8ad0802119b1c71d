// Stand-in for the brand-name SMS service behind BaseApi's URLs (the real one can't be had here).
// Delivery of SMS to phones is not rebuilt: a sent message is recorded with its status.
package com.jalrolix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The service in memory, seeded from seed.json: accounts with their brands, groups, balances and
 * programs, and the scratch cards. Every endpoint takes the form parameters BrandApi and LoginApi
 * post, and answers JSON with errorCode and message. Run alone: main([port]).
 */
public class BackendServer {

    static final String OK = "0", WRONG_TOKEN = "202", NO_DATA = "239", PAGE_END = "280", FAILED = "1";

    static class Group {
        String id, name;
        boolean disabled;
        List<String> phones = new ArrayList<>();
    }

    static class Account {
        String userName, password, permitScratch;
        boolean firstLogin, limitCp;
        long moneyCc, moneyAd;
        List<String> brands = new ArrayList<>();
        Map<String, Group> groups = new LinkedHashMap<>();
        List<JsonObject> programs = new ArrayList<>();
        Map<String, List<JsonObject>> messages = new HashMap<>();
        List<JsonObject> histories = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, JsonObject> cards = new HashMap<>();
    private final Set<String> usedCards = new LinkedHashSet<>();
    private final long smsPrice;
    private int nextId = 1;
    private HttpServer server;

    public BackendServer(Reader seedReader) {
        JsonObject seed = new Gson().fromJson(seedReader, JsonObject.class);
        smsPrice = seed.get("smsPrice").getAsLong();
        for (JsonElement card : seed.getAsJsonArray("cards")) {
            JsonObject c = card.getAsJsonObject();
            cards.put(c.get("pin").getAsString() + "/" + c.get("serial").getAsString(), c);
        }
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            Account account = new Account();
            account.userName = a.get("userName").getAsString();
            account.password = a.get("password").getAsString();
            account.firstLogin = a.get("firstLogin").getAsBoolean();
            account.limitCp = a.get("limitCp").getAsBoolean();
            account.moneyCc = a.get("moneyCc").getAsLong();
            account.moneyAd = a.get("moneyAd").getAsLong();
            account.permitScratch = a.get("permitScratch").getAsString();
            for (JsonElement brand : a.getAsJsonArray("brands")) {
                account.brands.add(brand.getAsString());
            }
            for (JsonElement g : a.getAsJsonArray("groups")) {
                JsonObject o = g.getAsJsonObject();
                Group group = newGroup(account, o.get("name").getAsString());
                group.disabled = o.has("disabled") && o.get("disabled").getAsBoolean();
                for (JsonElement phone : o.getAsJsonArray("phones")) {
                    group.phones.add(phone.getAsString());
                }
            }
            for (JsonElement p : a.getAsJsonArray("programs")) {
                JsonObject o = p.getAsJsonObject();
                List<String> receivers = new ArrayList<>();
                for (JsonElement phone : array(o, "phones")) {
                    receivers.add(phone.getAsString());
                }
                for (JsonElement name : array(o, "groups")) {
                    for (Group group : account.groups.values()) {
                        if (group.name.equals(name.getAsString())) {
                            receivers.addAll(group.phones);
                        }
                    }
                }
                record(account, o.get("brand").getAsString(), o.get("message").getAsString(),
                        new ArrayList<>(new LinkedHashSet<>(receivers)), null);
            }
            accounts.put(account.userName, account);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private Group newGroup(Account account, String name) {
        Group group = new Group();
        group.id = String.valueOf(nextId++);
        group.name = name;
        account.groups.put(group.id, group);
        return group;
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            BackendServer backend = new BackendServer(reader);
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            return backend;
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port, args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply = answer(exchange.getRequestURI().getPath().substring(1), form);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // No kept-alive connection may outlive a stopped server.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    JsonObject answer(String endpoint, Map<String, String> form) {
        if (endpoint.equals("login")) {
            Account account = accounts.get(form.get("user_name"));
            if (account == null || !account.password.equals(form.get("password"))) {
                return reply(FAILED, "Sai tên đăng nhập hoặc mật khẩu");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, account);
            JsonObject reply = reply(OK, "Đăng nhập thành công");
            reply.addProperty("token", token);
            reply.addProperty("isFirstLogin", account.firstLogin ? 1 : 0);
            reply.addProperty("isLimitCp", account.limitCp ? 1 : 0);
            reply.addProperty("userName", account.userName);
            account.firstLogin = false;
            return reply;
        }
        Account account = sessions.get(form.get("token"));
        if (account == null) {
            return reply(WRONG_TOKEN, "Token không hợp lệ.");
        }
        Group group = account.groups.get(form.containsKey("group_id") ? form.get("group_id") : form.get("group"));
        switch (endpoint) {
            case "logout":
                sessions.remove(form.get("token"));
                return reply(OK, "Đăng xuất thành công");
            case "getAccountInfo": {
                JsonObject reply = reply(OK, "");
                addBalances(reply, account);
                return reply;
            }
            case "getBrands": {
                JsonArray data = new JsonArray();
                for (String brand : account.brands) {
                    JsonObject o = new JsonObject();
                    o.addProperty("brand_id", String.valueOf(account.brands.indexOf(brand) + 1));
                    o.addProperty("brand_name", brand);
                    data.add(o);
                }
                return withData(data);
            }
            case "getGroups":
            case "getAllGroups": {
                JsonArray data = new JsonArray();
                for (Group g : account.groups.values()) {
                    if (endpoint.equals("getAllGroups") || !g.disabled) {
                        JsonObject o = new JsonObject();
                        o.addProperty("groupID", g.id);
                        o.addProperty("groupName", g.name);
                        o.addProperty("phones", String.valueOf(g.phones.size()));
                        data.add(o);
                    }
                }
                return withData(data);
            }
            case "createGroup":
                newGroup(account, form.get("groupName"));
                return reply(OK, "Tạo nhóm thành công");
            case "getProgs":
                return page(new ArrayList<>(account.programs), form);
            case "getMessages": {
                List<JsonObject> messages = account.messages.get(form.get("msg_prog_id"));
                return messages == null ? reply(FAILED, "Chương trình không tồn tại") : page(messages, form);
            }
            case "rechargeScratchCard":
                return recharge(account, form);
            case "getScratchCardHistory":
                return page(account.histories, form);
            case "sendBrandMessage":
                return send(account, form);
        }
        if (group == null) {
            return reply(FAILED, "Nhóm không tồn tại");
        }
        switch (endpoint) {
            case "renameGroup":
                group.name = form.get("groupNewName");
                return reply(OK, "Đổi tên nhóm thành công");
            case "deleteGroup":
                account.groups.remove(group.id);
                return reply(OK, "Xóa nhóm thành công");
            case "disableGroup":
                group.disabled = true;
                return reply(OK, "Đã khóa nhóm");
            case "addGroupContact":
                for (String phone : form.get("contact").split(",")) {
                    if (!phone.trim().isEmpty() && !group.phones.contains(phone.trim())) {
                        group.phones.add(phone.trim());
                    }
                }
                return reply(OK, "Thêm số thành công");
            case "removeGroupContact":
                return group.phones.remove(form.get("contact"))
                        ? reply(OK, "Xóa số thành công") : reply(FAILED, "Số không có trong nhóm");
            case "getGroupPhones": {
                if (group.phones.isEmpty()) {
                    return reply(NO_DATA, "Nhóm chưa có số điện thoại");
                }
                List<JsonObject> phones = new ArrayList<>();
                for (String phone : group.phones) {
                    JsonObject o = new JsonObject();
                    o.addProperty("phone", phone);
                    phones.add(o);
                }
                JsonObject reply = page(phones, form);
                if (reply.has("data")) {
                    JsonArray data = new JsonArray();
                    for (JsonElement o : reply.getAsJsonArray("data")) {
                        data.add(o.getAsJsonObject().get("phone"));
                    }
                    reply.add("data", data);
                }
                return reply;
            }
        }
        return reply(FAILED, "Không hỗ trợ: " + endpoint);
    }

    private static JsonObject withData(JsonArray data) {
        JsonObject reply = reply(OK, "");
        reply.add("data", data);
        return reply;
    }

    /**
     * One 1-based page of the list; a page past the end answers PAGE_END.
     */
    private static JsonObject page(List<JsonObject> items, Map<String, String> form) {
        int page = Integer.parseInt(form.get("page_id"));
        int size = Integer.parseInt(form.get("page_size"));
        int from = (page - 1) * size;
        if (page > 1 && from >= items.size()) {
            return reply(PAGE_END, "Hết dữ liệu");
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))) {
            data.add(item);
        }
        return withData(data);
    }

    private static void addBalances(JsonObject reply, Account account) {
        reply.addProperty("moneyCc", String.valueOf(account.moneyCc));
        reply.addProperty("moneyAd", String.valueOf(account.moneyAd));
        reply.addProperty("permitScratch", account.permitScratch);
    }

    private JsonObject recharge(Account account, Map<String, String> form) {
        String key = form.get("pin") + "/" + form.get("serial");
        JsonObject card = cards.get(key);
        int type = Integer.parseInt(form.get("type"));
        JsonObject history = new JsonObject();
        history.addProperty("id", nextId++);
        history.addProperty("cp_code", account.userName);
        history.addProperty("serial", form.get("serial"));
        history.addProperty("pin", form.get("pin"));
        history.addProperty("balanceType", type);
        history.addProperty("transId", "T" + history.get("id").getAsInt());
        history.addProperty("scratchTime", now());
        JsonObject reply;
        if (card == null || usedCards.contains(key)) {
            String error = card == null ? "Thẻ không hợp lệ" : "Thẻ đã được sử dụng";
            history.addProperty("amount", "0");
            history.addProperty("errorCode", FAILED);
            history.addProperty("errorMessage", error);
            reply = reply(FAILED, error);
        } else {
            long value = card.get("value").getAsLong();
            usedCards.add(key);
            if (type == 1) {
                account.moneyAd += value;
            } else {
                account.moneyCc += value;
            }
            history.addProperty("amount", String.valueOf(value));
            history.addProperty("errorCode", OK);
            history.addProperty("errorMessage", "");
            reply = reply(OK, "Nạp thẻ thành công " + value + " đ");
        }
        account.histories.add(0, history);
        addBalances(reply, account);
        return reply;
    }

    private JsonObject send(Account account, Map<String, String> form) {
        String brand = form.get("brand_name");
        if (!account.brands.contains(brand)) {
            return reply(FAILED, "Thương hiệu không hợp lệ");
        }
        Set<String> receivers = new LinkedHashSet<>();
        for (String id : form.get("groups").split(",")) {
            Group group = account.groups.get(id.trim());
            if (group != null) {
                receivers.addAll(group.phones);
            }
        }
        for (String phone : form.get("phones").split(",")) {
            if (!phone.trim().isEmpty()) {
                receivers.add(phone.trim());
            }
        }
        if (receivers.isEmpty()) {
            return reply(FAILED, "Không có số nhận tin");
        }
        String message = form.get("message");
        boolean unicode = "1".equals(form.get("isvn"));
        int single = unicode ? 70 : 160, part = unicode ? 67 : 153;
        int smsCount = message.length() <= single ? 1 : (message.length() + part - 1) / part;
        long cost = smsPrice * smsCount * receivers.size();
        if (account.moneyCc < cost) {
            return reply("23", "Tài khoản không đủ tiền");
        }
        account.moneyCc -= cost;
        record(account, brand, message, new ArrayList<>(receivers), "1".equals(form.get("settime")) ? form.get("time") : null);
        return reply(OK, "Gửi tin nhắn thành công");
    }

    /**
     * Makes a program and one message per receiver: scheduled at the given time, or sent now.
     */
    private void record(Account account, String brand, String message, List<String> receivers, String scheduledTime) {
        String progId = String.valueOf(nextId++);
        String time = scheduledTime != null ? scheduledTime : now();
        int status = scheduledTime != null ? 0 : 2;
        JsonObject program = new JsonObject();
        program.addProperty("prog_id", progId);
        program.addProperty("alias", brand);
        program.addProperty("content", message);
        program.addProperty("progType", 0);
        program.addProperty("prog_code", "CT" + progId);
        program.addProperty("status", status);
        program.addProperty("totalSub", String.valueOf(receivers.size()));
        program.addProperty("totalSuccess", String.valueOf(status == 2 ? receivers.size() : 0));
        program.addProperty("totalFail", "0");
        program.addProperty("actual_finish_date", status == 2 ? time : "");
        program.addProperty("created_date", time);
        account.programs.add(0, program);
        List<JsonObject> messages = new ArrayList<>();
        for (String receiver : receivers) {
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId++);
            o.addProperty("brand_name", brand);
            o.addProperty("sent_time", time);
            o.addProperty("content", message);
            o.addProperty("receiver", receiver);
            o.addProperty("status", status);
            messages.add(o);
        }
        account.messages.put(progId, messages);
    }

    /**
     * The current state of one account, for a look from outside.
     */
    public synchronized JsonObject account(String userName) {
        return new Gson().toJsonTree(accounts.get(userName)).getAsJsonObject();
    }
}
