/*
 * Checks how API posts requests and handles failures, using an HttpServer on a free loopback port
 * that is started before each test and stopped after it. The handler records the last path and
 * body it received. Settings points the web service at this server with a one-second timeout, so
 * the paths that sleep 2.5 s outlast the timeout. The tests show that the arguments go as one JSON
 * object, that a timeout is thrown by transferCredit but becomes null from getConfig, and that an
 * HTTP 500 gives null.
 */
package main;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * API against a local endpoint: /login answers, /transferCredit and /getConfig answer after the
 * timeout, everything else fails with HTTP 500.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APITest {
    private HttpServer server;
    /**
     * These are volatile because the handler writes them on the server's pool threads and the test
     * thread reads them.
     */
    private volatile String lastPath;
    private volatile String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when Settings gets the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastBody = StreamUtils.convertStreamToString(exchange.getRequestBody());
            int status = 500;
            byte[] answer = new byte[0];
            if (lastPath.equals("/login")) {
                status = 200;
                answer = "{\"RespCode\":0,\"Balance\":\"4.50\"}".getBytes("UTF-8");
            } else if (lastPath.equals("/transferCredit") || lastPath.equals("/getConfig")) {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException ignored) {
                }
            }
            // A length of -1 tells HttpServer that no body follows, which is used for the empty
            // 500 and timeout answers.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        // A cached pool gives each exchange its own thread, so a handler that is sleeping does not
        // hold up the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();

        Settings.init(RuntimeEnvironment.getApplication());
        Settings.setString(Settings.Keys.URL_WEB_SERVICE, "http://127.0.0.1:" + server.getAddress().getPort());
        // One second is below the handler's 2500 ms sleep, so those calls time out on the client
        // side.
        Settings.setString(Settings.Keys.WS_TIME_OUT_SECONDS, "1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postsTheArgumentsAsOneJsonObjectToTheMethodAndReturnsTheAnswer() throws Exception {
        JSONObject result = API.login("447700900123", "PAN1", "REG1", "1.2.1", "1.0");

        assertEquals(0, APIResult.respCode(result));
        assertEquals("4.50", APIResult.balance(result));
        assertEquals("/login", lastPath);
        JSONObject sent = new JSONObject(lastBody);
        // Exactly five keys, so nothing beyond the five arguments is sent.
        assertEquals(5, sent.length());
        assertEquals("447700900123", sent.getString("cli"));
        assertEquals("PAN1", sent.getString("pan"));
        assertEquals("REG1", sent.getString("registrationId"));
        assertEquals("1.2.1", sent.getString("configFileVer"));
        assertEquals("1.0", sent.getString("rateTableVer"));
    }

    @Test
    public void aTimeoutThrowsWhereDeclaredAndGivesNullElsewhere() {
        try {
            API.transferCredit("REG1", "447700900123", "+447700900124", "1.0", 5.0);
            fail("transferCredit must throw TimeoutException");
        } catch (TimeoutException expected) {
        }
        assertNull(API.getConfig("447700900123", "1.2.1", "REG1"));
    }

    @Test
    public void aServerErrorGivesNull() throws Exception {
        // Neither getRates nor sendDebugLog has a special path, so both get a 500 with no body.
        assertNull(API.getRates("447700900123", "1.0", "REG1"));
        assertNull(API.sendDebugLog("447700900123", "HS1", "REG1", "bG9n", 1L));
    }
}
