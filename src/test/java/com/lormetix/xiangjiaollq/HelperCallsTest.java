/*
 * Calls helpers directly against a loopback HttpServer created before and stopped after each test.
 * One group saves a served image through Utils.saveImage into Robolectric's media store and checks
 * the toast. The other group sends requests through BaseDataFetcher, RetrofitClient and
 * BaseObserver. The /echo handler wraps whatever JSON the app posts in a reply envelope, so each
 * test picks the reply code and can read the headers the app added. Replies arrive on other
 * threads and toasts appear later, so every check waits through waitUntil first.
 */
package com.lormetix.xiangjiaollq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.lormetix.xiangjiaollq.common.manager.UserInfoModel;
import com.lormetix.xiangjiaollq.common.manager.UserManager;
import com.lormetix.xiangjiaollq.common.utils.Utils;
import com.lormetix.xiangjiaollq.common.utils.fetcher.BaseDataFetcher;
import com.lormetix.xiangjiaollq.netWork.request.BaseObserver;
import com.lormetix.xiangjiaollq.netWork.request.RetrofitClient;
import com.lormetix.xiangjiaollq.netWork.request.response.BaseResponse;
import com.lormetix.xiangjiaollq.netWork.request.utils.HostUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The helper calls nothing in the app uses yet (Utils.saveImage, the netWork package). */
public class HelperCallsTest extends AppTestBase {

    /**
     * Image bytes served at /img.png; the save test expects them to be re-encoded, since the
     * stored stream must begin with the JPEG start marker.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A test-only endpoint; urlname routes it to the loopback server through MultiDomainInterceptor. */
    interface EchoApi {
        /**
         * The host argument travels as the urlname header; the first request test asserts that
         * this header never reaches the server.
         */
        @POST("echo")
        Observable<BaseResponse<Map<String, Object>>> echo(@Header("urlname") String host, @Body RequestBody body);
    }

    private HttpServer server;
    /**
     * Written on the HttpServer's handler thread and read by the test thread, hence volatile; it
     * holds the headers of the most recent /echo request only.
     */
    private volatile Headers lastHeaders;
    /**
     * Base URL ending in a slash, so paths such as "img.png" are simply appended.
     */
    private String host;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port on the loopback interface; the chosen port is read
        // back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", ex -> reply(ex, 200, PNG));
        server.createContext("/text", ex -> reply(ex, 200, "hello".getBytes()));
        // Answers {"code": <code from the body>, ..., "data": <the body>}; a body without a code gets HTML.
        server.createContext("/echo", ex -> {
            lastHeaders = ex.getRequestHeaders();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only the first "code":<integer> in the raw body is used. For
            // {"code":200,"name":"香蕉"} the reply has code 200, timestamp 5200, and the whole body
            // as data, so data.name reaches onSuccess.
            Matcher m = Pattern.compile("\"code\":(-?\\d+)").matcher(body);
            String out = m.find()
                    ? "{\"code\":" + m.group(1) + ",\"message\":\"m\",\"timestamp\":" + (5000 + Integer.parseInt(m.group(1)))
                    + ",\"data\":" + body + "}"
                    : "<html>oops</html>";
            reply(ex, 200, out.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        // Uses the real bound port, known only after create.
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Zero means no grace period for exchanges still open.
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        // The exact length is sent as Content-Length, so the body must be written in full before
        // close.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The image rows (id:mime) in Robolectric's fake media store. */
    private static List<String> savedImages(Context app) {
        // Each row is formatted as id:mime, for example "1:image/jpeg", so a test can compare the
        // whole table with one list.
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getLong(0) + ":" + c.getString(1));
        }
        return rows;
    }

    @Test
    public void saveImageStoresServedImageInPicturesAndTellsSuccess() {
        Context app = RuntimeEnvironment.getApplication();
        // The host's file-backed stream cannot close on JDK 17 without --add-opens; the first row gets id 1.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Media-store rows are numbered from 1, so the first insert's content is redirected into
        // the in-memory stream.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> saved);

        Utils.saveImage(app, host + "img.png");
        // The toast is shown only after the download finishes off the main thread, so its
        // appearance marks the end of the save.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("图片已成功保存到相册中", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1:image/jpeg"), savedImages(app));
        // 0xFF 0xD8 opens every JPEG, which matches the image/jpeg row above.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(saved.toByteArray(), 2));
    }

    @Test
    public void saveImageOfMissingOrNonImageTellsFailureAndSavesNothing() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // legacy graphics would decode any bytes
        // One path returns the server's 404 and the other returns non-image bytes; both must end
        // in the same failure toast.
        for (String path : new String[]{"missing.png", "text"}) {
            ShadowToast.reset();
            Utils.saveImage(app, host + path);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(path, "保存失败", ShadowToast.getTextOfLatestToast());
        }
        // Checked once after both attempts: no row may have been inserted by either.
        assertEquals(List.of(), savedImages(app));
    }

    /** Records the callbacks BaseObserver routes to; Retrofit ends each call with onComplete or onError. */
    private static class Recorder extends BaseObserver<Map<String, Object>> {
        /**
         * Callbacks run on RxJava/OkHttp threads, so the list and flags must be visible to the
         * waiting test thread.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        volatile boolean done;
        volatile boolean offMain;

        @Override protected void onSuccess(Map<String, Object> result) {
            // Records whether success was delivered off the main thread; the request test expects
            // true.
            offMain = Looper.myLooper() != Looper.getMainLooper();
            calls.add("ok:" + result.get("name"));
        }
        @Override protected void dealSpecialCode(int code, String errorMsg) {
            calls.add("special:" + code);
        }
        @Override public void onComplete() {
            done = true;
        }
        @Override public void onError(Throwable e) {
            // The base handling still runs, which is where a non-envelope body becomes
            // dealSpecialCode(-1) in the routing test.
            super.onError(e);
            done = true;
        }
    }

    /**
     * A new fetcher per call; the method blocks, pumping the main looper, until onComplete or
     * onError flags the recorder.
     */
    private Recorder post(RequestBody body) {
        BaseDataFetcher fetcher = new BaseDataFetcher();
        Recorder recorder = new Recorder();
        // Every call goes through a Retrofit proxy of EchoApi, with the loopback base URL passed
        // as the routing header.
        fetcher.request(RetrofitClient.getInstance().create(EchoApi.class).echo(host, body), recorder);
        waitUntil(() -> recorder.done);
        return recorder;
    }

    @Test
    public void requestSendsJsonWithAppHeadersAndDeliversDataWithServerTime() {
        // Initialises the user store the request headers read the account from.
        UserManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Cleared so the 5200 checked below can only come from this reply's timestamp.
        HostUtil.serverTime = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", 200);
        params.put("name", "香蕉");

        Recorder recorder = post(new BaseDataFetcher().getBody(params));

        assertEquals(List.of("ok:香蕉"), recorder.calls);
        assertTrue(recorder.offMain);
        // The server echoed code 200, so its timestamp is 5000 + 200 = 5200.
        assertEquals(5200, HostUtil.serverTime);
        // getBody is expected to produce a JSON body with UTF-8 charset.
        assertEquals("application/json; charset=utf-8", lastHeaders.getFirst("Content-Type"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), lastHeaders.getFirst("packageName"));
        // The routing header is removed before the request leaves the app.
        assertNull(lastHeaders.getFirst("urlname"));

        // A user's account id is sent until the user has none (logged out).
        UserManager.INSTANCE.updateUser(new UserInfoModel(1, "acc1"));
        // Only the headers of this latest request are inspected.
        post(new BaseDataFetcher().getBody(params));
        assertEquals("acc1", lastHeaders.getFirst("accountId"));
        UserManager.INSTANCE.updateUser(new UserInfoModel());
        post(new BaseDataFetcher().getBody(params));
        assertNull(lastHeaders.getFirst("accountId"));
    }

    @Test
    public void observerRoutesCodesAsItsCommentsSay() {
        UserManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        BaseDataFetcher fetcher = new BaseDataFetcher();
        // Each pair is the reply code and the expected single callback; null means no callback at
        // all, as for 401.
        String[][] cases = {
                {"0", "ok:a"}, {"-1", "ok:a"}, {"400", "special:400"}, {"500", "special:500"}, {"401", null},
        };
        for (String[] c : cases) {
            HostUtil.serverTime = 0;
            // Only the raw JSON string form of getBody is used here; the code inside it becomes
            // the reply's code.
            Recorder recorder = post(fetcher.getBody("{\"code\":" + c[0] + ",\"name\":\"a\"}"));
            assertEquals(c[0], c[1] == null ? List.of() : List.of(c[1]), recorder.calls);
            // serverTime moves only when success is delivered: code -1 gives 5000 - 1 = 4999,
            // while 400, 500 and 401 leave it at 0.
            assertEquals(c[0], c[1] != null && c[1].startsWith("ok") ? 5000 + Integer.parseInt(c[0]) : 0,
                    HostUtil.serverTime);
        }
        // A body that is no BaseResponse is an error: dealSpecialCode(-1).
        assertEquals(List.of("special:-1"), post(fetcher.getBody("not json")).calls);
    }

    @Test
    public void parseListGivesTypedElementsAndGetListElementGuardsRange() {
        // The second element has no account_id; only its uid is checked.
        List<UserInfoModel> users = Utils.parseList("[{\"uid\":1,\"account_id\":\"a\"},{\"uid\":2}]", UserInfoModel.class);
        assertEquals("a", Utils.getListElement(users, 0).getAccount_id());
        assertEquals(2, Utils.getListElement(users, 1).getUid());
        // Indexes past either end give null instead of throwing.
        assertNull(Utils.getListElement(users, 2));
        assertNull(Utils.getListElement(users, -1));
        // Malformed JSON gives null, not an empty list.
        assertNull(Utils.parseList("{oops", UserInfoModel.class));
    }
}
