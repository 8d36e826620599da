// Stand-in for the backend server (it can't be had here): a small working replacement that
// answers the paths of UserAPI and API on 127.0.0.1, keeping accounts, codes and tokens in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Replies are {"code":0,"msg":...,"data":...}, or a non-zero code with a message. Run alone, main
 * reads the settings backend.port (8080) and backend.configDir (src/main/assets); the config of a
 * channel is configDir/config&lt;channel&gt;.json, read when asked for.
 */
public class StandInBackend {
    private static final int CODE_REGISTER = 1;
    private static final int CODE_RESET = 3;
    private static final int CODE_REBIND = 4;

    private final HttpServer server;
    /** where config<channel>.json files are read from */
    public String configDir;
    private final SecureRandom random = new SecureRandom();
    /** account (mobile or email) -> password */
    public final Map<String, String> accounts = new HashMap<>();
    /** token -> account */
    public final Map<String, String> tokens = new HashMap<>();
    /** "type:account" -> code */
    private final Map<String, String> codes = new HashMap<>();
    /** account or device id -> what was bound or registered for it */
    public final Map<String, JsonObject> equipment = new HashMap<>();
    /** account -> the reason given when it was logged off */
    public final Map<String, String> logOffReasons = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(Integer.getInteger("backend.port", 8080),
                System.getProperty("backend.configDir", "src/main/assets"));
        System.out.println("stand-in backend on " + backend.url());
    }

    public static StandInBackend start(int port, String configDir) throws IOException {
        return new StandInBackend(port, configDir);
    }

    private StandInBackend(int port, String configDir) throws IOException {
        this.configDir = configDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last code sent to account for type, as the user would read it in the SMS or email.
     */
    public synchronized String codeFor(String account, int type) {
        return codes.get(type + ":" + account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                reply = answer(exchange, body);
            }
        } catch (RuntimeException | IOException e) {
            reply = fail(400, "bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange exchange, JsonObject body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("x-amazing-token");
        String account = token == null ? null : tokens.get(token);
        switch (path) {
            case "/data-center/api/v1/channel/init/config":
                String channel = exchange.getRequestHeaders().getFirst("x-findlinked-channel");
                byte[] config = Files.readAllBytes(Paths.get(configDir, "config" + channel + ".json"));
                return ok(JsonParser.parseString(new String(config, StandardCharsets.UTF_8)));
            case "/data-center/authentication/code/email":
                return sendCode(text(body, "email"), text(body, "type"));
            case "/data-center/authentication/code/mobile":
                return sendCode(text(body, "mobile"), text(body, "type"));
            case "/user-center/register/api/v1/mobile":
                if (!checkCode(text(body, "mobile"), CODE_REGISTER, text(body, "code"))) {
                    return fail(1003, "wrong code");
                }
                return register(text(body, "mobile"), text(body, "pwd"));
            case "/user-center/register/api/v1/email":
                return register(text(body, "email"), text(body, "pwd"));
            case "/user-center/login/api/v1/mobile/password":
                return login(text(body, "mobile"), text(body, "pwd"));
            case "/user-center/login/api/v1/email/password":
                return login(text(body, "email"), text(body, "pwd"));
            case "/user-center/login/api/v1/wechat":
                return thirdLogin("wechat:" + text(body, "code"));
            case "/user-center/login/api/v1/facebook":
                return thirdLogin("facebook:" + text(body, "userId"));
            case "/user-center/account/api/v1/update/password/email/code":
                return resetPassword(text(body, "email"), text(body, "pwd"), text(body, "code"));
            case "/user-center/account/api/v1/update/password/mobile/code":
                return resetPassword(text(body, "mobile"), text(body, "pwd"), text(body, "code"));
            case "/api/v1/equipment/register":
                equipment.put(text(body, "deviceId"), body);
                return ok(null);
            default:
                return answerSignedIn(path, body, account);
        }
    }

    private JsonObject answerSignedIn(String path, JsonObject body, String account) {
        if (!isAccountPath(path)) {
            return fail(404, "no such path");
        }
        if (account == null) {
            return fail(401, "please log in again");
        }
        switch (path) {
            case "/user-center/account/api/v1/update/password":
                if (!accounts.get(account).equals(text(body, "oldPwd"))) {
                    return fail(1004, "wrong old password");
                }
                accounts.put(account, text(body, "pwd"));
                return ok(null);
            case "/user-center/account/api/v1/mobile/replace":
                return replaceAccount(account, text(body, "newMobile"), text(body, "code"));
            case "/user-center/account/api/v1/replace/email":
                return replaceAccount(account, text(body, "newEmail"), text(body, "code"));
            case "/user-center/account/api/v1/logoff":
                accounts.remove(account);
                tokens.values().removeIf(account::equals);
                logOffReasons.put(account, text(body, "logOffReason"));
                return ok(null);
            case "/datacenter/api/v1/equipment/bind":
                equipment.put(account, body);
                return ok(null);
            default:
                return fail(404, "no such path");
        }
    }

    private static boolean isAccountPath(String path) {
        return path.startsWith("/user-center/account/") || path.equals("/datacenter/api/v1/equipment/bind");
    }

    private JsonObject sendCode(String account, String type) {
        int kind = Integer.parseInt(type);
        boolean taken = accounts.containsKey(account);
        if ((kind == CODE_REGISTER || kind == CODE_REBIND) && taken) {
            return fail(1001, "this account is taken");
        }
        if (kind == CODE_RESET && !taken) {
            return fail(1002, "no such account");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + account, code);
        System.out.println("stand-in backend: to " + account + ": your code is " + code);
        return ok(null);
    }

    private boolean checkCode(String account, int type, String code) {
        return code != null && code.equals(codes.remove(type + ":" + account));
    }

    private JsonObject register(String account, String pwd) {
        if (account == null || account.isEmpty() || pwd == null || pwd.isEmpty()) {
            return fail(1005, "account and password are needed");
        }
        if (accounts.containsKey(account)) {
            return fail(1001, "this account is taken");
        }
        accounts.put(account, pwd);
        return signIn(account);
    }

    private JsonObject login(String account, String pwd) {
        if (!accounts.containsKey(account)) {
            return fail(1002, "no such account");
        }
        if (!accounts.get(account).equals(pwd)) {
            return fail(1006, "wrong password");
        }
        return signIn(account);
    }

    private JsonObject thirdLogin(String account) {
        if (!accounts.containsKey(account)) {
            accounts.put(account, UUID.randomUUID().toString());
        }
        return signIn(account);
    }

    private JsonObject resetPassword(String account, String pwd, String code) {
        if (!checkCode(account, CODE_RESET, code)) {
            return fail(1003, "wrong code");
        }
        accounts.put(account, pwd);
        return ok(null);
    }

    private JsonObject replaceAccount(String account, String newAccount, String code) {
        if (!checkCode(newAccount, CODE_REBIND, code)) {
            return fail(1003, "wrong code");
        }
        if (accounts.containsKey(newAccount)) {
            return fail(1001, "this account is taken");
        }
        accounts.put(newAccount, accounts.remove(account));
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(account)) {
                entry.setValue(newAccount);
            }
        }
        return ok(null);
    }

    private JsonObject signIn(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("userToken", token);
        return ok(data);
    }

    private static String text(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
