// Stand-in for the loan app's backend server (not available here): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) serving the app's 49 backend paths under /index.php/
// with in-memory state, the H5 pages those replies link to, and an object store for the Aliyun OSS SDK
// (any path outside /index.php/). Tests start it in-process; main() runs it by hand.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String API_PREFIX = "/index.php/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class StoredObject {
        final byte[] bytes;
        final String contentType;
        final String etag;

        StoredObject(byte[] bytes, String contentType, String etag) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final LoanService service;
    /** OSS objects by key (the bucket is not part of the key). */
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        service = new LoanService(host, host + API_PREFIX);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>/index.php/ */
    public String baseUrl() {
        return ossEndpoint() + API_PREFIX;
    }

    /** http://127.0.0.1:<port>, the endpoint for the OSS client. */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening: " + backend.baseUrl() + " (OSS endpoint " + backend.ossEndpoint() + ")");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- toggles

    /** version_market: a market under review gets the vest UI (failed reply); a known market the loan UI (status 1). */
    public void setMarketUnderReview(String market, boolean underReview) {
        if (underReview) {
            service.marketsUnderReview.add(market);
        } else {
            service.marketsUnderReview.remove(market);
            service.knownMarkets.add(market);
        }
    }

    /** androidversion: the latest version (default 1.0, the app's own). */
    public void setLatestVersion(double version) {
        service.latestVersion = version;
    }

    /** cardList is_h5: "添加银行卡" opens the H5 bind page (default false). */
    public void setBindCardH5(boolean h5) {
        service.bindCardH5 = h5;
    }

    /** cardList/cardInfo is_need_sms: binding needs an SMS code to the card's phone (default true). */
    public void setBindCardNeedSms(boolean needSms) {
        service.bindCardNeedSms = needSms;
    }

    /** orderList is_jump_h5 for orders in 待确认: confirm the loan on the H5 page (default false). */
    public void setConfirmLoanH5(boolean h5) {
        service.confirmLoanH5 = h5;
    }

    /** showRepayment is_h5: repay on the H5 page (default false). */
    public void setRepayH5(boolean h5) {
        service.repayH5 = h5;
    }

    /** Orders in 待审核 are reviewed this long after submission (default 3000 ms); negative: only by reviewOrder. */
    public void setReviewDelayMillis(long millis) {
        service.reviewDelayMillis = millis;
    }

    /** checkUser answers 500 (not qualified) for this product. */
    public void setProductRejected(String channelCode, boolean rejected) {
        if (rejected) {
            service.rejectedProducts.add(channelCode);
        } else {
            service.rejectedProducts.remove(channelCode);
        }
    }

    // ---------------------------------------------------------------- state for tests

    /** The last SMS code sent to a mobile (login, register, change password, bank card), or null. */
    public String lastSmsCode(String mobile) {
        return service.lastSmsCode(mobile);
    }

    /** Registers a user directly (password plain, may be null) and returns its token; an existing user keeps its data. */
    public String addUser(String mobile, String password) {
        return service.addUser(mobile, password);
    }

    /** A stored user value: uid, token, salt, pwd_md5, device_info, idcard_status, name, idcard, work_type,
     *  education, pro, city, dist, address, face_info, link, emergency_name_1..., photo_1..3, upload_<key>. */
    public String userField(String mobile, String field) {
        return service.userField(mobile, field);
    }

    /** Marks an auth item (basicinfo_verify, contract_verify, upload_verify, operator_verify) done or not. */
    public void setAuthItemDone(String mobile, String rzCode, boolean done) {
        service.setItemDone(mobile, rzCode, done);
    }

    public List<String> orderNos(String mobile) {
        return service.orderNos(mobile);
    }

    /** 2 待审核, 5 待绑卡, 6 待确认, 7 失败, 10 逾期, 11 待还款, 96 已完成; 0 for no such order. */
    public int orderStatus(String orderNo) {
        return service.orderStatus(orderNo);
    }

    public void setOrderStatus(String orderNo, int status) {
        service.setOrderStatus(orderNo, status);
    }

    /** Reviews an order in 待审核 now. */
    public void reviewOrder(String orderNo, boolean approve) {
        service.reviewOrder(orderNo, approve);
    }

    public List<String> cardNos(String mobile) {
        return service.cardNos(mobile);
    }

    public int noteCount(String mobile) {
        return service.noteCount(mobile);
    }

    /** The bytes PUT to the object store under this key, or null. */
    public byte[] storedObject(String key) {
        StoredObject stored = objects.get(key);
        return stored == null ? null : stored.bytes.clone();
    }

    public List<String> storedObjectKeys() {
        return new ArrayList<>(objects.keySet());
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // The OSS SDK sends "//<key>" for an IP endpoint, which URI.getPath() reads as a host.
            String raw = ex.getRequestURI().toString().split("\\?")[0];
            String path = "/" + URLDecoder.decode(raw.replaceFirst("^/+", ""), StandardCharsets.UTF_8);
            String method = ex.getRequestMethod();
            if (path.startsWith(API_PREFIX)) {
                api(ex, path.substring(API_PREFIX.length()));
            } else {
                objectStore(ex, path.substring(1), method);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = params(ex);
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("h5/") || lower.startsWith("index/page/")) {
            String html = lower.startsWith("h5/") ? service.h5(path.substring(3), params)
                    : service.page(path.substring("index/page/".length()), params);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply = service.handle(path, params, ex.getRequestHeaders().getFirst("token"));
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = LoanService.obj("code", 404, "message", "接口不存在", "msg", "接口不存在", "data", null);
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("code") + " " + reply.get("message"));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Query string, form body or JSON body; a bizdata/hizdata JSON field is merged in. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || body.trim().startsWith("{")) {
            mergeJson(body, params);
        } else {
            form(body, params);
        }
        for (String key : new String[]{"bizdata", "hizdata"}) {
            if (params.containsKey(key)) {
                mergeJson(params.remove(key), params);
            }
        }
        return params;
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    private static void mergeJson(String text, Map<String, String> params) {
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing to merge
        }
    }

    // ---------------------------------------------------------------- object store (Aliyun OSS SDK)

    /**
     * PUT stores an object, GET and HEAD read it back. With an IP endpoint the OSS SDK puts the object key
     * alone in the path.
     */
    private void objectStore(HttpExchange ex, String key, String method) throws IOException {
        Headers headers = ex.getResponseHeaders();
        headers.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        headers.set("Server", "AliyunOSS");
        if (method.equals("PUT")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String etag = "\"" + md5Hex(bytes) + "\"";
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, new StoredObject(bytes, type == null ? "application/octet-stream" : type, etag));
            System.out.println("[oss] PUT " + key + " (" + bytes.length + " bytes)");
            headers.set("ETag", etag);
            headers.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(bytes)));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        StoredObject stored = objects.get(key);
        if (stored == null || !(method.equals("GET") || method.equals("HEAD"))) {
            String code = stored == null ? "NoSuchKey" : "MethodNotAllowed";
            send(ex, stored == null ? 404 : 405, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                    + code + "</Code><Message>" + code + "</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        headers.set("ETag", stored.etag);
        headers.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(stored.bytes)));
        headers.set("Content-Type", stored.contentType);
        if (method.equals("HEAD")) {
            headers.set("Content-Length", String.valueOf(stored.bytes.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, stored.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(stored.bytes);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    private static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
