/*
 * Calls BaseApi, UserAPI and API directly, with one INetResult whose callbacks store the outcome
 * in success and failure; await polls until one of them is set. The first test walks the failure
 * paths in turn: a refused call, a bad upload path, a body from a local server that is not JSON,
 * and an unreachable address. failure is reset to null before each call, so await waits for the
 * new answer instead of returning on the old one.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.melrifen.international.scooter.api.API;
import com.melrifen.international.scooter.api.BaseApi;
import com.melrifen.international.scooter.api.INetResult;
import com.melrifen.international.scooter.api.UserAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * BaseApi's answers: success, a non-zero code, an unreadable body and a network failure; and the
 * calls that no screen makes.
 */
public class NetworkTest extends AppTest {
    private String success;
    private String failure;

    private final INetResult result = new INetResult() {
        @Override
        public void succes(String value) {
            success = value;
        }

        @Override
        public void fail(String msg) {
            failure = msg;
        }
    };

    private void await() {
        waitFor(() -> success != null || failure != null);
    }

    @Test
    public void nonZeroCodesUnreadableBodiesAndNetworkFailuresAreFailures() throws Exception {
        // Unlike bindSendsOnlyTheGivenFieldsForTheSignedInAccount, this call saves no token first,
        // and the refusal message is passed to fail as it stands.
        BaseApi.delete("/user-center/account/api/v1/logoff", result);
        await();
        assertEquals("please log in again", failure);

        failure = null;
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        BaseApi.postFile("/no/such/path", photo.getPath(), result);
        await();
        assertFalse(failure.isEmpty());

        // Port 0 lets the system pick a free port. The server answers 200 with HTML, so the
        // transport succeeds and only reading the body fails, which BaseApi reports as error.
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        garbage.start();
        // The scooter.api property points the calls that follow at this local server.
        System.setProperty("scooter.api", "http://127.0.0.1:" + garbage.getAddress().getPort());
        failure = null;
        BaseApi.get("/data-center/api/v1/channel/init/config", result);
        await();
        assertEquals("error", failure);
        garbage.stop(0);

        // Port 1 on loopback normally has no listener, so the connection itself fails and success
        // must stay null.
        System.setProperty("scooter.api", "http://127.0.0.1:1");
        failure = null;
        BaseApi.post("/user-center/login/api/v1/mobile/password", result);
        await();
        assertNotNull(failure);
        assertEquals(null, success);
    }

    @Test
    public void bindSendsOnlyTheGivenFieldsForTheSignedInAccount() {
        backend.tokens.put("a-token", "13800000000");
        backend.accounts.put("13800000000", "secret1");
        com.melrifen.international.scooter.utils.SPUtils.save("KEY_token", "a-token");
        // Of the nine arguments, the nulls and the empty string are left out, and the five
        // non-empty values become the five fields. The result is filed under the account that owns
        // a-token.
        UserAPI.bind(null, "HH-A10", "", "scooter", "Shenzhen", null, "HH-A10", null, "C0:FF:EE:00:00:01", result);
        await();
        assertNotNull(success);
        assertEquals("{\"equipName\":\"HH-A10\",\"city\":\"Shenzhen\",\"mac\":\"C0:FF:EE:00:00:01\",\"macName\":\"HH-A10\",\"type\":\"scooter\"}",
                backend.equipment.get("13800000000").toString());
    }

    @Test
    public void postInitRegistersTheDevice() {
        API.postInit(app, "auth-key", result);
        await();
        assertNotNull(success);
        // The registration is read back from backend.equipment and must name the android client.
        assertEquals("android", backend.equipment.get("").get("client").getAsString());
    }
}
