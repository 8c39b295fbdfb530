package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.Login_Activity;
import com.meltaren.shreemaa.activities.RegisterVerifyActivity;
import com.meltaren.shreemaa.activities.Registration_Activity;
import com.meltaren.shreemaa.constance.SharedPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import trustserver.TrustServer;

/** What the tests share: the trust's server stand-in the app is pointed at, and waiting for its replies. */
public final class TestApp {

    private static TrustServer server;

    private TestApp() {
    }

    /** The stand-in, started once and set as the app's server before the app's client is built. */
    public static synchronized TrustServer server() {
        if (server == null) {
            try {
                server = TrustServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("shreemaa.base_url", server.baseUrl());
        }
        return server;
    }

    /** The stand-in with its seed data back. */
    public static TrustServer freshServer() {
        TrustServer s = server();
        s.reset();
        return s;
    }

    public static SharedPreferences prefs() {
        return SharedPref.getSharedPref(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as server replies arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the activity to start another one, checks which, and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Types the credentials into Login_Activity and taps Login. */
    public static Login_Activity typeLogin(String user, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.edtEmail)).setText(user);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** From Login's sign-up link, fills in the registration form and sends it; returns the OTP screen it opens. */
    public static RegisterVerifyActivity register(String name, String mobile, String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.findViewById(R.id.tv_SignUp).performClick();
        Registration_Activity form = next(login, Registration_Activity.class);
        ((TextView) form.findViewById(R.id.edtName)).setText(name);
        ((TextView) form.findViewById(R.id.edtMobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.edtEmail)).setText(email);
        ((TextView) form.findViewById(R.id.edtPassword)).setText(password);
        form.findViewById(R.id.registrationBtn).performClick();
        return next(form, RegisterVerifyActivity.class);
    }

    /** Logs in through Login_Activity and returns the Dashboard it opens. */
    public static DashboardActivity logIn(String user, String password) {
        return next(typeLogin(user, password), DashboardActivity.class);
    }

    public static DashboardActivity logInDonor() {
        return logIn("ramesh.patel@example.com", "Donor@123");
    }

    public static DashboardActivity logInKarobari() {
        return logIn("suresh.shah@example.com", "Karobari@123");
    }

    /** What the stand-in now holds: its answer to an App_Api route, posted the fields of the member. */
    public static String serverHolds(String route, String memberId) {
        try {
            HttpURLConnection call = (HttpURLConnection) new URL(server().baseUrl() + "App_Api/" + route).openConnection();
            call.setDoOutput(true);
            call.getOutputStream().write(("member_id=" + memberId).getBytes(StandardCharsets.UTF_8));
            return new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps a drawer entry of the Dashboard and builds the screen it opens. */
    public static <T extends Activity> T openFromDrawer(DashboardActivity dashboard, int itemId, Class<T> expected) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return next(dashboard, expected);
    }

    /**
     * Does the WebView's part that Robolectric lacks for the page the app loaded: fetches it from the stand-in
     * (spaces encoded as a browser does), lets the page call AndroidInterface.handlePageContent, and answers
     * the app's evaluateJavascript with the page's HTML as a JSON string. It also keeps the size the WebView
     * was measured to, which Robolectric's WebView drops (its setFrame goes to a provider that keeps none).
     */
    public static void runPage(WebView web) throws Exception {
        web.setRight(web.getLeft() + web.getMeasuredWidth());
        web.setBottom(web.getTop() + web.getMeasuredHeight());
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl().replace(" ", "%20")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("handlePageContent", String.class).invoke(bridge, html);
        idle();
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + html.replace("\\", "\\\\")
                .replace("\"", "\\\"").replace("\n", "\\n").replace("<", "\\u003C").replace(">", "\\u003E") + "\"");
        idle();
    }
}
