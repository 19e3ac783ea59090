// Stand-in for the loan app's backend server (not available here): the app's 49 endpoints with their
// in-memory state (users, SMS codes, auth items, cards, orders, repayment plans, messages, notes).
// BackendServer does the HTTP part.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LoanService {

    static final int OK = 200;
    /** "请先登录": a path that needs login, called without a valid token. */
    static final int LOGIN_INVALID = 401;
    static final int FAIL = 400;

    private static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    // ---- toggles, set from BackendServer ----
    final Set<String> knownMarkets = ConcurrentHashMap.newKeySet();
    final Set<String> marketsUnderReview = ConcurrentHashMap.newKeySet();
    final Set<String> rejectedProducts = ConcurrentHashMap.newKeySet();
    volatile double latestVersion;
    volatile boolean bindCardH5;
    volatile boolean bindCardNeedSms = true;
    volatile boolean confirmLoanH5;
    volatile boolean repayH5;
    /** Orders in 待审核 are reviewed this long after they were submitted; negative: only by reviewOrder. */
    volatile long reviewDelayMillis = 3000;

    interface Endpoint {
        Reply call(Req r);
    }

    static final class Reply {
        final Object data;
        final String message;

        Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        ApiError(String message) {
            this(FAIL, message, null);
        }
    }

    /** One call: its parameters (missing and empty alike) and the caller. */
    static final class Req {
        final Map<String, String> params;
        User user;

        Req(Map<String, String> params) {
            this.params = params;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }

        String need(String key, String message) {
            if (!has(key)) {
                throw new ApiError(message);
            }
            return get(key);
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(get("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    static final class User {
        String uid, mobile, pwdMd5, token, salt, deviceInfo = "";
        int idcardStatus;
        /** name, idcard, work_type, education, pro, city, dist, address, face_info, link, emergency_* */
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, String> photos = new HashMap<>();
        final Map<String, String> uploads = new LinkedHashMap<>();
        /** Auth items finished by their H5 page or set from code. */
        final Set<String> doneItems = new HashSet<>();
        final List<Card> cards = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<Note> notes = new ArrayList<>();
        final Map<String, String> drafts = new HashMap<>();

        String info(String key) {
            return info.getOrDefault(key, "");
        }
    }

    static final class Card {
        String cardNo, phone, bankName, bankCode, icon;
    }

    static final class Msg {
        int id;
        String type, desc, time;
        boolean read;
    }

    static final class Note {
        int id;
        String content, time;
    }

    static final class Period {
        int sort;
        String deadline;
        long cents;
        boolean paid;
    }

    static final class Order {
        String orderNo, channelCode, cardNo;
        User user;
        long money;
        int duration, unit, rate, fee, status, currentSort;
        long addTime, loanTime;
        List<Period> plan;
    }

    private static final class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final Catalog catalog;
    private final String host;
    private final String base;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Set<String> publicPaths = new HashSet<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int nextNoteId = 1;
    private int nextMsgId = 1;
    private int nextOrderSeq = 1;

    LoanService(String host, String base) {
        this.host = host;
        this.base = base;
        this.catalog = new Catalog(host, base);
        knownMarkets.addAll(catalog.strings("known_markets"));
        latestVersion = catalog.number("version");

        route("index/Portal/version_market", true, this::versionMarket);
        route("index/Login/get_mobile_ver", true, this::sendVerCode);
        route("index/Login/login", true, this::login);
        route("index/identification/get_user_info", false, this::getIdCardInfo);
        route("index/identification/add_user_info", false, this::addUserInfo);
        route("index/Customer/userInfo", false, r -> ok(userInfo(r.user), "获取成功"));
        route("index/login/change_pwd", false, this::changePassword);
        route("api/show/Version/androidversion", true, this::version);
        route("index/Customer/message_list", false, this::messageList);

        route("index/Banner/index", true, this::homeTop);
        route("api/push/User/checkUser", false, this::checkUser);
        route("index/Products/proList", true, r -> ok(Catalog.cards(catalog.products()), "获取成功"));
        route("index/Products/hotList", true, this::hotList);
        route("index/Products/otherList", true, r -> ok(Catalog.cards(catalog.flagged("recommend")), "获取成功"));
        route("index/Products/loanList", true, this::loanList);
        route("index/Banner/typeDetail", true, this::typeDetail);
        route("index/Products/proInfo", false, this::productInfo);
        route("index/Products/countRate", false, this::countRate);
        route("api/push/User/pushUserAdd", false, this::pushUserAdd);

        route("index/Authentication/show_info", false, this::authInfo);
        route("index/Authentication/authList", false, this::authList);
        route("index/Authentication/user_save", false, this::realName);
        route("index/Message/receiveLink", false, this::receiveLink);
        route("index/reback/add_emergency_info", false, this::saveContacts);
        route("index/reback/get_emergency_list", false, this::contacts);
        route("index/message/getImgLocal", false, this::photoUrl);
        route("index/Message/getFaceMsg", false, this::faceInfo);
        route("index/Authentication/upload_info_list", false, this::uploadList);
        route("index/Authentication/upload_info", false, this::uploadInfo);

        route("api/push/Card/cardList", false, this::cardList);
        route("api/push/Card/cardInfo", false, this::cardInfo);
        route("api/push/Card/bankList", false, this::bankList);
        route("api/push/Card/bindCardApi", false, this::bindCard);
        route("api/push/Card/bindCardH5", false, r -> h5Url(r, "bindCard", new int[]{5, 6}));
        route("api/push/Operate/showConfirmLoan", false, this::showConfirmLoan);
        route("api/push/Operate/confirmLoanApi", false, this::confirmLoan);
        route("api/push/Operate/confirmLoanH5", false, r -> h5Url(r, "confirmLoan", new int[]{5, 6}));
        route("api/push/Pay/showRepayment", false, this::showRepayment);
        route("api/push/Pay/doPayApi", false, this::pay);
        route("api/push/Pay/repaymentH5", false, r -> h5Url(r, "repay", new int[]{10, 11}));

        route("index/Order/orderList", false, this::orderList);
        route("index/Order/orderDetail", false, this::orderDetail);

        route("index/Portal/getArticleList", true, this::articleList);
        route("index/Portal/getRecomArticle", true, r -> ok(articles(true), "获取成功"));
        route("index/Notes/note_list", false, this::noteList);
        route("index/Notes/note_add", false, this::noteAdd);
        route("index/Notes/note_edit", false, this::noteEdit);
        route("index/Notes/note_delete", false, this::noteDelete);
        route("index/Notes/note_select", false, this::noteSelect);
    }

    private void route(String path, boolean isPublic, Endpoint endpoint) {
        String key = path.toLowerCase(Locale.ROOT);
        routes.put(key, endpoint);
        if (isPublic) {
            publicPaths.add(key);
        }
    }

    /** The reply envelope for an API path, or null when there is no such path. */
    synchronized Map<String, Object> handle(String path, Map<String, String> params, String headerToken) {
        String key = path.toLowerCase(Locale.ROOT);
        Endpoint endpoint = routes.get(key);
        if (endpoint == null) {
            return null;
        }
        reviewDueOrders();
        Req r = new Req(params);
        String token = r.has("token") ? r.get("token") : headerToken;
        r.user = userByToken(token);
        if (r.user != null && r.has("uid") && !r.get("uid").equals(r.user.uid)) {
            r.user = null;
        }
        try {
            if (r.user == null && !publicPaths.contains(key)) {
                throw new ApiError(LOGIN_INVALID, "请先登录", null);
            }
            Reply reply = endpoint.call(r);
            return envelope(OK, reply.message, reply.data);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), e.data);
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return obj("code", code, "message", message, "msg", message, "data", data);
    }

    // ====================================================================== user / login

    private Reply versionMarket(Req r) {
        String market = r.get("market_name");
        if (knownMarkets.contains(market) && !marketsUnderReview.contains(market)) {
            return ok(bean(1, "正常"), "操作成功");
        }
        // A failed reply turns the vest UI on whatever MyApplication's default is.
        throw new ApiError(201, "渠道审核中", bean(0, "审核中"));
    }

    private Reply sendVerCode(Req r) {
        sendSms(mobile(r, "mobile"));
        return ok(null, "验证码已发送");
    }

    private void sendSms(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new Sms(code, System.currentTimeMillis() + SMS_VALID_MILLIS));
        lastSms.put(mobile, code);
        // The code goes only to standard output and to lastSms, which lastSmsCode reads. No text
        // message leaves the process, so a client or test has to take the code from the console or
        // from lastSmsCode. Each new request for the same mobile replaces the stored code and
        // restarts its five-minute window.
        System.out.println("[SMS " + mobile + "] 您的验证码是" + code + "，5分钟内有效，请勿泄露。");
    }

    private void checkSms(String mobile, String code) {
        Sms sms = smsCodes.get(mobile);
        if (sms == null || !sms.code.equals(code)) {
            throw new ApiError("验证码错误");
        }
        if (sms.expires < System.currentTimeMillis()) {
            throw new ApiError("验证码已过期，请重新获取");
        }
        smsCodes.remove(mobile);
    }

    private Reply login(Req r) {
        String mobile = mobile(r, "mobile");
        User u = users.get(mobile);
        if (r.params.containsKey("password") && r.has("code")) {
            // 注册: the password arrives in plain text.
            if (u != null) {
                throw new ApiError("该手机号已注册");
            }
            if (!r.has("password")) {
                throw new ApiError("请设置登录密码");
            }
            checkSms(mobile, r.get("code"));
            u = newUser(mobile, r.get("password"));
            return ok(userInfo(u), "注册成功，请登录");
        } else if (r.has("code")) {
            checkSms(mobile, r.get("code"));
            if (u == null) {
                u = newUser(mobile, null);
            }
        } else if (r.has("password")) {
            // Account login sends md5(password).
            if (u == null) {
                throw new ApiError("该手机号未注册");
            }
            if (u.pwdMd5 == null || !u.pwdMd5.equalsIgnoreCase(r.get("password"))) {
                throw new ApiError("密码错误");
            }
        } else if (r.has("token")) {
            // 自动登录 with the stored token.
            if (u == null || !u.token.equals(r.get("token"))) {
                throw new ApiError("登录已失效，请重新登录");
            }
        } else {
            throw new ApiError("请输入密码或验证码");
        }
        if (r.has("device_info")) {
            u.deviceInfo = decodeDeviceInfo(r.get("device_info"));
        }
        return ok(userInfo(u), "登录成功");
    }

    private static String decodeDeviceInfo(String value) {
        try {
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    User newUser(String mobile, String plainPassword) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.pwdMd5 = plainPassword == null ? null : md5(plainPassword);
        u.token = "t_" + randomHex(16);
        u.salt = "s_" + randomHex(8);
        users.put(mobile, u);
        return u;
    }

    private Map<String, Object> userInfo(User u) {
        boolean unread = false;
        for (Msg m : u.messages) {
            unread |= !m.read;
        }
        return obj("uid", u.uid, "token", u.token, "salt", u.salt, "mobile", u.mobile,
                "service_phone", catalog.text("service_phone"), "have_message", unread);
    }

    private Reply getIdCardInfo(Req r) {
        User u = r.user;
        return ok(obj("idcard_status", u.idcardStatus, "name", u.info("name"), "idcard", u.info("idcard"),
                "work_type", catalog.optionText("job_types", u.info("work_type")),
                "education", catalog.optionText("educations", u.info("education")),
                "pro", u.info("pro"), "city", u.info("city"), "dist", u.info("dist"), "address", u.info("address"),
                "jobTypeList", catalog.array("job_types"), "educationList", catalog.array("educations")), "获取成功");
    }

    private Reply addUserInfo(Req r) {
        for (String key : new String[]{"work_type", "education", "pro", "city", "dist", "address"}) {
            if (r.has(key)) {
                r.user.info.put(key, r.get(key));
            }
        }
        return ok(bean(OK, "保存成功"), "保存成功");
    }

    private Reply changePassword(Req r) {
        String code = r.need("code", "请输入短信验证码");
        String oldPwd = r.need("pwd_1", "请输入原始密码");
        String newPwd = r.get("pwd_2");
        if (newPwd.length() < 6) {
            throw new ApiError("请输入不低于6位数密码");
        }
        User u = r.user;
        if (u.pwdMd5 != null && !u.pwdMd5.equals(md5(oldPwd))) {
            throw new ApiError("原密码错误");
        }
        checkSms(u.mobile, code);
        u.pwdMd5 = md5(newPwd);
        return ok(bean(OK, "密码修改成功"), "密码修改成功，请重新登录");
    }

    private Reply version(Req r) {
        return ok(obj("version", latestVersion), "获取成功");
    }

    private Reply messageList(Req r) {
        List<Msg> all = new ArrayList<>(r.user.messages);
        Collections.reverse(all);
        List<Object> rows = new ArrayList<>();
        for (Object o : pageSlice(all, r.page(), 10, 5)) {
            Msg m = (Msg) o;
            rows.add(obj("status", m.read ? 1 : 0, "type", m.type, "desc", m.desc, "start_time", m.time,
                    "detail_url", base + "index/page/msg?id=" + m.id));
            m.read = true;
        }
        return ok(paged(all, r.page(), 10, 5, "message_list", rows), "获取成功");
    }

    private void message(User u, String type, String desc) {
        Msg m = new Msg();
        m.id = nextMsgId++;
        m.type = type;
        m.desc = desc;
        m.time = time(System.currentTimeMillis());
        u.messages.add(m);
    }

    // ====================================================================== products

    private Reply homeTop(Req r) {
        return ok(obj("banner", catalog.array("banners"), "top_list", Catalog.cards(catalog.flagged("top"))), "获取成功");
    }

    private Reply hotList(Req r) {
        return ok(obj("product_list", Catalog.cards(catalog.flagged("hot"))), "获取成功");
    }

    private Reply checkUser(Req r) {
        JsonObject p = product(r);
        String code = p.get("channel_code").getAsString();
        if (!itemDone(r.user, "basicinfo_verify")) {
            return ok(bean(201, "请先完成身份认证"), "请先完成身份认证");
        }
        if (rejectedProducts.contains(code)) {
            return ok(bean(500, "很抱歉，您暂不符合该产品的申请条件"), "操作成功");
        }
        if (openOrder(r.user, code) != null) {
            return ok(bean(300, "您已有进行中的订单"), "操作成功");
        }
        return ok(bean(OK, "可以申请"), "操作成功");
    }

    private Reply loanList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        long[] money = range(r.get("apply_money"));
        long[] days = range(r.get("apply_duration"));
        for (JsonObject p : catalog.products()) {
            List<Long> m = options(p, "money_options", 1);
            List<Long> d = options(p, "duration_options", unitDays(p.get("unit").getAsInt()));
            if ((money == null || overlaps(m, money)) && (days == null || overlaps(d, days))) {
                list.add(p);
            }
        }
        String order = r.get("order");
        if (order.equals("money_desc")) {
            list.sort(Comparator.comparingLong((JsonObject p) -> Collections.max(options(p, "money_options", 1))).reversed());
        } else if (order.equals("rate_asc")) {
            list.sort(Comparator.comparingInt(p -> p.get("apply_interest_rate").getAsInt()));
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : pageSlice(list, r.page(), 10, 10)) {
            rows.add(Catalog.card((JsonObject) o));
        }
        Map<String, Object> page = paged(list, r.page(), 10, 10, "list", rows);
        page.put("choice_select", catalog.array("loan_choice_select"));
        page.put("apply_money", catalog.array("loan_apply_money"));
        page.put("apply_duration", catalog.array("loan_apply_duration"));
        return ok(page, "获取成功");
    }

    private static long[] range(String key) {
        String[] parts = key.split("-");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new long[]{Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean overlaps(List<Long> values, long[] range) {
        return Collections.min(values) <= range[1] && Collections.max(values) >= range[0];
    }

    private static List<Long> options(JsonObject p, String name, int factor) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray(name)) {
            list.add(Long.parseLong(e.getAsString()) * factor);
        }
        return list;
    }

    private Reply typeDetail(Req r) {
        JsonObject categories = catalog.object("categories");
        if (!categories.has(r.get("type"))) {
            throw new ApiError("分类不存在");
        }
        JsonObject category = categories.getAsJsonObject(r.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : category.getAsJsonArray("products")) {
            list.add(catalog.product(e.getAsString()));
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : pageSlice(list, r.page(), 10, 5)) {
            rows.add(Catalog.card((JsonObject) o));
        }
        Map<String, Object> page = paged(list, r.page(), 10, 5, "product_list", rows);
        page.put("banner", category.get("banner"));
        return ok(page, "获取成功");
    }

    private Reply productInfo(Req r) {
        JsonObject p = product(r);
        User u = r.user;
        String code = p.get("channel_code").getAsString();
        String draft = u.drafts.computeIfAbsent(code, c -> newOrderNo());
        List<Long> money = options(p, "money_options", 1);
        List<Long> duration = options(p, "duration_options", 1);
        List<Object> agreement = new ArrayList<>();
        agreement.add(obj("name", "《借款协议》", "url", base + "index/page/agreement?channel_code=" + code));
        agreement.add(obj("name", "《个人信息授权书》", "url", base + "index/page/authorize?channel_code=" + code));
        List<Object> verify = new ArrayList<>();
        JsonObject items = catalog.object("auth_items");
        for (String id : catalog.strings("product_verify_items")) {
            JsonObject item = items.getAsJsonObject(id);
            boolean done = itemDone(u, id);
            String url = item.get("rz_url").getAsString();
            verify.add(obj("id", id, "title", item.get("rz_name").getAsString(),
                    "imgUrl", item.get(done ? "rz_icon_true" : "rz_icon_false").getAsString(),
                    "status", done ? 1 : 0, "url", url.isEmpty() ? "" : url + "&token=" + u.token));
        }
        return ok(obj("order_no", draft, "id", p.get("id"), "channel_code", code,
                "product_nick", p.get("product_nick"), "pro_logo", p.get("pro_logo"), "applycount", p.get("applycount"),
                "advlabel", p.get("advlabel"), "product_ad", p.get("product_ad"), "unit", p.get("unit"),
                "apply_interest_rate", p.get("apply_interest_rate"), "apply_fee", p.get("apply_fee"),
                "apply_type", p.get("apply_type"), "status", 1,
                "apply_money", p.get("money_options"), "apply_duration", p.get("duration_options"),
                "money_min", Collections.min(money), "money_max", Collections.max(money),
                "duration_min", Collections.min(duration), "duration_max", Collections.max(duration),
                "advertisement", p.get("advertisement"), "interest_detail", p.get("interest_detail"),
                "company_name", p.get("company_name"), "c_tell", p.get("c_tell"),
                "agreement", agreement, "verifyinfo", verify, "amount", new JsonArray()), "获取成功");
    }

    private Reply countRate(Req r) {
        JsonObject p = product(r);
        long money = r.has("apply_money") ? number(r.get("apply_money"), "借款金额不正确")
                : options(p, "money_options", 1).get(0);
        int duration = r.has("apply_duration") ? (int) number(r.get("apply_duration"), "借款期限不正确")
                : options(p, "duration_options", 1).get(0).intValue();
        int unit = p.get("unit").getAsInt();
        long interest = interestCents(money, p.get("apply_interest_rate").getAsInt(), duration, unit);
        long received = (money - p.get("apply_fee").getAsLong()) * 100;
        List<Object> list = new ArrayList<>();
        list.add(obj("title", "到账金额", "money", yuan(received)));
        list.add(obj("title", "利息", "money", yuan(interest)));
        list.add(obj("title", "应还总额", "money", yuan(money * 100 + interest)));
        return ok(list, "获取成功");
    }

    private Reply pushUserAdd(Req r) {
        JsonObject p = product(r);
        User u = r.user;
        String code = p.get("channel_code").getAsString();
        String orderNo = r.need("order_no", "订单号不能为空");
        if (orders.containsKey(orderNo)) {
            throw new ApiError("订单已提交");
        }
        if (!orderNo.equals(u.drafts.get(code))) {
            throw new ApiError("订单不存在");
        }
        JsonObject items = catalog.object("auth_items");
        for (String id : catalog.strings("product_verify_items")) {
            if (!itemDone(u, id)) {
                throw new ApiError("请先完成" + items.getAsJsonObject(id).get("rz_name").getAsString());
            }
        }
        if (openOrder(u, code) != null) {
            throw new ApiError("您已有进行中的订单");
        }
        Order o = new Order();
        o.orderNo = orderNo;
        o.channelCode = code;
        o.user = u;
        o.money = number(r.get("order_money"), "请选择借款金额");
        o.duration = (int) number(r.get("order_duration"), "请选择借款期限");
        o.unit = p.get("unit").getAsInt();
        o.rate = p.get("apply_interest_rate").getAsInt();
        o.fee = p.get("apply_fee").getAsInt();
        o.status = 2;
        o.addTime = System.currentTimeMillis();
        orders.put(orderNo, o);
        u.drafts.remove(code);
        message(u, "借款申请", "您申请的" + nick(o) + "借款" + yuan(o.money * 100) + "元已提交，请耐心等待审核");
        return ok(bean(OK, "申请提交成功"), "申请提交成功");
    }

    // ====================================================================== auth

    private Reply authInfo(Req r) {
        User u = r.user;
        int done = 0;
        int total = 0;
        for (JsonElement g : catalog.array("auth_groups")) {
            for (JsonElement id : g.getAsJsonObject().getAsJsonArray("items")) {
                total++;
                done += itemDone(u, id.getAsString()) ? 1 : 0;
            }
        }
        String account = u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile;
        return ok(obj("account", account, "idCardStatus", u.idcardStatus,
                "veriftySpeed", Math.round(100f * done / total)), "获取成功");
    }

    private Reply authList(Req r) {
        JsonObject items = catalog.object("auth_items");
        List<Object> groups = new ArrayList<>();
        for (JsonElement g : catalog.array("auth_groups")) {
            JsonObject group = g.getAsJsonObject();
            List<Object> prodList = new ArrayList<>();
            for (JsonElement id : group.getAsJsonArray("items")) {
                JsonObject item = items.getAsJsonObject(id.getAsString());
                item.addProperty("rz_code", id.getAsString());
                item.addProperty("status", itemDone(r.user, id.getAsString()) ? 1 : 0);
                prodList.add(item);
            }
            groups.add(obj("rz_name", group.get("rz_name").getAsString(), "prodList", prodList));
        }
        return ok(groups, "获取成功");
    }

    /** Whether an auth item is done; the same answer feeds authList, show_info, proInfo and checkUser. */
    boolean itemDone(User u, String code) {
        if (u.doneItems.contains(code)) {
            return true;
        }
        switch (code) {
            case "basicinfo_verify":
                return u.idcardStatus == 1 && !u.info("work_type").isEmpty() && !u.info("education").isEmpty()
                        && !(u.info("pro") + u.info("address")).isEmpty();
            case "contract_verify":
                return !u.info("emergency_mobile_1").isEmpty();
            case "upload_verify":
                for (JsonElement kind : catalog.array("upload_kinds")) {
                    if (!u.uploads.containsKey(kind.getAsJsonObject().get("uploadKey").getAsString())) {
                        return false;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private Reply realName(Req r) {
        String name = r.need("name", "请输入真实姓名");
        String idcard = r.get("idcard");
        // Only the shape of the number is checked: 17 digits plus a digit or X, or 15 digits. No
        // checksum is tested and the name is not matched against the number, so any well-formed
        // pair sets idcardStatus to 1 at once.
        if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw new ApiError("请输入正确的身份证号码");
        }
        r.user.info.put("name", name);
        r.user.info.put("idcard", idcard.toUpperCase(Locale.ROOT));
        r.user.idcardStatus = 1;
        return ok(bean(OK, "实名认证成功"), "实名认证成功");
    }

    private Reply receiveLink(Req r) {
        r.user.info.put("link", r.need("link", "通讯录信息为空"));
        return ok(bean(OK, "更新通讯录信息成功"), "更新通讯录信息成功");
    }

    private Reply saveContacts(Req r) {
        for (String n : new String[]{"1", "2"}) {
            r.need("emergency_name_" + n, "请输入紧急联系人姓名");
            r.need("relationship_" + n, "请选择与紧急联系人的关系");
            if (!r.get("emergency_mobile_" + n).matches("1\\d{10}")) {
                throw new ApiError("请输入正确的紧急联系人手机号");
            }
        }
        for (String n : new String[]{"1", "2"}) {
            for (String key : new String[]{"emergency_name_", "relationship_", "emergency_mobile_"}) {
                r.user.info.put(key + n, r.get(key + n));
            }
        }
        return ok(bean(OK, "保存成功"), "保存成功");
    }

    private Reply contacts(Req r) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String n : new String[]{"1", "2"}) {
            for (String key : new String[]{"emergency_name_", "relationship_", "emergency_mobile_"}) {
                bean.put(key + n, r.user.info(key + n));
            }
        }
        return ok(bean, "获取成功");
    }

    private Reply photoUrl(Req r) {
        String url = r.need("imgurl", "图片地址为空");
        String local = r.get("local");
        if (!local.matches("[123]")) {
            throw new ApiError("图片类型不正确");
        }
        r.user.photos.put(local, url);
        return ok(bean(OK, "上传成功"), "上传成功");
    }

    private Reply faceInfo(Req r) {
        String raw = r.get("face_info");
        if (raw.startsWith("%7B") || raw.startsWith("%7b")) {
            raw = URLDecoder.decode(raw, StandardCharsets.UTF_8);
        }
        // The two fields are pulled from the raw text with a regular expression instead of a JSON
        // parser, and no face comparison is made. Any text holding non-empty idcard_name and
        // idcard_number values, other than the text "null", marks the user as verified and
        // overwrites a name and number saved earlier.
        String name = field(raw, "idcard_name");
        String number = field(raw, "idcard_number");
        if (name.isEmpty() || name.equals("null") || number.isEmpty() || number.equals("null")) {
            throw new ApiError("身份信息识别失败，请重新认证");
        }
        User u = r.user;
        u.info.put("name", name);
        u.info.put("idcard", number);
        u.info.put("face_info", raw);
        u.idcardStatus = 1;
        return ok(bean(OK, "认证成功"), "认证成功");
    }

    private static String field(String raw, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(raw);
        return m.find() ? m.group(1).trim() : "";
    }

    private Reply uploadList(Req r) {
        JsonArray kinds = catalog.array("upload_kinds");
        for (JsonElement e : kinds) {
            JsonObject kind = e.getAsJsonObject();
            String objectKey = r.user.uploads.get(kind.get("uploadKey").getAsString());
            kind.addProperty("uploadImg", objectKey == null ? "" : host + "/" + objectKey);
            kind.addProperty("type", 0);
        }
        return ok(kinds, "获取成功");
    }

    private Reply uploadInfo(Req r) {
        String key = r.need("uploadKey", "资料类型不能为空");
        boolean known = false;
        for (JsonElement e : catalog.array("upload_kinds")) {
            known |= e.getAsJsonObject().get("uploadKey").getAsString().equals(key);
        }
        if (!known) {
            throw new ApiError("资料类型不存在");
        }
        r.user.uploads.put(key, r.need("uploadValue", "资料地址不能为空"));
        return ok(bean(OK, "上传成功"), "上传成功");
    }

    // ====================================================================== cards, loan, repayment

    private Reply cardList(Req r) {
        ownOrder(r);
        List<Object> list = new ArrayList<>();
        for (Card c : r.user.cards) {
            list.add(cardJson(c));
        }
        return ok(obj("is_h5", bindCardH5 ? 1 : 0, "is_need_sms", bindCardNeedSms ? 1 : 0, "banklist", list), "获取成功");
    }

    private Reply cardInfo(Req r) {
        ownOrder(r);
        User u = r.user;
        if (u.idcardStatus != 1) {
            throw new ApiError("请先完成身份认证");
        }
        return ok(obj("realname", u.info("name"), "idcard", u.info("idcard"), "mobile", u.mobile,
                "is_need_sms", bindCardNeedSms ? 1 : 0), "获取成功");
    }

    private Reply bankList(Req r) {
        ownOrder(r);
        JsonArray banks = catalog.array("banks");
        for (JsonElement e : banks) {
            e.getAsJsonObject().remove("bin");
        }
        return ok(banks, "获取成功");
    }

    private Reply bindCard(Req r) {
        Order o = ownOrder(r);
        User u = r.user;
        String cardNo = r.get("card_no").replace(" ", "");
        if (!cardNo.matches("\\d{10,19}")) {
            throw new ApiError("银行卡号不正确");
        }
        String phone = mobile(r, "phone");
        if (r.has("user_name") && !r.get("user_name").equals(u.info("name"))
                || r.has("id_number") && !r.get("id_number").equalsIgnoreCase(u.info("idcard"))) {
            throw new ApiError("持卡人信息与实名信息不一致");
        }
        if (findCard(u, cardNo) != null) {
            throw new ApiError("该银行卡已绑定");
        }
        if (bindCardNeedSms || r.get("is_need_sms").equals("1")) {
            if (!r.has("sms_code")) {
                if (!r.get("is_need_sms").equals("1")) {
                    throw new ApiError("请填写正确的短信验证码");
                }
                sendSms(phone);
                return ok(bean(OK, "验证码已发送"), "验证码已发送");
            }
            checkSms(phone, r.get("sms_code"));
        }
        addCard(u, o, cardNo, phone);
        return ok(bean(OK, "绑卡成功"), "绑卡成功");
    }

    private Card addCard(User u, Order o, String cardNo, String phone) {
        // Catalog.bankOf picks the bank by the first entry in the data file whose bin is a prefix
        // of the card number, and falls back to default_bank. An unknown card therefore still
        // binds, showing the default bank's name, code and icon.
        JsonObject bank = catalog.bankOf(cardNo);
        Card c = new Card();
        c.cardNo = cardNo;
        c.phone = phone;
        c.bankName = bank.get("bank_name").getAsString();
        c.bankCode = bank.get("bank_code").getAsString();
        c.icon = bank.get("icon").getAsString();
        u.cards.add(c);
        if (o != null && o.status == 5) {
            o.status = 6;
            o.cardNo = cardNo;
        }
        return c;
    }

    private Reply h5Url(Req r, String action, int[] statuses) {
        Order o = ownOrder(r);
        needStatus(o, statuses, "当前订单状态不支持此操作");
        // The URL points at this server's own h5 pages, and the token is added to the query
        // string. Only the orders' status values are checked here: 5 or 6 for binding a card or
        // confirming a loan, and 10 or 11 for repaying.
        return ok(bean(OK, "获取成功", base + "h5/" + action + "?order_no=" + o.orderNo + "&channel_code="
                + o.channelCode + "&token=" + r.user.token), "获取成功");
    }

    private Reply showConfirmLoan(Req r) {
        Order o = ownOrder(r);
        needStatus(o, new int[]{5, 6}, "当前订单状态不可确认借款");
        Card c = o.cardNo != null ? findCard(o.user, o.cardNo) : lastCard(o.user);
        List<Object> contracts = new ArrayList<>();
        contracts.add(obj("name", "《借款合同》", "url", base + "index/page/contract?order_no=" + o.orderNo));
        return ok(obj("order_money", (double) o.money, "card_amount", (double) (o.money - o.fee),
                "order_duration", durationText(o.duration, o.unit), "order_duration_days", o.duration * unitDays(o.unit) + "天",
                "loan_avow", "本人以上内容属实,申请即代表为本人意愿,且没有经他人胁迫",
                "card_info", c == null ? null : cardInfoJson(c, "", "收款银行卡"), "contract_list", contracts), "获取成功");
    }

    private Reply confirmLoan(Req r) {
        Order o = ownOrder(r);
        Card c = findCard(o.user, r.need("card_no", "请选择收款银行卡"));
        if (c == null) {
            throw new ApiError("银行卡不存在");
        }
        loan(o, c);
        return ok(bean(OK, "借款确认成功，款项将尽快到账"), "借款确认成功");
    }

    private void loan(Order o, Card c) {
        needStatus(o, new int[]{5, 6}, "当前订单状态不可确认借款");
        o.cardNo = c.cardNo;
        o.loanTime = System.currentTimeMillis();
        o.status = 11;
        makePlan(o);
        message(o.user, "放款通知", "您在" + nick(o) + "的借款" + yuan(o.money * 100) + "元已打入尾号" + tail(c.cardNo) + "的银行卡");
    }

    /** periods = months for monthly products, otherwise one period of the whole term. */
    private void makePlan(Order o) {
        if (o.loanTime == 0) {
            o.loanTime = System.currentTimeMillis();
        }
        int periods = o.unit == 3 ? o.duration : 1;
        int periodDays = o.unit == 3 ? 30 : o.duration * unitDays(o.unit);
        long total = o.money * 100 + interestCents(o.money, o.rate, o.duration, o.unit);
        o.plan = new ArrayList<>();
        for (int i = 1; i <= periods; i++) {
            Period p = new Period();
            p.sort = i;
            p.deadline = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(o.loanTime + i * periodDays * DAY_MILLIS));
            p.cents = i < periods ? total / periods : total - (periods - 1) * (total / periods);
            o.plan.add(p);
        }
        o.currentSort = 1;
    }

    private Reply showRepayment(Req r) {
        Order o = ownOrder(r);
        needStatus(o, new int[]{10, 11, 96}, "当前订单暂无还款信息");
        if (o.plan == null) {
            makePlan(o);
        }
        long paid = 0;
        long rest = 0;
        List<Object> plan = new ArrayList<>();
        for (Period p : o.plan) {
            if (p.paid) {
                paid += p.cents;
            } else {
                rest += p.cents;
            }
            String state = p.paid ? "已还款" : o.status == 10 && p.sort == o.currentSort ? "已逾期" : "待还款";
            plan.add(obj("sort_order", p.sort + "/" + o.plan.size(), "deadline", p.deadline, "show_pay", yuan(p.cents),
                    "pay_status", state, "status", p.paid ? 2 : 1));
        }
        Period current = o.status == 96 ? null : o.plan.get(o.currentSort - 1);
        List<Object> up = new ArrayList<>();
        up.add(obj("key", "借款金额", "value", yuan(o.money * 100)));
        up.add(obj("key", "借款期限", "value", durationText(o.duration, o.unit)));
        List<Object> down = new ArrayList<>();
        down.add(obj("key", "本期应还", "value", yuan(current == null ? 0 : current.cents)));
        down.add(obj("key", "已还", "value", yuan(paid)));
        down.add(obj("key", "剩余待还", "value", yuan(rest)));
        JsonObject p = catalog.product(o.channelCode);
        Card c = o.cardNo != null ? findCard(o.user, o.cardNo) : lastCard(o.user);
        List<Object> contracts = new ArrayList<>();
        contracts.add(obj("name", "《借款合同》", "url", base + "index/page/contract?order_no=" + o.orderNo));
        return ok(obj(
                "order_info", obj("order_no", o.orderNo, "product_name", p.get("product_nick").getAsString(),
                        "product_logo", p.get("pro_logo").getAsString(), "current_sort", o.currentSort,
                        "is_h5", repayH5 ? 1 : 0, "order_detail_up", up, "order_detail_down", down),
                "card_info", c == null ? null : cardInfoJson(c, "更换", "还款银行卡"),
                "show_plan", plan,
                "con_info", obj("show_check_desc", "您已阅读并同意以下所有合同", "list", contracts),
                "button_info", obj("pay_info", "即将跳转到第三方支付，请耐心等待",
                        "pay_submit", o.status == 96 ? "已结清" : "确认还款")), "获取成功");
    }

    private Reply pay(Req r) {
        Order o = ownOrder(r);
        Card c = findCard(o.user, r.need("card_no", "请选择还款银行卡"));
        if (c == null) {
            throw new ApiError("银行卡不存在");
        }
        // No money moves. The card only has to be one the user has bound. repay then marks the
        // current period paid, so each call settles exactly one period whatever amount the client
        // shows. For example, a three-period order needs three calls to reach 96.
        repay(o);
        return ok(bean(OK, "还款成功"), "还款成功");
    }

    private void repay(Order o) {
        if (o.status == 96) {
            throw new ApiError("该订单已结清");
        }
        needStatus(o, new int[]{10, 11}, "当前订单不可还款");
        if (o.plan == null) {
            makePlan(o);
        }
        Period p = o.plan.get(o.currentSort - 1);
        p.paid = true;
        if (o.currentSort == o.plan.size()) {
            o.status = 96;
            message(o.user, "还款通知", "您在" + nick(o) + "的借款已全部结清");
        } else {
            o.currentSort++;
            o.status = 11;
            message(o.user, "还款通知", "您在" + nick(o) + "的第" + p.sort + "期还款" + yuan(p.cents) + "元已成功");
        }
    }

    private Map<String, Object> cardJson(Card c) {
        return obj("bank_name", c.bankName, "card_no", c.cardNo, "icon", c.icon, "bank_code", c.bankCode);
    }

    private Map<String, Object> cardInfoJson(Card c, String change, String title) {
        return obj("bank_code", c.bankCode, "card_no", c.cardNo, "bank_change", change,
                "bank_desc", c.bankName + "尾号(" + tail(c.cardNo) + ")", "title", title);
    }

    private static Card findCard(User u, String cardNo) {
        for (Card c : u.cards) {
            if (c.cardNo.equals(cardNo)) {
                return c;
            }
        }
        return null;
    }

    private static Card lastCard(User u) {
        return u.cards.isEmpty() ? null : u.cards.get(u.cards.size() - 1);
    }

    // ====================================================================== orders

    private Reply orderList(Req r) {
        int status = -1;
        try {
            status = Integer.parseInt(r.get("status"));
        } catch (NumberFormatException ignored) {
            // no status: all orders
        }
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == r.user && (status == -1 || o.status == status || status == 11 && o.status == 10)) {
                list.add(0, o);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object x : pageSlice(list, r.page(), 10, 5)) {
            Order o = (Order) x;
            JsonObject p = catalog.product(o.channelCode);
            rows.add(obj("order_no", o.orderNo, "channel_code", o.channelCode,
                    "product_nick", p.get("product_nick").getAsString(), "pro_logo", p.get("pro_logo").getAsString(),
                    "order_status", o.status, "order_desc", statusText(o.status), "apply_desc", yuan(o.money * 100) + "元",
                    "order_money", yuan(o.money * 100), "order_duration", durationText(o.duration, o.unit),
                    "order_addtime", time(o.addTime), "is_show_detail", o.status == 2 || o.status == 7 || o.status == 96,
                    "is_jump_h5", o.status == 6 && confirmLoanH5 ? 1 : 0, "prompt", prompt(o)));
        }
        return ok(paged(list, r.page(), 10, 5, "order_list", rows), "获取成功");
    }

    private Reply orderDetail(Req r) {
        Order o = orders.get(r.get("order_no"));
        if (o == null || o.user != r.user) {
            throw new ApiError("订单不存在");
        }
        JsonObject p = catalog.product(o.channelCode);
        Object operate = o.status != 7 ? null : obj("it1", "审核未通过", "it2", "重新申请", "it3", "您可以完善资料后重新提交申请",
                "order_status", 1, "order_no", o.orderNo, "channel_code", o.channelCode);
        List<Object> info = new ArrayList<>();
        info.add(obj("item", "订单编号", "value", o.orderNo));
        info.add(obj("item", "借款金额", "value", yuan(o.money * 100) + "元"));
        info.add(obj("item", "借款期限", "value", durationText(o.duration, o.unit)));
        info.add(obj("item", "申请时间", "value", time(o.addTime)));
        info.add(obj("item", "订单状态", "value", statusText(o.status)));
        List<Object> contracts = new ArrayList<>();
        contracts.add(obj("item", "《借款合同》", "url", base + "index/page/contract?order_no=" + o.orderNo));
        return ok(obj("operate", operate,
                "company_info", obj("product_nick", p.get("product_nick").getAsString(), "pro_logo", p.get("pro_logo").getAsString()),
                "order_info", info, "contract_list", contracts), "获取成功");
    }

    private static String statusText(int status) {
        switch (status) {
            case 2: return "待审核";
            case 5: return "待绑卡";
            case 6: return "待确认";
            case 7: return "审核失败";
            case 10: return "已逾期";
            case 11: return "待还款";
            case 96: return "已完成";
            default: return "处理中";
        }
    }

    private String prompt(Order o) {
        switch (o.status) {
            case 2: return "资料审核中，请耐心等待";
            case 5: return "请绑定收款银行卡";
            case 6: return "请确认借款";
            case 7: return "很遗憾，您的申请未通过审核";
            case 10: return "您的借款已逾期，请尽快还款";
            case 11:
                Period p = o.plan == null ? null : o.plan.get(o.currentSort - 1);
                return p == null ? "请按时还款" : "本期应还" + yuan(p.cents) + "元，最后还款日" + p.deadline;
            default: return "";
        }
    }

    /** Orders in 待审核 whose review time has come move on to 待绑卡. */
    private void reviewDueOrders() {
        long delay = reviewDelayMillis;
        if (delay < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.status == 2 && now - o.addTime >= delay) {
                // Every due order is approved. Nothing about the applicant or the product is
                // checked, so an order in 2 always reaches 5 on the first call to handle, h5 or
                // orderStatus after the delay. An order is rejected only through reviewOrder with
                // approve false, and a negative delay stops all automatic review.
                review(o, true);
            }
        }
    }

    void review(Order o, boolean approve) {
        o.status = approve ? 5 : 7;
        message(o.user, "审核通知", approve ? "您在" + nick(o) + "的借款申请已审核通过，请绑定收款银行卡"
                : "很遗憾，您在" + nick(o) + "的借款申请未通过审核");
    }

    private Order openOrder(User u, String channelCode) {
        for (Order o : orders.values()) {
            if (o.user == u && o.channelCode.equals(channelCode) && o.status != 7 && o.status != 96) {
                return o;
            }
        }
        return null;
    }

    /** The caller's order named by order_no (and channel_code when sent). */
    private Order ownOrder(Req r) {
        Order o = orders.get(r.need("order_no", "订单号不能为空"));
        if (o == null || o.user != r.user || r.has("channel_code") && !r.get("channel_code").equals(o.channelCode)) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    private static void needStatus(Order o, int[] statuses, String message) {
        for (int s : statuses) {
            if (o.status == s) {
                return;
            }
        }
        throw new ApiError(message);
    }

    private String newOrderNo() {
        return "DC" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%06d", nextOrderSeq++);
    }

    private String nick(Order o) {
        return catalog.product(o.channelCode).get("product_nick").getAsString();
    }

    // ====================================================================== vest

    private Reply articleList(Req r) {
        return ok(obj("thumb_logo", catalog.text("article_banner"), "list", articles(false)), "获取成功");
    }

    private List<Object> articles(boolean recommendedOnly) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : catalog.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!recommendedOnly || a.get("recommend").getAsBoolean()) {
                list.add(obj("post_title", a.get("post_title").getAsString(), "thumbnail", a.get("thumbnail").getAsString(),
                        "user_nickname", a.get("user_nickname").getAsString(), "post_hits", a.get("post_hits").getAsInt(),
                        "jump_detail", base + "index/page/article?id=" + a.get("id").getAsInt()));
            }
        }
        return list;
    }

    private Reply noteList(Req r) {
        List<Note> all = new ArrayList<>(r.user.notes);
        Collections.reverse(all);
        List<Object> rows = new ArrayList<>();
        for (Object o : pageSlice(all, r.page(), 10, 10)) {
            rows.add(noteJson((Note) o));
        }
        return ok(paged(all, r.page(), 10, 10, "note_list", rows), "获取成功");
    }

    private Reply noteAdd(Req r) {
        Note n = new Note();
        n.id = nextNoteId++;
        n.content = r.need("content", "请输入记事内容");
        n.time = time(System.currentTimeMillis());
        r.user.notes.add(n);
        return ok(bean(OK, "添加成功"), "添加成功");
    }

    private Reply noteEdit(Req r) {
        Note n = ownNote(r);
        n.content = r.need("content", "请输入记事内容");
        return ok(bean(OK, "修改成功"), "修改成功");
    }

    private Reply noteDelete(Req r) {
        r.user.notes.remove(ownNote(r));
        return ok(bean(OK, "删除成功"), "删除成功");
    }

    private Reply noteSelect(Req r) {
        return ok(noteJson(ownNote(r)), "获取成功");
    }

    private Note ownNote(Req r) {
        String id = r.need("note_id", "记事不存在");
        for (Note n : r.user.notes) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        throw new ApiError("记事不存在");
    }

    private static Map<String, Object> noteJson(Note n) {
        return obj("id", n.id, "post_content", n.content, "create_time", n.time);
    }

    // ====================================================================== H5 pages and static pages

    /**
     * index.php/h5/<action>: the pages that bind a card, confirm a loan, repay, or finish an H5 auth item.
     * operator and bindCard, loaded without their form's fields, show the form; its submission does the work.
     */
    synchronized String h5(String action, Map<String, String> params) {
        reviewDueOrders();
        Req r = new Req(params);
        r.user = userByToken(r.get("token"));
        if (r.user == null && r.has("salt")) {
            for (User u : users.values()) {
                if (u.salt.equals(r.get("salt"))) {
                    r.user = u;
                }
            }
        }
        String title;
        try {
            if (r.user == null) {
                throw new ApiError("请先登录");
            }
            switch (action) {
                case "operator":
                    if (!params.containsKey("password")) {
                        return form(action, "运营商认证", params, "password", "服务密码");
                    }
                    r.need("password", "请输入服务密码");
                    // Any non-empty service password is accepted, and the item is recorded in
                    // doneItems without contacting any carrier. This is the only place in the
                    // service that finishes operator_verify, apart from setItemDone.
                    r.user.doneItems.add("operator_verify");
                    title = "运营商认证成功";
                    break;
                case "bindCard": {
                    Order o = ownOrder(r);
                    if (!params.containsKey("card_no") && !params.containsKey("phone")) {
                        return form(action, "绑定银行卡", params, "card_no", "银行卡号", "phone", "预留手机号");
                    }
                    String cardNo = r.need("card_no", "请输入银行卡号").replace(" ", "");
                    if (!cardNo.matches("\\d{10,19}")) {
                        throw new ApiError("银行卡号不正确");
                    }
                    r.need("phone", "请输入预留手机号");
                    String phone = mobile(r, "phone");
                    if (findCard(r.user, cardNo) != null) {
                        throw new ApiError("该银行卡已绑定");
                    }
                    addCard(r.user, o, cardNo, phone);
                    title = "绑卡成功";
                    break;
                }
                case "confirmLoan": {
                    Order o = ownOrder(r);
                    Card c = o.cardNo != null ? findCard(r.user, o.cardNo) : lastCard(r.user);
                    if (c == null) {
                        throw new ApiError("请先绑定银行卡");
                    }
                    loan(o, c);
                    title = "借款确认成功";
                    break;
                }
                case "repay":
                    repay(ownOrder(r));
                    title = "还款成功";
                    break;
                default:
                    return null;
            }
        } catch (ApiError e) {
            return html(e.getMessage(), "<p>" + e.getMessage() + "</p>");
        }
        return html(title, "<p>" + title + "</p><p><a href=\"" + base + "index/page/done?success=1\">完成</a></p>");
    }

    /** A form posting the page's own params (hidden) and the given fields back to h5/<action>. */
    private String form(String action, String title, Map<String, String> params, String... namesAndLabels) {
        StringBuilder body = new StringBuilder("<form method=\"post\" action=\"" + base + "h5/" + action + "\">");
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append("<input type=\"hidden\" name=\"").append(escape(e.getKey()))
                    .append("\" value=\"").append(escape(e.getValue())).append("\">");
        }
        for (int i = 0; i < namesAndLabels.length; i += 2) {
            String type = namesAndLabels[i].equals("password") ? "password" : "text";
            body.append("<p>").append(namesAndLabels[i + 1]).append(" <input type=\"").append(type)
                    .append("\" name=\"").append(namesAndLabels[i]).append("\"></p>");
        }
        return html(title, body.append("<p><button type=\"submit\">提交</button></p></form>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET index.php/index/page/<name>: agreements, articles, message details and other plain pages. */
    synchronized String page(String name, Map<String, String> params) {
        Req r = new Req(params);
        String title;
        // Agreement, authorization and done pages get only this fixed sentence, with no agreement
        // text. The contract page shows just the order number, and the register page shows just
        // the channel code, neither checked against stored data. Only article and msg read real
        // state, and an unknown id keeps the default title.
        String body = "<p>本页面由测试服务器提供。</p>";
        switch (name) {
            case "agreement": title = "借款协议"; break;
            case "authorize": title = "个人信息授权书"; break;
            case "contract": title = "借款合同"; body = "<p>订单编号：" + r.get("order_no") + "</p>"; break;
            case "register": title = "产品注册"; body = "<p>" + r.get("channel_code") + "</p>"; break;
            case "done": title = "完成"; break;
            case "article": {
                title = "文章";
                for (JsonElement e : catalog.array("articles")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.get("id"))) {
                        title = e.getAsJsonObject().get("post_title").getAsString();
                    }
                }
                break;
            }
            case "msg": {
                title = "消息详情";
                for (User u : users.values()) {
                    for (Msg m : u.messages) {
                        if (String.valueOf(m.id).equals(r.get("id"))) {
                            title = m.type;
                            body = "<p>" + m.desc + "</p><p>" + m.time + "</p>";
                        }
                    }
                }
                break;
            }
            default:
                return null;
        }
        return html(title, body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ====================================================================== test access (BackendServer)

    synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    synchronized String addUser(String mobile, String plainPassword) {
        User u = users.get(mobile);
        if (u == null) {
            u = newUser(mobile, plainPassword);
        }
        return u.token;
    }

    synchronized void setItemDone(String mobile, String code, boolean done) {
        User u = users.get(mobile);
        if (done) {
            u.doneItems.add(code);
        } else {
            u.doneItems.remove(code);
        }
    }

    synchronized List<String> orderNos(String mobile) {
        List<String> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user.mobile.equals(mobile)) {
                list.add(o.orderNo);
            }
        }
        return list;
    }

    synchronized int orderStatus(String orderNo) {
        reviewDueOrders();
        Order o = orders.get(orderNo);
        return o == null ? 0 : o.status;
    }

    synchronized void setOrderStatus(String orderNo, int status) {
        Order o = orders.get(orderNo);
        o.status = status;
        if ((status == 10 || status == 11) && o.plan == null) {
            makePlan(o);
        }
    }

    synchronized void reviewOrder(String orderNo, boolean approve) {
        Order o = orders.get(orderNo);
        if (o != null && o.status == 2) {
            review(o, approve);
        }
    }

    synchronized List<String> cardNos(String mobile) {
        List<String> list = new ArrayList<>();
        User u = users.get(mobile);
        if (u != null) {
            for (Card c : u.cards) {
                list.add(c.cardNo);
            }
        }
        return list;
    }

    synchronized String userField(String mobile, String field) {
        User u = users.get(mobile);
        if (u == null) {
            return null;
        }
        switch (field) {
            case "uid": return u.uid;
            case "token": return u.token;
            case "salt": return u.salt;
            case "pwd_md5": return u.pwdMd5;
            case "device_info": return u.deviceInfo;
            case "idcard_status": return String.valueOf(u.idcardStatus);
            default:
                if (field.startsWith("photo_")) {
                    return u.photos.get(field.substring(6));
                }
                if (field.startsWith("upload_")) {
                    return u.uploads.get(field.substring(7));
                }
                return u.info.get(field);
        }
    }

    synchronized int noteCount(String mobile) {
        User u = users.get(mobile);
        return u == null ? 0 : u.notes.size();
    }

    // ====================================================================== helpers

    private User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject product(Req r) {
        JsonObject p = catalog.product(r.get("channel_code"));
        if (p == null) {
            throw new ApiError("产品不存在");
        }
        return p;
    }

    private static String mobile(Req r, String key) {
        String mobile = r.get(key);
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        return mobile;
    }

    private static long number(String value, String message) {
        try {
            long n = (long) Double.parseDouble(value.replaceAll("[^0-9.]", ""));
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw new ApiError(message);
    }

    private static int unitDays(int unit) {
        return unit == 1 ? 1 : unit == 2 ? 7 : 30;
    }

    private static String durationText(int duration, int unit) {
        return duration + (unit == 1 ? "天" : unit == 2 ? "周" : "个月");
    }

    /** rate is per day in units of 0.01% (5 = 日息0.05%). */
    private static long interestCents(long money, int rate, int duration, int unit) {
        return money * 100 * rate * duration * unitDays(unit) / 10000;
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String tail(String cardNo) {
        return cardNo.substring(Math.max(0, cardNo.length() - 4));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    private static List<?> pageSlice(List<?> all, int page, int first, int next) {
        int from = page == 1 ? 0 : first + (page - 2) * next;
        int to = from + (page == 1 ? first : next);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(to, all.size()));
    }

    /** Page 1 holds `first` rows, later pages `next`; current_page echoes the request. */
    private static Map<String, Object> paged(List<?> all, int page, int first, int next, String listKey, List<Object> rows) {
        int rest = Math.max(0, all.size() - first);
        int total = 1 + (rest + next - 1) / next;
        return obj("current_page", page, "total_page", total, listKey, rows);
    }

    private static Map<String, Object> bean(int status, String msg) {
        return bean(status, msg, "");
    }

    /** StatusAndMessageBean. */
    private static Map<String, Object> bean(int status, String msg, String url) {
        return obj("status", status, "code", OK, "msg", msg, "message", msg, "url", url);
    }

    private static Reply ok(Object data, String message) {
        return new Reply(data, message);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String md5(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format(Locale.ROOT, "%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
