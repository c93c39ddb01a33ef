// Stand-in for the backend of the app com.quarinex (tests and local runs only; not part of the app).
package com.quarinex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every endpoint the app calls, on 127.0.0.1, from {@link #SEED_FILE} plus in-memory user state.
 * {@link #start(int)} starts it (one instance per class loader), {@link #stop()} stops it, {@link #reset()} reloads
 * the seed and forgets all user state. Replies are {"code":0,"data":...}; a refused request gets code 1 unless
 * the contract names another code.
 */
public class BackendServer {

    /** Read relative to the working directory (the project root). */
    public static final String SEED_FILE = "stubs/backend/seed.json";
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final int NO_UPPER_PRICE = 9990000;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAMCAIAAADkharWAAAAE0lEQVR42mO4SyJgGNUwqgE7AAAzQfFQ5daszAAAAABJRU5ErkJggg==");
    private static final Map<String, String> sSmsCodes = new ConcurrentHashMap<>();
    private static final Map<String, Long> sSmsTimes = new ConcurrentHashMap<>();
    private static BackendServer sInstance;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBase;
    private final Random mRandom = new Random();

    private JSONObject mSeed;
    private final List<JSONObject> mMachines = new ArrayList<>();
    private final Map<Integer, JSONObject> mMachineById = new HashMap<>();
    private final Map<Integer, JSONObject> mUsers = new LinkedHashMap<>();
    /** Per user id, newest first: {machineId, time}. */
    private final Map<Integer, List<JSONObject>> mCollects = new HashMap<>();
    /** Per owner ("u" + userId or "g" + uuid), newest first. */
    private final Map<String, List<JSONObject>> mBrowses = new HashMap<>();
    private final Map<String, List<JSONObject>> mSearches = new HashMap<>();
    private final Map<String, List<JSONObject>> mFeedbacks = new HashMap<>();
    /** Newest first: {userId, machineId, myprice, time}, one per user and machine. */
    private final List<JSONObject> mBargains = new ArrayList<>();
    private final List<JSONObject> mPriceApplications = new ArrayList<>();
    private final List<JSONObject> mSellBookings = new ArrayList<>();
    /** Newest first; the stored filter fields plus id and userId. */
    private final List<JSONObject> mSubscriptions = new ArrayList<>();
    private final Map<Integer, Set<Integer>> mSubSeen = new HashMap<>();
    private final Map<Integer, JSONObject> mNotify = new HashMap<>();
    private final Map<String, Map<String, String>> mLastParams = new HashMap<>();
    private final Map<String, Integer> mRequestCounts = new HashMap<>();
    private int mNextUserId;
    private int mNextId;

    /** Starts the server on the port (0 = any free port), or returns the one already running on it. */
    public static synchronized BackendServer start(int port) {
        if (sInstance != null) {
            if (port == 0 || sInstance.port() == port) {
                return sInstance;
            }
            sInstance.stop();
        }
        sInstance = new BackendServer(port);
        return sInstance;
    }

    /** The running instance, or null. */
    public static synchronized BackendServer current() {
        return sInstance;
    }

    /** For the README's start command: port from the system property backend.port (default 18088). */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(Integer.getInteger("backend.port", 18088));
        System.out.println("Backend stand-in running at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /** The last SMS code "sent" to the phone, or null. */
    public static String lastSmsCode(String phone) {
        return sSmsCodes.get(phone);
    }

    private BackendServer(int port) {
        try {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        reset();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
        synchronized (BackendServer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>". */
    public String baseUrl() {
        return mBase;
    }

    /** Reloads the seed and clears users (except seeded ones), SMS codes and all stored user state. */
    public synchronized void reset() {
        try {
            mSeed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        mMachines.clear();
        mMachineById.clear();
        for (Object o : mSeed.getJSONArray("machines")) {
            JSONObject m = (JSONObject) o;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            c.add(Calendar.MONTH, -m.getIntValue("ageMonths"));
            c.set(Calendar.DAY_OF_MONTH, 1);
            m.put("year", c.getTimeInMillis());
            m.put("publishTime", now - m.getIntValue("publishedDaysAgo") * 86400000L - m.getIntValue("machineId") * 60000L);
            mMachines.add(m);
            mMachineById.put(m.getIntValue("machineId"), m);
        }
        mUsers.clear();
        mNextUserId = 1;
        for (Object o : mSeed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            mUsers.put(u.getIntValue("userId"), u);
            mNextUserId = Math.max(mNextUserId, u.getIntValue("userId") + 1);
        }
        mNextId = 1;
        mCollects.clear();
        mBrowses.clear();
        mSearches.clear();
        mFeedbacks.clear();
        mBargains.clear();
        mPriceApplications.clear();
        mSellBookings.clear();
        mSubscriptions.clear();
        mSubSeen.clear();
        mNotify.clear();
        mLastParams.clear();
        mRequestCounts.clear();
        sSmsCodes.clear();
        sSmsTimes.clear();
        // seeded user state: the seed user's offers (newest first) and an answered feedback
        for (Object o : mSeed.getJSONArray("bargains")) {
            JSONObject bargain = (JSONObject) ((JSONObject) o).clone();
            bargain.put("time", now - (mBargains.size() + 1) * 3600000L);
            mBargains.add(bargain);
        }
        for (Object o : mSeed.getJSONArray("feedbacks")) {
            JSONObject f = (JSONObject) o;
            JSONObject stored = new JSONObject(true);
            stored.put("id", newId());
            stored.put("userId", f.getIntValue("userId"));
            stored.put("feedContent", f.getString("feedContent"));
            stored.put("feedTime", now - 86400000L);
            stored.put("handleId", 1);
            stored.put("handleContent", f.getString("handleContent"));
            stored.put("handleTime", now - 3600000L);
            stored.put("newMessageNum", 0);
            list(mFeedbacks, "u" + f.getIntValue("userId")).add(0, stored);
        }
    }

    // ---- what tests can read (copies) ----

    /** {userId, machineId, myprice, time}, newest first. */
    public synchronized List<JSONObject> bargains() {
        return copy(mBargains);
    }

    /** /updatePrice/apply: {userId, machineId, price, time}, newest first. */
    public synchronized List<JSONObject> priceApplications() {
        return copy(mPriceApplications);
    }

    /** /order/sell: {userId, uuid, mobile, time}, newest first. */
    public synchronized List<JSONObject> sellBookings() {
        return copy(mSellBookings);
    }

    /** All feedback records of every user and guest. */
    public synchronized List<JSONObject> feedbacks() {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> l : mFeedbacks.values()) {
            all.addAll(l);
        }
        return copy(all);
    }

    /** Stored subscriptions of every user, newest first. */
    public synchronized List<JSONObject> subscriptions() {
        return copy(mSubscriptions);
    }

    /** The (trimmed) parameters of the last request to the path, e.g. "/search/choose"; null if none. */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> p = mLastParams.get(path);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** How many requests reached the path since the last reset. */
    public synchronized int requestCount(String path) {
        return mRequestCounts.getOrDefault(path, 0);
    }

    private static List<JSONObject> copy(List<JSONObject> l) {
        return JSON.parseArray(JSON.toJSONString(l), JSONObject.class);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.equals("/html/protocol.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("注册协议",
                        "<p>1. 用户应使用本人手机号注册，并妥善保管密码。</p>"
                        + "<p>2. 平台展示的机床信息由卖家提供并经检测，成交以实际验机为准。</p>"
                        + "<p>3. 用户出价、收藏、订阅等记录仅用于为您提供服务。</p>"));
            } else if (path.equals("/html/about.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("关于我们",
                        "<p>二手机床买卖平台：上门检测、真实报价、在线议价。</p>"));
            } else if (path.equals("/share/comInfo.html")) {
                JSONObject m = mMachineById.get(toInt(p.get("machineId"), 0));
                send(ex, 200, "text/html; charset=utf-8", page(m == null ? "机床详情" : m.getString("oneTitle"),
                        m == null ? "<p>机床不存在</p>" : "<p>价格：" + m.getIntValue("prePrice") / 10000.0 + "万</p>"));
            } else if (path.equals("/download/app-update.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "stand-in update file\n".getBytes(UTF_8));
            } else {
                String json;
                synchronized (this) {
                    mLastParams.put(path, p);
                    mRequestCounts.merge(path, 1, Integer::sum);
                    json = api(path, p);
                }
                if (json == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>").getBytes(UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            parseForm(new String(body, UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
                p.put(k.trim(), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8).trim());
            }
        }
    }

    /** A refusal carrying its reply code. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private static String reply(int code, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        if (data != null) {
            r.put("data", data);
        }
        return r.toJSONString();
    }

    private static String ok(Object data) {
        return reply(0, data);
    }

    /** The JSON reply for an endpoint, or null for an unknown path. */
    private String api(String path, Map<String, String> p) {
        try {
            switch (path) {
                case "/user/checkMobileExist": return reply(userByMobile(mobile(p)) != null ? 1005 : 1006, null);
                case "/message/sendMessage": return sendSms(p, false);
                case "/message/sendPasswordMessage": return sendSms(p, true);
                case "/user/userRegister": return register(p);
                case "/user/login": return login(p);
                case "/user/checkPassword": return checkCode(p);
                case "/user/resetPassword": return resetPassword(p);
                case "/user/updatePassword": return updatePassword(p);
                case "/user/logout": user(p); return ok(null);
                case "/user/getUuid": return ok(UUID.randomUUID().toString().replace("-", ""));
                case "/user/center": return center(p);
                case "/user/getNotify": return ok(notify(user(p).getIntValue("userId")));
                case "/user/updateNotify": return updateNotify(p);
                case "/version/last": return version();
                case "/phone/custom": return ok(mSeed.getJSONObject("phones"));
                case "/machine/index": return index(p);
                case "/machine/detail": return detail(p);
                case "/machine/report": return ok(report(machine(p)));
                case "/machine/kNumber": return ok(collectNumber(machine(p)));
                case "/machine/sell": return sellPage();
                case "/order/sell": return orderSell(p);
                case "/collect/isCollect": return ok(collectIndex(user(p), machine(p)) >= 0 ? 1 : 0);
                case "/collect/add": return collect(p, true);
                case "/collect/cancel": return collect(p, false);
                case "/collect/list": return collectList(p);
                case "/bargain/add": return bargain(p);
                case "/bargain/list": return bargainList(p);
                case "/search/hot": return searchHot();
                case "/search/list": return ok(list(mSearches, owner(p)));
                case "/search/delete": list(mSearches, owner(p)).clear(); return ok(null);
                case "/search/choose": return choose(p);
                case "/search/chooseNumber": return ok(filter(p).size());
                case "/city/all": return cities();
                case "/browHistory/list": return browseList(p);
                case "/browHistory/deleteByUser": list(mBrowses, owner(p)).clear(); return ok(null);
                case "/feedback/add": return feedback(p);
                case "/feedback/list": return ok(list(mFeedbacks, owner(p)));
                case "/sellProcess/list": return sellList(p);
                case "/updatePrice/apply": return priceApply(p);
                case "/userSubscription/add": return subAdd(p);
                case "/userSubscription/list": return subList(p);
                case "/userSubscription/detail": return subDetail(p);
                case "/userSubscription/delete": return subDelete(p);
                default: return null;
            }
        } catch (Fail f) {
            return reply(f.code, null);
        }
    }

    // ---- parameters ----

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String req(Map<String, String> p, String key) {
        String v = opt(p, key);
        if (v.isEmpty()) {
            throw new Fail(1);
        }
        return v;
    }

    private static int toInt(String s, int def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1);
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        return toInt(p.get(key), def);
    }

    private static String mobile(Map<String, String> p) {
        String m = opt(p, "mobile");
        if (!m.matches("1\\d{10}")) {
            throw new Fail(1);
        }
        return m;
    }

    /** "u" + userId when userId is sent and not 0, else "g" + uuid. */
    private static String owner(Map<String, String> p) {
        String id = opt(p, "userId");
        if (!id.isEmpty() && !id.equals("0")) {
            return "u" + id;
        }
        return "g" + req(p, "uuid");
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject u = mUsers.get(num(p, "userId", 0));
        if (u == null) {
            throw new Fail(1);
        }
        return u;
    }

    private JSONObject userByMobile(String mobile) {
        for (JSONObject u : mUsers.values()) {
            if (u.getString("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject machine(Map<String, String> p) {
        JSONObject m = mMachineById.get(num(p, "machineId", 0));
        if (m == null) {
            throw new Fail(1);
        }
        return m;
    }

    private static <K> List<JSONObject> list(Map<K, List<JSONObject>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defSize) {
        int num = Math.max(1, num(p, "pageNum", 1));
        int size = Math.max(1, num(p, "pageSize", defSize));
        long from = (long) (num - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private String url(String path) {
        return path.startsWith("/") ? mBase + path : path;
    }

    private int newId() {
        return mNextId++;
    }

    // ---- accounts ----

    private String sendSms(Map<String, String> p, boolean forReset) {
        String mobile = mobile(p);
        boolean registered = userByMobile(mobile) != null;
        if (registered != forReset) {
            throw new Fail(forReset ? 1006 : 1005);
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        sSmsCodes.put(mobile, code);
        sSmsTimes.put(mobile, System.currentTimeMillis());
        System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    private static boolean codeValid(String mobile, String code) {
        Long time = sSmsTimes.get(mobile);
        return code.equals(sSmsCodes.get(mobile)) && time != null
                && System.currentTimeMillis() - time <= SMS_VALID_MS;
    }

    private static void useCode(String mobile) {
        sSmsCodes.remove(mobile);
        sSmsTimes.remove(mobile);
    }

    private String register(Map<String, String> p) {
        String mobile = mobile(p);
        String password = req(p, "password");
        if (userByMobile(mobile) != null) {
            throw new Fail(1005);
        }
        if (!codeValid(mobile, opt(p, "securityCode"))) {
            throw new Fail(1004);
        }
        useCode(mobile);
        int id = mNextUserId++;
        JSONObject u = new JSONObject(true);
        u.put("userId", id);
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("userName", mobile);
        u.put("userPhoto", "/img/user_" + id + ".png");
        mUsers.put(id, u);
        return ok(null);
    }

    private String login(Map<String, String> p) {
        JSONObject u = userByMobile(opt(p, "mobile"));
        if (u == null || !u.getString("password").equals(opt(p, "password"))) {
            throw new Fail(1001);
        }
        JSONObject d = new JSONObject(true);
        d.put("userName", u.getString("userName"));
        d.put("userPhoto", url(u.getString("userPhoto")));
        d.put("userId", u.getIntValue("userId"));
        return ok(d);
    }

    private String checkCode(Map<String, String> p) {
        String mobile = mobile(p);
        if (userByMobile(mobile) == null || !codeValid(mobile, opt(p, "securityCode"))) {
            throw new Fail(1004);
        }
        return ok(null);
    }

    private static String newPassword(Map<String, String> p) {
        String pwd = req(p, "newPassword");
        if (p.containsKey("confirmPassword") && !pwd.equals(opt(p, "confirmPassword"))) {
            throw new Fail(1);
        }
        return pwd;
    }

    private String resetPassword(Map<String, String> p) {
        String mobile = mobile(p);
        JSONObject u = userByMobile(mobile);
        if (u == null) {
            throw new Fail(1);
        }
        if (!codeValid(mobile, opt(p, "securityCode"))) {
            throw new Fail(1004);
        }
        u.put("password", newPassword(p));
        useCode(mobile);
        return ok(null);
    }

    private String updatePassword(Map<String, String> p) {
        JSONObject u = user(p);
        if (!u.getString("password").equals(opt(p, "password"))) {
            throw new Fail(1);
        }
        u.put("password", newPassword(p));
        return ok(null);
    }

    private String center(Map<String, String> p) {
        String owner = owner(p);
        int collectNum = 0;
        int collectNew = 0;
        int subNum = 0;
        int subNew = 0;
        JSONObject u = mUsers.get(num(p, "userId", 0));
        if (u != null) {
            int userId = u.getIntValue("userId");
            for (JSONObject c : list(mCollects, userId)) {
                collectNum++;
                if (mMachineById.get(c.getIntValue("machineId")).getIntValue("status") != 2) {
                    collectNew++;
                }
            }
            for (JSONObject s : mSubscriptions) {
                if (s.getIntValue("userId") == userId) {
                    subNum++;
                    subNew += newMessageNum(s);
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("subNewMessage", subNew);
        d.put("collectNewMessage", collectNew);
        d.put("collectNum", collectNum);
        d.put("subNum", subNum);
        d.put("browNum", list(mBrowses, owner).size());
        return ok(d);
    }

    private JSONObject notify(int userId) {
        return mNotify.computeIfAbsent(userId, k -> {
            JSONObject n = new JSONObject(true);
            n.put("isDisturb", 1);
            n.put("isSendMessage", 2);
            n.put("sendFrequency", 1);
            return n;
        });
    }

    private String updateNotify(Map<String, String> p) {
        JSONObject n = notify(user(p).getIntValue("userId"));
        JSONObject next = new JSONObject(true);
        for (String key : n.keySet()) {
            int v = num(p, key, n.getIntValue(key));
            if (v != 1 && v != 2) {
                throw new Fail(1);
            }
            next.put(key, v);
        }
        n.putAll(next);
        return ok(null);
    }

    private String version() {
        JSONObject v = (JSONObject) mSeed.getJSONObject("version").clone();
        v.put("link", url(v.getString("link")));
        return ok(v);
    }

    // ---- machines ----

    private static int age(JSONObject m) {
        Calendar built = Calendar.getInstance();
        built.setTimeInMillis(m.getLongValue("year"));
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - built.get(Calendar.YEAR);
        built.add(Calendar.YEAR, years);
        if (built.after(now)) {
            years--;
        }
        return Math.max(0, years);
    }

    /** Ages in whole years: begin <= age < end; an empty range (end <= begin) means age == begin. */
    private static boolean inAges(int age, int begin, int end) {
        return end <= begin ? age == begin : age >= begin && age < end;
    }

    /** Yuan: begin <= price <= end; end >= 9990000 is no upper limit. */
    private static boolean inPrices(int price, int begin, int end) {
        return price >= begin && (end >= NO_UPPER_PRICE || price <= end);
    }

    private static List<String> items(String commaList) {
        List<String> l = new ArrayList<>();
        for (String s : commaList.split("[,，]")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    private static boolean anyOf(String commaList, String value) {
        List<String> l = items(commaList);
        return l.isEmpty() || l.contains(value);
    }

    private static List<String> labelTexts(JSONObject m) {
        List<String> l = new ArrayList<>();
        for (String label : m.getString("labels").split(";")) {
            int dash = label.lastIndexOf('-');
            l.add(dash < 0 ? label : label.substring(0, dash));
        }
        return l;
    }

    private static String city(Map<String, String> p) {
        String city = opt(p, "city");
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1).trim();
        }
        return city.equals("全国") ? "" : city;
    }

    /**
     * The /search/choose filter over status-2 machines, in seed order; /search/chooseNumber counts with it.
     */
    private List<JSONObject> filter(Map<String, String> p) {
        String city = city(p);
        String keyWord = opt(p, "keyWord").toLowerCase();
        boolean years = !opt(p, "beginYear").isEmpty() || !opt(p, "endYear").isEmpty();
        int beginYear = num(p, "beginYear", 0);
        int endYear = num(p, "endYear", 100);
        int beginPrice = num(p, "beginPrice", 0);
        int endPrice = num(p, "endPrice", Integer.MAX_VALUE);
        int trip = num(p, "machineTrip", 0);
        int knife = num(p, "haveToolMagazine", 0);
        int dis = num(p, "dis", 0);
        String guide = opt(p, "guide");
        List<String> labels = items(opt(p, "labels"));
        List<String> types = items(opt(p, "type"));
        List<String> speeds = items(opt(p, "speed"));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject m : mMachines) {
            if (m.getIntValue("status") != 2
                    || !city.isEmpty() && !city.equals(m.getString("city"))
                    || !keyWord.isEmpty() && !m.getString("oneTitle").toLowerCase().contains(keyWord)
                            && !m.getString("brand").toLowerCase().contains(keyWord)
                    || years && !inAges(age(m), beginYear, endYear)
                    || !inPrices(m.getIntValue("prePrice"), beginPrice, endPrice)
                    || !anyOf(opt(p, "machineArea"), m.getString("area"))
                    || !anyOf(opt(p, "machineSystem"), m.getString("system"))
                    || trip != 0 && trip != m.getIntValue("trip")
                    || knife != 0 && knife != m.getIntValue("haveToolMagazine")
                    || dis != 0 && dis != m.getIntValue("dis")
                    || !guide.isEmpty() && !guide.equals(m.getString("guide"))) {
                continue;
            }
            if (!labels.isEmpty() && Collections.disjoint(labels, labelTexts(m))) {
                continue;
            }
            boolean typeOk = types.isEmpty();
            for (int i = 0; i < types.size(); i++) {
                int speed = i < speeds.size() ? toInt(speeds.get(i), 0) : 0;
                int have = m.getIntValue("speed");
                if (types.get(i).equals(m.getString("type"))
                        && (speed == 0 || (speed < 0 ? have >= 30000 : have == speed))) {
                    typeOk = true;
                }
            }
            if (typeOk) {
                result.add(m);
            }
        }
        return result;
    }

    /** 1 seed order, 2 newest published, 3 price ascending, 4 price descending, 5 youngest. */
    private static void sort(List<JSONObject> l, int orderRule) {
        Comparator<JSONObject> byPrice = Comparator.comparingInt(m -> m.getIntValue("prePrice"));
        switch (orderRule) {
            case 2: l.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("publishTime")).reversed()); break;
            case 3: l.sort(byPrice); break;
            case 4: l.sort(byPrice.reversed()); break;
            case 5: l.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("year")).reversed()); break;
            default: break;
        }
    }

    private List<String> photos(JSONObject m) {
        List<String> l = new ArrayList<>();
        for (Object o : m.getJSONArray("photos")) {
            l.add(url((String) o));
        }
        return l;
    }

    /** A RecommendationData row. */
    private JSONObject row(JSONObject m) {
        JSONObject r = new JSONObject(true);
        r.put("machineId", m.getIntValue("machineId"));
        r.put("indexPhoto", photos(m).get(0));
        r.put("oneTitle", m.getString("oneTitle"));
        r.put("year", m.getLongValue("year"));
        r.put("haveToolMagazine", m.getIntValue("haveToolMagazine"));
        r.put("prePrice", m.getIntValue("prePrice"));
        r.put("origPrice", m.getIntValue("origPrice"));
        r.put("labels", m.getString("labels"));
        return r;
    }

    /** A machineDto of the Me lists. */
    private JSONObject dto(JSONObject m) {
        JSONObject r = row(m);
        r.put("status", m.getIntValue("status"));
        r.put("avgBargain", avgBargain(m));
        return r;
    }

    private List<JSONObject> rows(List<JSONObject> machines) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : machines) {
            l.add(row(m));
        }
        return l;
    }

    private String index(Map<String, String> p) {
        String city = city(p);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : mMachines) {
            if (m.getIntValue("status") == 2 && (city.isEmpty() || city.equals(m.getString("city")))) {
                all.add(m);
            }
        }
        JSONArray ads = new JSONArray();
        for (Object o : mSeed.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            ad.put("advPhoto", url(ad.getString("advPhoto")));
            ads.add(ad);
        }
        JSONObject d = new JSONObject(true);
        d.put("indexAdv", ads);
        d.put("recommendMachine", rows(page(all, p, 10)));
        return ok(d);
    }

    private String detail(Map<String, String> p) {
        JSONObject m = machine(p);
        int id = m.getIntValue("machineId");
        List<JSONObject> browses = list(mBrowses, owner(p));
        browses.removeIf(b -> b.getIntValue("machineId") == id);
        JSONObject b = new JSONObject(true);
        b.put("machineId", id);
        b.put("time", System.currentTimeMillis());
        browses.add(0, b);
        JSONObject d = dto(m);
        d.put("haveToolMagazine", m.getIntValue("haveToolMagazine") == 1 ? 1 : 0);
        d.put("photos", String.join(";", photos(m)));
        d.put("machineNo", "QX" + id);
        d.put("transfer", m.getString("city"));
        for (String key : new String[] {"area", "type", "trip", "system", "brand", "guide", "city"}) {
            d.put(key, m.getString(key));
        }
        d.put("speed", m.getIntValue("speed"));
        d.put("dis", m.getIntValue("dis"));
        d.put("referPrice", m.getIntValue("referPrice"));
        return ok(d);
    }

    /** The seed's reportTemplate, with baseInfo filled from the machine, then the machine's own report on top; an empty own section empties it. */
    private JSONObject report(JSONObject m) {
        JSONObject r = JSON.parseObject(mSeed.getJSONObject("reportTemplate").toJSONString(), Feature.OrderedField);
        JSONObject base = r.getJSONObject("baseInfo");
        base.put("modelType", m.getString("model"));
        base.put("productDate", m.getLongValue("year"));
        base.put("productFactory", m.getString("brand"));
        base.put("systemFactoryNum", m.getString("system"));
        base.put("runGuide", m.getString("guide"));
        base.put("axisSpe", m.getIntValue("speed") + "rpm");
        base.put("axisMaxSpend", m.getIntValue("speed") + "rpm");
        base.put("toolMagazine", m.getIntValue("haveToolMagazine") == 1 ? "24把斗笠式" : "无");
        JSONObject own = m.getJSONObject("report");
        for (String section : r.keySet()) {
            JSONObject s = r.getJSONObject(section);
            if (own != null && own.getJSONObject(section) != null) {
                if (own.getJSONObject(section).isEmpty()) {
                    s.clear();
                }
                s.putAll(own.getJSONObject(section));
            }
            s.put("id", m.getIntValue("machineId"));
            s.put("machineId", m.getIntValue("machineId"));
        }
        return r;
    }

    private int collectNumber(JSONObject m) {
        int n = m.getIntValue("collectNumber");
        for (List<JSONObject> l : mCollects.values()) {
            for (JSONObject c : l) {
                if (c.getIntValue("machineId") == m.getIntValue("machineId")) {
                    n++;
                }
            }
        }
        return n;
    }

    private int browseNumber(JSONObject m) {
        int n = m.getIntValue("browseNumber");
        for (List<JSONObject> l : mBrowses.values()) {
            for (JSONObject b : l) {
                if (b.getIntValue("machineId") == m.getIntValue("machineId")) {
                    n++;
                }
            }
        }
        return n;
    }

    private List<Integer> offers(JSONObject m) {
        List<Integer> l = new ArrayList<>();
        for (JSONObject b : mBargains) {
            if (b.getIntValue("machineId") == m.getIntValue("machineId")) {
                l.add(b.getIntValue("myprice"));
            }
        }
        return l;
    }

    /** The seed's bargainNum offers at avgBargain plus the stored offers. */
    private int avgBargain(JSONObject m) {
        int seedNum = m.getIntValue("bargainNum");
        long sum = (long) seedNum * m.getIntValue("avgBargain");
        List<Integer> offers = offers(m);
        for (int o : offers) {
            sum += o;
        }
        int total = seedNum + offers.size();
        return total == 0 ? m.getIntValue("avgBargain") : (int) (sum / total);
    }

    // ---- collections, bargains, browse history, search ----

    private int collectIndex(JSONObject user, JSONObject m) {
        List<JSONObject> l = list(mCollects, user.getIntValue("userId"));
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).getIntValue("machineId") == m.getIntValue("machineId")) {
                return i;
            }
        }
        return -1;
    }

    private String collect(Map<String, String> p, boolean add) {
        JSONObject u = user(p);
        JSONObject m = machine(p);
        int i = collectIndex(u, m);
        List<JSONObject> l = list(mCollects, u.getIntValue("userId"));
        if (add && i < 0) {
            JSONObject c = new JSONObject(true);
            c.put("machineId", m.getIntValue("machineId"));
            c.put("time", System.currentTimeMillis());
            l.add(0, c);
        } else if (!add) {
            if (i < 0) {
                throw new Fail(1);
            }
            l.remove(i);
        }
        return ok(null);
    }

    /** BrowseData / MyCollData rows. */
    private List<JSONObject> machineRows(List<JSONObject> records) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : records) {
            JSONObject row = new JSONObject(true);
            row.put("machineId", r.getIntValue("machineId"));
            row.put("machineDto", dto(mMachineById.get(r.getIntValue("machineId"))));
            l.add(row);
        }
        return l;
    }

    private String collectList(Map<String, String> p) {
        return ok(machineRows(page(list(mCollects, user(p).getIntValue("userId")), p, 10)));
    }

    private String browseList(Map<String, String> p) {
        return ok(machineRows(page(list(mBrowses, owner(p)), p, 10)));
    }

    private String bargain(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        JSONObject m = machine(p);
        int price = num(p, "myprice", 0);
        if (m.getIntValue("status") != 2 || price <= 0 || price > m.getIntValue("prePrice")) {
            throw new Fail(1);
        }
        mBargains.removeIf(b -> b.getIntValue("userId") == userId && b.getIntValue("machineId") == m.getIntValue("machineId"));
        JSONObject b = new JSONObject(true);
        b.put("userId", userId);
        b.put("machineId", m.getIntValue("machineId"));
        b.put("myprice", price);
        b.put("time", System.currentTimeMillis());
        mBargains.add(0, b);
        return ok(null);
    }

    private String bargainList(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject b : mBargains) {
            if (b.getIntValue("userId") == userId) {
                mine.add(b);
            }
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : page(mine, p, 10)) {
            JSONObject m = mMachineById.get(b.getIntValue("machineId"));
            JSONObject row = new JSONObject(true);
            row.put("machineId", b.getIntValue("machineId"));
            row.put("myprice", b.getIntValue("myprice"));
            row.put("bargainNum", m.getIntValue("bargainNum") + offers(m).size());
            row.put("machineDto", dto(m));
            l.add(row);
        }
        return ok(l);
    }

    private String searchHot() {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : mSeed.getJSONArray("hotWords")) {
            JSONObject w = new JSONObject(true);
            w.put("searchWord", o);
            l.add(w);
        }
        return ok(l);
    }

    private String choose(Map<String, String> p) {
        List<JSONObject> all = filter(p);
        sort(all, num(p, "orderRule", 1));
        String keyWord = opt(p, "keyWord");
        if (!keyWord.isEmpty()) {
            String owner = owner(p);
            List<JSONObject> records = list(mSearches, owner);
            records.removeIf(r -> r.getString("searchWord").equals(keyWord));
            JSONObject r = new JSONObject(true);
            r.put("searchHistoryId", newId());
            r.put("userId", owner.startsWith("u") ? Integer.parseInt(owner.substring(1)) : 0);
            if (owner.startsWith("g")) {
                r.put("uuid", owner.substring(1));
            }
            r.put("searchWord", keyWord);
            r.put("searchTime", System.currentTimeMillis());
            records.add(0, r);
        }
        return ok(rows(page(all, p, 10)));
    }

    private String cities() {
        List<JSONObject> l = JSON.parseArray(mSeed.getJSONArray("cities").toJSONString(), JSONObject.class);
        l.sort(Comparator.comparing((JSONObject c) -> c.getString("cityFirstWord")));
        return ok(l);
    }

    // ---- sell, feedback ----

    private String sellPage() {
        JSONObject sell = mSeed.getJSONObject("sell");
        JSONObject d = new JSONObject(true);
        d.put("sellerNumber", sell.getIntValue("sellerNumber") + mSellBookings.size());
        d.put("guide", sell.getJSONArray("guide"));
        return ok(d);
    }

    private String orderSell(Map<String, String> p) {
        String mobile = mobile(p);
        String owner = owner(p);
        JSONObject b = new JSONObject(true);
        b.put("userId", owner.startsWith("u") ? Integer.parseInt(owner.substring(1)) : 0);
        b.put("uuid", opt(p, "uuid"));
        b.put("mobile", mobile);
        b.put("time", System.currentTimeMillis());
        mSellBookings.add(0, b);
        return ok(null);
    }

    private String sellList(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : mMachines) {
            if (m.getIntValue("sellerId") == userId) {
                mine.add(m);
            }
        }
        sort(mine, 2);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : page(mine, p, 10)) {
            // the seed's offers spread 5% around their average, plus the stored offers
            List<Integer> prices = offers(m);
            int seedNum = m.getIntValue("bargainNum");
            int seedAvg = m.getIntValue("avgBargain");
            if (seedNum == 1) {
                prices.add(seedAvg);
            } else if (seedNum > 1) {
                prices.add(seedAvg * 95 / 100);
                prices.add(Math.min(m.getIntValue("prePrice"), seedAvg * 105 / 100));
            }
            JSONObject r = new JSONObject(true);
            r.put("machineId", m.getIntValue("machineId"));
            r.put("status", m.getIntValue("status"));
            r.put("statusTime", m.getLongValue("publishTime"));
            r.put("bargainTimes", m.getIntValue("bargainNum") + offers(m).size());
            r.put("avgBargain", avgBargain(m));
            r.put("lowBargain", prices.isEmpty() ? 0 : Collections.min(prices));
            r.put("highBargain", prices.isEmpty() ? 0 : Collections.max(prices));
            r.put("closedPrice", m.getIntValue("closedPrice"));
            r.put("browseNumber", browseNumber(m));
            r.put("collectNumber", collectNumber(m));
            r.put("oneTitle", m.getString("oneTitle"));
            r.put("indexPhoto", photos(m).get(0));
            r.put("prePrice", m.getIntValue("prePrice"));
            l.add(r);
        }
        return ok(l);
    }

    private String priceApply(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        JSONObject m = machine(p);
        int price = num(p, "price", 0);
        if (m.getIntValue("sellerId") != userId || m.getIntValue("status") != 2 || price <= 0) {
            throw new Fail(1);
        }
        JSONObject a = new JSONObject(true);
        a.put("userId", userId);
        a.put("machineId", m.getIntValue("machineId"));
        a.put("price", price);
        a.put("time", System.currentTimeMillis());
        mPriceApplications.add(0, a);
        return ok(null);
    }

    private String feedback(Map<String, String> p) {
        String content = req(p, "feedContent");
        String owner = owner(p);
        JSONObject f = new JSONObject(true);
        f.put("id", newId());
        f.put("userId", owner.startsWith("u") ? Integer.parseInt(owner.substring(1)) : 0);
        if (owner.startsWith("g")) {
            f.put("uuid", owner.substring(1));
        }
        f.put("feedContent", content);
        f.put("feedTime", System.currentTimeMillis());
        f.put("handleId", 0);
        f.put("handleContent", "");
        f.put("newMessageNum", 0);
        list(mFeedbacks, owner).add(0, f);
        return ok(null);
    }

    // ---- subscriptions ----

    private boolean subMatches(JSONObject s, JSONObject m) {
        int beginPrice = s.getIntValue("beginPrice");
        int endPrice = s.getIntValue("endPrice");
        int beginYear = s.getIntValue("beginYear");
        int endYear = s.getIntValue("endYear");
        return m.getIntValue("status") != 1
                && anyOf(s.getString("machineArea"), m.getString("area"))
                && anyOf(s.getString("machineSystem"), m.getString("system"))
                && (s.getIntValue("machineTrip") == 0 || s.getIntValue("machineTrip") == m.getIntValue("trip"))
                && (s.getIntValue("haveToolMagazine") == 0
                        || s.getIntValue("haveToolMagazine") == m.getIntValue("haveToolMagazine"))
                && (beginPrice == 0 && endPrice == 0 || inPrices(m.getIntValue("prePrice"), beginPrice, endPrice))
                && (beginYear == 0 && endYear == 0 || inAges(age(m), beginYear, endYear));
    }

    /** Matching machines (status 2, 3, 4): those on sale first, each group newest published first. */
    private List<JSONObject> subMachines(JSONObject s) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : mMachines) {
            if (subMatches(s, m)) {
                l.add(m);
            }
        }
        sort(l, 2);
        l.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("status") == 2 ? 0 : 1));
        return l;
    }

    /** Matching machines on sale not yet shown by /userSubscription/detail. */
    private int newMessageNum(JSONObject s) {
        Set<Integer> seen = mSubSeen.computeIfAbsent(s.getIntValue("id"), k -> new HashSet<>());
        int n = 0;
        for (JSONObject m : subMachines(s)) {
            if (m.getIntValue("status") == 2 && !seen.contains(m.getIntValue("machineId"))) {
                n++;
            }
        }
        return n;
    }

    private JSONObject sub(Map<String, String> p, String idKey) {
        int userId = user(p).getIntValue("userId");
        int id = num(p, idKey, 0);
        for (JSONObject s : mSubscriptions) {
            if (s.getIntValue("id") == id && s.getIntValue("userId") == userId) {
                return s;
            }
        }
        throw new Fail(1);
    }

    private String subAdd(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        boolean chosen = false;
        for (String key : new String[] {"machineArea", "machineSystem", "machineTrip", "haveToolMagazine",
                "beginPrice", "endPrice", "beginYear", "endYear"}) {
            chosen |= !opt(p, key).isEmpty();
        }
        int knife = num(p, "haveToolMagazine", 0);
        if (!chosen || knife < 0 || knife > 2) {
            throw new Fail(1);
        }
        JSONObject s = new JSONObject(true);
        s.put("id", newId());
        s.put("userId", userId);
        s.put("machineArea", opt(p, "machineArea"));
        s.put("machineSystem", opt(p, "machineSystem"));
        s.put("machineTrip", num(p, "machineTrip", 0));
        s.put("haveToolMagazine", knife);
        s.put("beginPrice", num(p, "beginPrice", 0));
        s.put("endPrice", num(p, "endPrice", 0));
        s.put("beginYear", num(p, "beginYear", 0));
        s.put("endYear", num(p, "endYear", 0));
        mSubscriptions.add(0, s);
        return ok(null);
    }

    private String subList(Map<String, String> p) {
        int userId = user(p).getIntValue("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject s : mSubscriptions) {
            if (s.getIntValue("userId") == userId) {
                mine.add(s);
            }
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : page(mine, p, 10)) {
            JSONObject r = (JSONObject) s.clone();
            List<JSONObject> previews = new ArrayList<>();
            for (JSONObject m : subMachines(s)) {
                if (m.getIntValue("status") == 2 && previews.size() < 3) {
                    previews.add(dto(m));
                }
            }
            r.put("machineDto", previews);
            r.put("newMessageNum", newMessageNum(s));
            l.add(r);
        }
        return ok(l);
    }

    private String subDetail(Map<String, String> p) {
        JSONObject s = sub(p, "id");
        List<JSONObject> machines = subMachines(s);
        Set<Integer> seen = mSubSeen.computeIfAbsent(s.getIntValue("id"), k -> new HashSet<>());
        List<JSONObject> dtos = new ArrayList<>();
        for (JSONObject m : machines) {
            seen.add(m.getIntValue("machineId"));
        }
        for (JSONObject m : page(machines, p, 10)) {
            dtos.add(dto(m));
        }
        JSONObject r = (JSONObject) s.clone();
        r.put("machineDto", dtos);
        return ok(r);
    }

    private String subDelete(Map<String, String> p) {
        JSONObject s = sub(p, "ids");
        mSubscriptions.remove(s);
        mSubSeen.remove(s.getIntValue("id"));
        return ok(null);
    }
}
