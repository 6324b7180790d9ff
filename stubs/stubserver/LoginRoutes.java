// Stand-in for the login API (/auth/...), which cannot be had: accounts (phone, e-mail, password, profile, avatar,
// third-party bindings) in memory, SMS and e-mail codes it issues and checks, a picture captcha after too many SMS
// sends (304072), access and refresh tokens with expiry, work orders, cancellation and the cancellation agreement.
// Every call must carry the HMAC Authorization header of OrderApi.buildHmacHeaders. A refused call is answered with
// a non-2xx status and {"code", "message"}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All state is static and changed only while holding the class lock. handle checks the signature
 * and reads the body outside that lock, and route runs inside it.
 */
public final class LoginRoutes {
    /** Codes the app reads. */
    public static final int NEED_CAPTCHA = 304072;
    /**
     * WORK_ORDER refuses any sign-in of a blocked account. BIND_PHONE and NEED_EMAIL answer a
     * third-party sign-in whose open id is not yet bound.
     */
    public static final int WORK_ORDER = 304025;
    public static final int BIND_PHONE = 304026;
    public static final int NEED_EMAIL = 304017;
    /** Codes whose message the app only shows. */
    public static final int WRONG_CODE = 304001;
    public static final int WRONG_PASSWORD = 304002;
    public static final int NO_ACCOUNT = 304003;
    /**
     * Sent with HTTP 401 for a missing, unknown or expired access token, and for an unknown
     * refresh token.
     */
    public static final int TOKEN_EXPIRED = 304004;
    public static final int ACCOUNT_EXISTS = 304005;
    /**
     * Used as both the HTTP status and the body code when the signature check fails.
     */
    public static final int BAD_SIGNATURE = 401;
    /** SMS sends to one phone allowed before the picture captcha is asked for. */
    public static final int SMS_BEFORE_CAPTCHA = 3;
    /** Life of an access token, in seconds; tests may shorten it. */
    public static long tokenLifeSeconds = 7200;

    /** One account; the profile fields carry the values the app reads back. */
    public static final class Account {
        public final String id;
        /**
         * An empty string means unset. findAccount compares these fields directly and userJson
         * writes them directly, so they are never null.
         */
        public String phone = "";
        public String email = "";
        public String password = "";
        public String nickname = "";
        public String avatar = "";
        public long birthday;
        /**
         * These defaults are what userJson reports until a PUT to /auth/user/info changes them.
         */
        public int birthTimezone = 13;
        public int gender = 2;
        public int job;
        public int marriage = 3;
        /** Set by a test: every sign-in of this account is refused with 304025 (work order). */
        public boolean blocked;
        /** platform ("wechat", "qq", "sina", "facebook", "google") -> open id. */
        public final Map<String, String> third = new LinkedHashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    /**
     * Pairs an access token with its account, its expiry in epoch milliseconds and the refresh
     * token issued with it.
     */
    private static final class Token {
        final Account account;
        final long expiresAt;
        final String refresh;

        Token(Account account, long expiresAt, String refresh) {
            this.account = account;
            this.expiresAt = expiresAt;
            this.refresh = refresh;
        }
    }

    /**
     * Keyed by account id. Insertion order decides which account findAccount and byThird return
     * first.
     */
    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** phone or e-mail -> the code last sent to it. */
    public static final Map<String, String> codes = new LinkedHashMap<>();
    /**
     * Counts SMS codes sent to each phone. Only reset() clears it, so a phone stays past the
     * captcha threshold for every later send.
     */
    private static final Map<String, Integer> smsSends = new LinkedHashMap<>();
    /** captcha uuid -> its text. */
    public static final Map<String, String> captchas = new LinkedHashMap<>();
    /**
     * Expired entries are never purged; user() ignores them. A refresh removes the old entry.
     */
    private static final Map<String, Token> tokens = new LinkedHashMap<>();
    /** Work orders and push registrations received, as their form fields. */
    public static final List<Map<String, String>> workOrders = new ArrayList<>();
    public static final List<Map<String, String>> pushRegistrations = new ArrayList<>();
    /** Size in bytes of each avatar uploaded. */
    public static final List<Integer> avatarUploads = new ArrayList<>();
    /**
     * Unseeded, so codes, tokens and captcha texts change on every run. Tests read them through
     * codeFor and the public maps.
     */
    private static final Random random = new Random();
    /**
     * The first account gets id "1001". reset() does not rewind this counter, so ids stay distinct
     * across resets in one process.
     */
    private static int nextId = 1;

    /** A 1x1 PNG: the captcha picture. */
    private static final String CAPTCHA_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private LoginRoutes() {
    }

    /**
     * Resetting first gives a fresh state on each install. The "/auth/" prefix is longer than
     * LogRoutes' "/", so ApiServer picks this handler for those paths.
     */
    public static synchronized void install() {
        reset();
        ApiServer.register("/auth/", LoginRoutes::handle);
    }

    /** Back to no accounts, codes, tokens or records. */
    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        smsSends.clear();
        captchas.clear();
        tokens.clear();
        workOrders.clear();
        pushRegistrations.clear();
        avatarUploads.clear();
        // Restores the default token life, so a life shortened by one test does not carry into the
        // next.
        tokenLifeSeconds = 7200;
    }

    /** A test's own account. */
    public static synchronized Account addAccount(String phone, String email, String password) {
        Account account = new Account(String.valueOf(1000 + nextId++));
        // A null argument becomes "", which keeps later equals calls and JSON output safe from
        // nulls.
        account.phone = phone == null ? "" : phone;
        account.email = email == null ? "" : email;
        account.password = password == null ? "" : password;
        accounts.put(account.id, account);
        return account;
    }

    public static synchronized Account findAccount(String phoneOrEmail) {
        // Rejecting null and "" stops an empty input from matching an account whose phone or
        // e-mail is empty.
        if (phoneOrEmail == null || phoneOrEmail.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (phoneOrEmail.equals(a.phone) || phoneOrEmail.equals(a.email)) return a;
        }
        return null;
    }

    /** The code last sent to a phone or an e-mail address. */
    public static synchronized String codeFor(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    private static void handle(HttpExchange ex) throws IOException {
        // The signature is checked before anything else, so an unsigned call changes no state and
        // gets 401 with code 401.
        if (!ApiServer.checkHmac(ex, OrderRoutes.HMAC_USER, OrderRoutes.HMAC_SECRET)) {
            ApiServer.send(ex, 401, error(BAD_SIGNATURE, "签名错误"));
            return;
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        // The raw bytes are read once. A multipart avatar upload needs them as bytes, and every
        // other call parses them as a form.
        byte[] raw = ex.getRequestBody().readAllBytes();
        // A multipart body is passed as null so that params does not parse it as a form; only the
        // query is read.
        Map<String, String> p = ApiServer.params(ex, multipart ? null : new String(raw, StandardCharsets.UTF_8));
        // Without valid ciphertext this is an empty object, so str() later returns "" for every
        // field.
        JsonObject c = decrypt(p.get("ciphertext"));
        String accessToken = ex.getRequestHeaders().getFirst("access_token");
        String[] reply;
        synchronized (LoginRoutes.class) {
            reply = route(method + " " + path, p, c, accessToken, raw, type);
        }
        // reply holds the HTTP status as text, then the JSON body. Sending happens after the lock
        // is released.
        ApiServer.send(ex, Integer.parseInt(reply[0]), reply[1]);
    }

    private static String[] route(String call, Map<String, String> p, JsonObject c, String accessToken, byte[] raw, String type) {
        // The key is the exact method plus path. Any other path under /auth/ falls to the default
        // branch, which answers 404.
        switch (call) {
            case "POST /auth/sms": return sendSms(str(c, "phone"), p.get("uuid"), p.get("verify_code"));
            case "POST /auth/email": return issueCode(str(c, "email"));
            case "GET /auth/uuid": {
                // A repeated uuid overwrites the earlier captcha. The text is a four-digit number
                // from 1000 to 9999.
                String uuid = "u" + random.nextInt(1_000_000_000);
                captchas.put(uuid, String.valueOf(1000 + random.nextInt(9000)));
                JsonObject data = new JsonObject();
                data.addProperty("uuid", uuid);
                return ok(data);
            }
            case "GET /auth/verify/code": {
                // This only checks that the uuid is known and does not consume it. The picture is
                // the same for every text.
                if (!captchas.containsKey(p.get("uuid"))) return fail(400, WRONG_CODE, "图形验证码已失效");
                JsonObject data = new JsonObject();
                data.addProperty("image", "data:image/png;base64," + CAPTCHA_PNG);
                return ok(data);
            }
            case "GET /auth/user/registered":
                return findAccount(p.get("account")) != null ? ok(new JsonObject()) : fail(400, NO_ACCOUNT, "账号未注册");
            case "POST /auth/user/quick": return quick(str(c, "phone"), str(c, "password"), p.get("code"));
            case "POST /auth/user/password": {
                Account a = findAccount(str(c, "account"));
                if (a == null) return fail(400, NO_ACCOUNT, "账号不存在");
                // An empty stored password never matches, so an account made by code login cannot
                // sign in by password even when the password sent is empty.
                if (a.password.isEmpty() || !a.password.equals(str(c, "password"))) return fail(400, WRONG_PASSWORD, "密码错误");
                return signIn(a);
            }
            case "POST /auth/user": {
                String email = str(c, "email");
                // The code is consumed before the later checks, so a duplicate e-mail or
                // mismatched confirmation still uses it up. Success returns no token.
                if (!checkCode(email, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                if (findAccount(email) != null) return fail(400, ACCOUNT_EXISTS, "该邮箱已注册");
                if (!str(c, "password").equals(str(c, "password_confirmation"))) return fail(400, WRONG_PASSWORD, "两次密码不一致");
                addAccount(null, email, str(c, "password"));
                return ok(new JsonObject());
            }
            case "GET /auth/user/third": {
                Account a = byThird(p.get("register_type"), p.get("open_id"));
                // This only reports whether a binding exists and issues no token. Unbound facebook
                // or google ids need an e-mail, and other platforms need a phone.
                if (a != null) return a.blocked ? fail(400, WORK_ORDER, "账号异常，请提交工单") : ok(new JsonObject());
                boolean overseas = "facebook".equals(p.get("register_type")) || "google".equals(p.get("register_type"));
                return overseas ? fail(400, NEED_EMAIL, "请绑定邮箱") : fail(400, BIND_PHONE, "请绑定手机号");
            }
            case "POST /auth/user/third": return third(p, c);
            case "POST /auth/user/password/forget": {
                String account = str(c, "account");
                Account a = findAccount(account);
                // The account is checked before the code, so a request for an unknown account
                // leaves that code unused.
                if (a == null) return fail(400, NO_ACCOUNT, "账号不存在");
                if (!checkCode(account, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                a.password = str(c, "password");
                return ok(new JsonObject());
            }
            case "POST /auth/user/password/reset": {
                Account a = user(accessToken);
                if (a == null) return expired();
                // A code sent to either the phone or the e-mail is accepted. checkCode returns
                // false at once for an empty field and consumes only a matching code.
                if (!checkCode(a.phone, p.get("code")) && !checkCode(a.email, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                if (!str(c, "password").equals(str(c, "password_confirmation"))) return fail(400, WRONG_PASSWORD, "两次密码不一致");
                a.password = str(c, "password");
                return ok(new JsonObject());
            }
            case "POST /auth/user/phone": {
                Account a = user(accessToken);
                if (a == null) return expired();
                String phone = str(c, "phone");
                if (!checkCode(phone, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                Account other = findAccount(phone);
                // Binding the account's own current phone again is allowed. Only a different owner
                // is refused.
                if (other != null && other != a) return fail(400, ACCOUNT_EXISTS, "该手机号已被绑定");
                a.phone = phone;
                return ok(new JsonObject());
            }
            case "POST /auth/user/email": {
                Account a = user(accessToken);
                if (a == null) return expired();
                String email = str(c, "email");
                if (!checkCode(email, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                Account other = findAccount(email);
                if (other != null && other != a) return fail(400, ACCOUNT_EXISTS, "该邮箱已被绑定");
                a.email = email;
                return ok(new JsonObject());
            }
            case "GET /auth/user/info": {
                Account a = user(accessToken);
                return a == null ? expired() : ok(userJson(a));
            }
            case "PUT /auth/user/info": {
                Account a = user(accessToken);
                if (a == null) return expired();
                if (c.has("nickname")) a.nickname = str(c, "nickname");
                // Only fields present in the ciphertext change. A non-numeric value throws
                // NumberFormatException, which ApiServer.dispatch answers with 500.
                if (c.has("gender")) a.gender = Integer.parseInt(str(c, "gender"));
                if (c.has("birthday")) a.birthday = Long.parseLong(str(c, "birthday"));
                if (c.has("birth_timezone")) a.birthTimezone = Integer.parseInt(str(c, "birth_timezone"));
                if (c.has("marriage")) a.marriage = Integer.parseInt(str(c, "marriage"));
                if (c.has("job")) a.job = Integer.parseInt(str(c, "job"));
                if (c.has("avatar")) a.avatar = str(c, "avatar");
                return ok(userJson(a));
            }
            case "POST /auth/user/avatar": {
                Account a = user(accessToken);
                if (a == null) return expired();
                // Only the byte length of the "file" part is kept; the picture itself is
                // discarded.
                int size = filePartSize(raw, type);
                if (size <= 0) return fail(400, 400, "请上传图片");
                avatarUploads.add(size);
                // The counter is shared by all accounts. If account 1001 makes the first upload
                // after a reset, the URL ends "1001-1.jpg", and the next upload by any account
                // ends "-2.jpg".
                a.avatar = "https://auth.example/avatar/" + a.id + "-" + avatarUploads.size() + ".jpg";
                return ok(userJson(a));
            }
            case "POST /auth/push/collect/v2": {
                if (user(accessToken) == null) return expired();
                // Records the plain form fields, not the decrypted ones.
                pushRegistrations.add(p);
                return ok(new JsonObject());
            }
            case "POST /auth/token/refresh": {
                // Removing during the loop is safe only because the method returns at once. The
                // old access token stops working even if it has not expired.
                for (Map.Entry<String, Token> e : tokens.entrySet()) {
                    if (e.getValue().refresh.equals(p.get("refresh_token"))) {
                        tokens.remove(e.getKey());
                        return ok(newToken(e.getValue().account));
                    }
                }
                // A missing refresh_token gives null, which equals() never matches, so the call
                // lands here.
                return fail(401, TOKEN_EXPIRED, "登录已失效，请重新登录");
            }
            case "GET /auth/common/agreement": {
                JsonObject data = new JsonObject();
                JsonArray content = new JsonArray();
                content.add("注销后，账号的个人资料、订单记录和已购服务将被删除且无法恢复。");
                content.add("注销前请确认账号内没有未完成的订单。");
                data.add("content", content);
                JsonObject foot = new JsonObject();
                foot.addProperty("title", "《账号注销协议》");
                foot.addProperty("desc", "点击确认即表示同意");
                foot.addProperty("url", "https://user-center.example/agreement/cancel");
                data.add("foot", foot);
                return ok(data);
            }
            case "POST /auth/user/cancellation": {
                // This call needs no access token. The account is the phone if the ciphertext has
                // one, otherwise the e-mail.
                String account = c.has("phone") ? str(c, "phone") : str(c, "email");
                Account a = findAccount(account);
                if (a == null) return fail(400, NO_ACCOUNT, "账号不存在");
                if (!checkCode(account, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
                accounts.remove(a.id);
                // The account's tokens are also dropped, so any request still holding one gets
                // expired().
                tokens.values().removeIf(t -> t.account == a);
                return ok(new JsonObject());
            }
            case "POST /auth/work": {
                // Copies the form fields and adds the decrypted phone ("" when absent). This call
                // needs no access token.
                Map<String, String> order = new LinkedHashMap<>(p);
                order.put("phone", str(c, "phone"));
                workOrders.add(order);
                return ok(new JsonObject());
            }
            default:
                return fail(404, 404, "not found");
        }
    }

    private static String[] sendSms(String phone, String uuid, String verifyCode) {
        // An empty phone is rejected before it is counted.
        if (phone.isEmpty()) return fail(400, 400, "请输入手机号");
        int sends = smsSends.getOrDefault(phone, 0);
        // With SMS_BEFORE_CAPTCHA = 3, sends 1 to 3 pass. Send 4 sees a count of 3 and needs a
        // captcha, and every later send needs a fresh one.
        if (sends >= SMS_BEFORE_CAPTCHA) {
            // The captcha is removed whether or not it matches, so each uuid allows one try.
            String expected = uuid == null ? null : captchas.remove(uuid);
            if (expected == null || !expected.equals(verifyCode)) return fail(400, NEED_CAPTCHA, "请输入图形验证码");
        }
        smsSends.put(phone, sends + 1);
        return issueCode(phone);
    }

    private static String[] issueCode(String to) {
        if (to.isEmpty()) return fail(400, 400, "请输入账号");
        // Six digits, from 100000 to 999999. A new code replaces the previous one, so only the
        // latest code is valid.
        codes.put(to, String.valueOf(100000 + random.nextInt(900000)));
        return ok(new JsonObject());
    }

    /** A code is good once. */
    private static boolean checkCode(String to, String code) {
        // A null or empty target never passes. A match is removed, so replaying the same code
        // fails.
        if (to == null || to.isEmpty() || code == null || !code.equals(codes.get(to))) return false;
        codes.remove(to);
        return true;
    }

    /** Code login (a new phone gets an account) or, with a password, phone registration. */
    private static String[] quick(String phone, String password, String code) {
        // The code is checked and consumed first. A password means registration, which fails if
        // the phone exists; without one, an unknown phone gets a new account.
        if (!checkCode(phone, code)) return fail(400, WRONG_CODE, "验证码错误");
        Account a = findAccount(phone);
        if (!password.isEmpty()) {
            if (a != null) return fail(400, ACCOUNT_EXISTS, "该手机号已注册");
            a = addAccount(phone, null, password);
        } else if (a == null) {
            a = addAccount(phone, null, null);
        }
        // Sign-in goes through signIn, so a blocked account is refused here too.
        return signIn(a);
    }

    private static String[] third(Map<String, String> p, JsonObject c) {
        String platform = p.get("register_type");
        String openId = p.get("open_id");
        // An open id already bound to an account signs in directly, with no code.
        Account a = byThird(platform, openId);
        if (a == null) {
            String account = c.has("phone") ? str(c, "phone") : str(c, "email");
            if (account.isEmpty()) {
                boolean overseas = "facebook".equals(platform) || "google".equals(platform);
                return overseas ? fail(400, NEED_EMAIL, "请绑定邮箱") : fail(400, BIND_PHONE, "请绑定手机号");
            }
            a = findAccount(account);
            // A known e-mail from the sign-in provider needs no code; a phone or a new e-mail does.
            if (p.get("code") != null || a == null) {
                if (!checkCode(account, p.get("code"))) return fail(400, WRONG_CODE, "验证码错误");
            }
            if (a == null) {
                // A new account takes the phone or the e-mail, whichever the ciphertext carried,
                // along with the nickname and avatar from the form.
                a = c.has("phone") ? addAccount(account, null, null) : addAccount(null, account, null);
                a.nickname = p.getOrDefault("nickname", "");
                a.avatar = p.getOrDefault("avatar", "");
            }
            // This replaces any earlier open id the account had for this platform.
            a.third.put(platform, openId);
        }
        return signIn(a);
    }

    private static Account byThird(String platform, String openId) {
        for (Account a : accounts.values()) {
            // A null open id never matches, so a call without open_id finds no account.
            if (openId != null && openId.equals(a.third.get(platform))) return a;
        }
        return null;
    }

    private static String[] signIn(Account a) {
        // Every sign-in route (password, code, third-party) passes through here, so blocked is
        // enforced on all of them.
        if (a.blocked) return fail(400, WORK_ORDER, "账号异常，请提交工单");
        return ok(newToken(a));
    }

    private static JsonObject newToken(Account a) {
        String access = "at-" + Long.toHexString(random.nextLong());
        String refresh = "rt-" + Long.toHexString(random.nextLong());
        // Expiry is now plus the life in milliseconds: 7200 s gives 7,200,000 ms. Earlier tokens
        // of the same account stay valid.
        tokens.put(access, new Token(a, System.currentTimeMillis() + tokenLifeSeconds * 1000, refresh));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        // Reported in seconds, unlike expiresAt.
        token.addProperty("expire_in", tokenLifeSeconds);
        token.addProperty("refresh_token", refresh);
        JsonArray scope = new JsonArray();
        scope.add("user");
        token.add("scope", scope);
        return token;
    }

    /** The account of a live access token, else null. */
    private static Account user(String accessToken) {
        Token t = accessToken == null ? null : tokens.get(accessToken);
        // The token is still accepted at exactly expiresAt and refused only after it.
        return t == null || t.expiresAt < System.currentTimeMillis() ? null : t.account;
    }

    private static String[] expired() {
        return fail(401, TOKEN_EXPIRED, "登录已失效，请重新登录");
    }

    private static JsonObject userJson(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("user_center_id", a.id);
        u.addProperty("avatar", a.avatar);
        u.addProperty("nickname", a.nickname);
        u.addProperty("birthday", a.birthday);
        u.addProperty("birth_timezone", a.birthTimezone);
        u.addProperty("gender", a.gender);
        u.addProperty("job", a.job);
        u.addProperty("marriage", a.marriage);
        u.addProperty("phone", a.phone);
        u.addProperty("email", a.email);
        // The phone is preferred, and the e-mail is used when no phone is set.
        u.addProperty("account", a.phone.isEmpty() ? a.email : a.phone);
        // 1 when any password is set, else 0. This tells a code-only account apart.
        u.addProperty("password_status", a.password.isEmpty() ? 0 : 1);
        u.addProperty("vip", "false");
        JsonObject extra = new JsonObject();
        JsonArray third = new JsonArray();
        // Bindings are listed in the order they were made.
        for (Map.Entry<String, String> e : a.third.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("bind_platform", e.getKey());
            t.addProperty("unique_id", e.getValue());
            third.add(t);
        }
        extra.add("third", third);
        u.add("extra", extra);
        return u;
    }

    /** Size of the multipart part named "file". */
    private static int filePartSize(byte[] raw, String type) {
        if (type == null || !type.contains("boundary=")) return -1;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so index differences equal byte counts.
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"file\"");
        if (part < 0) return -1;
        // If the blank line is missing, indexOf gives -1, and -1 + 4 = 3 fails the start < 4 test
        // below.
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        // For a part holding 5 bytes, end - start is 5.
        return start < 4 || end < 0 ? -1 : end - start;
    }

    /** The app's ciphertext: Base64 of AES/CBC/PKCS5Padding over a JSON object (oms.mmc.util.AesUtil's key). */
    private static JsonObject decrypt(String ciphertext) {
        if (ciphertext == null || ciphertext.isEmpty()) return new JsonObject();
        try {
            byte[] key = "abcdefghijklmnop".getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The same bytes serve as both key and IV.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        // A missing or JSON-null field gives "". Numbers come back as text, so a gender of 1
        // becomes "1", which the PUT branch parses back.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String[] ok(JsonObject data) {
        JsonObject body = new JsonObject();
        // Success is always HTTP 200 with code 0 and the payload under "data".
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", data);
        return new String[]{"200", body.toString()};
    }

    /**
     * Builds the error body shared by fail and the signature refusal in handle.
     */
    private static String error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body.toString();
    }

    private static String[] fail(int status, int code, String message) {
        // The status comes first, as handle expects in reply[0].
        return new String[]{String.valueOf(status), error(code, message)};
    }
}
