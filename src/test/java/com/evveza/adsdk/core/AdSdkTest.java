/*
 * Robolectric tests that drive the SDK against a local HTTP server. The test class is itself the
 * server handler, the InitListener and the game Runnable, so every callback appends a string to
 * events, which await polls while idling the main Looper. Response bodies come from the files map,
 * keyed by URL path without the leading slash, and each test seeds the init reply before calling
 * CoreApi.init.
 */
package com.evveza.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evveza.adsdk.core.d.DownloadListener;
import com.evveza.adsdk.core.d.DownloadTask;
import com.evveza.adsdk.listener.InitListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest implements InitListener, Runnable, HttpHandler {
    /**
     * Init reply template: the two %d fill install_app and is_allow, and pkg_list names x.app, the
     * package that installApp registers.
     */
    private static final String INIT = "{\"code\":0,\"install_app\":%d,\"is_allow\":%d,\"app_url\":\"\",\"box_ad_img\":\"\",\"pkg_list\":[\"x.app\"]}";
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    /**
     * This singleton is shared by every test, which is why setUp resets gameStarted.
     */
    private final CoreApi api = CoreApi.getInstance();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base ends with a slash so paths like init
        // can be appended directly.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        files.put("balance", "{\"code\":0,\"balance\":7}".getBytes());
        api.gameStarted = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Keeps only the digits of the header: "bytes=10-" gives offset 10, and a missing header
        // means 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
        } else {
            // An offset above zero gets a 206 with the remaining bytes: 16 bytes from offset 10
            // sends 6.
            exchange.sendResponseHeaders(from > 0 ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
        }
        exchange.close();
    }

    @Override
    public void onConfigLoaded() {
        events.add("config");
    }

    @Override
    public void onInitFinish(boolean success, String message) {
        events.add("finish:" + success + ":" + message);
    }

    @Override
    public void onBalance(int balance) {
        events.add("balance:" + balance);
    }

    @Override
    public void run() {
        events.add("game");
    }

    private boolean await(String event) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round checks the event text plus
        // whether the latest dialog is showing, then idles the main Looper so posted callbacks
        // run.
        for (int i = 0; i < 500; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ((events + " dialog:" + (dialog != null && dialog.isShowing())).contains(event)) {
                return true;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    private void init(String json, String event) throws InterruptedException {
        files.put("init", json.getBytes());
        api.init(activity, base, this);
        assertTrue(events.toString(), await(event));
    }

    private void installApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "x.app";
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    private static AlertDialog click(int button) {
        // Idling first lets a pending dialog appear, and idling afterwards runs the work the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void initLoadsConfigAndBalanceOrFails() throws Exception {
        installApp();
        init(String.format(INIT, 1, 1), "balance:7");
        // With x.app installed and install_app and is_allow both 1, init succeeds, a balance of 7
        // follows and no dialog appears.
        assertEquals(Arrays.asList("config", "finish:true:null", "balance:7"), events);
        assertNull(ShadowDialog.getLatestDialog());
        // Code 3 reports failure with the msg text, and a missing init file reports the 404 reason
        // phrase.
        init("{\"code\":3,\"msg\":\"bad\"}", "finish:false:bad");
        files.remove("init");
        api.init(activity, base, this);
        assertTrue(await("finish:false:Not Found"));

        // is_allow 0 shows a dialog whose positive button finishes the Activity.
        init(String.format(INIT, 0, 0), "dialog:true");
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterGameRunsGameOnceRetriesOrUpdates() throws Exception {
        init(String.format(INIT, 0, 1), "balance:7");
        events.clear();
        // Two calls produce a single game event, because entry only goes ahead the first time.
        api.enterGame(this);
        api.enterGame(this);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("game"), events);

        api.config.allowed = false;
        api.enterGame(this);
        // With allowed set to false, pressing the positive button replaces the dialog with a new
        // one that is showing.
        assertTrue(click(AlertDialog.BUTTON_POSITIVE) != ShadowDialog.getLatestDialog() && await("dialog:true"));

        files.put("app.apk", new byte[] {1, 2});
        api.config.appUrl = base + "app.apk";
        api.enterGame(this);
        // A non-empty appUrl shows a dialog that closes once the two-byte APK arrives, and then an
        // installer intent is started.
        assertTrue(await("dialog:true") && await("dialog:false"));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void installPromptDownloadsEntersWhenInstalledAndFinishes() throws Exception {
        // install_app 1 without x.app installed leaves a prompt dialog that hosts an
        // InstallPromptView.
        init(String.format(INIT, 1, 1), "balance:7");
        Dialog prompt = ShadowDialog.getLatestDialog();
        ViewGroup content = prompt.findViewById(android.R.id.content);
        InstallPromptView view = (InstallPromptView) content.getChildAt(0);
        view.getChildAt(0).performClick();
        // Clicking the first child opens a dialog whose negative button closes it.
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        installApp();
        api.gameRunnable = this;
        // Regaining focus after x.app is installed runs the game, and dismissing the prompt then
        // finishes the Activity.
        view.onWindowFocusChanged(true);
        assertTrue(await("game"));
        prompt.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsUntilBack() throws Exception {
        // A single byte is served as the ad image; the test only needs a dialog to appear and the
        // back key to close it.
        files.put("ad/interstitial.png", new byte[] {1});
        init(String.format(INIT, 0, 1), "balance:7");
        api.showInterstitial(activity);
        assertTrue(await("dialog:true"));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(await("dialog:false"));
    }

    private void download(File file, String event) throws InterruptedException {
        events.clear();
        new DownloadTask(base + "f", file.getPath(), new DownloadListener() {
            @Override
            public void onComplete(String path) {
                events.add("complete");
            }

            @Override
            public void onInitError(int errCode, String errMessage) {
                events.add("error:" + errCode + ":" + errMessage);
            }
        }).start();
        assertTrue(await(event));
    }

    @Test
    public void downloadCompletesResumesAndReportsHttpError() throws Exception {
        files.put("f", "0123456789abcdef".getBytes());
        File file = new File(activity.getCacheDir(), "f");
        download(file, "complete");
        assertEquals("0123456789abcdef", new String(Files.readAllBytes(file.toPath())));

        // A ten-byte f.tmp is kept as the start and only the bytes from offset 10 are fetched,
        // which gives ABCDEFGHIJabcdef.
        Files.write(new File(file + ".tmp").toPath(), "ABCDEFGHIJ".getBytes());
        download(file, "complete");
        assertEquals("ABCDEFGHIJabcdef", new String(Files.readAllBytes(file.toPath())));

        files.clear();
        // With nothing served, the task reports the HTTP status code and its reason phrase.
        download(file, "error:404:Not Found");
    }
}
