/*
 * Shared helpers for the Robolectric tests. server() starts the stub server once for each loaded
 * copy of this class and points the app's service and login URLs at it. newUser() and logIn()
 * create an account on that server and sign in to it, and waitFor() drives the main looper while
 * polling a condition.
 */
package com.lansavik.blockchain;

import android.os.Looper;

import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.model.ProfileRepository;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub server for the whole run, and waiting for the app's background work.
 */
public final class TestSupport {
    /**
     * Started lazily by server() and guarded by the class lock.
     */
    private static StubServer server;

    /**
     * Also lets ButterKnife clicks through again: its debouncer is shared by every test in the JVM.
     */
    public static synchronized StubServer server() {
        try {
            // The flag is a private static field, so it is set reflectively with a null receiver;
            // if the field is renamed, the call fails at once with IllegalStateException.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and url() then reports the real
                // address.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (graphics mode) loads its own copy of this class and server.
        System.setProperty("service.url", server.url());
        // The properties are set on every call, not only at start, because they are JVM-wide and
        // the latest sandbox's server must overwrite the URL an earlier one left.
        System.setProperty("login.url", server.url());
        return server;
    }

    /**
     * A new account on the stub server; its password is pw123456, its nickname "Nick" and the
     * phone's last four digits.
     */
    public static String newUser() {
        // Keeps the last eight decimal digits of nanoTime, zero-padded: 12345678901 % 100000000 =
        // 45678901, which gives phone 13945678901, so users created in one run rarely collide.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        // substring(7) is the last four digits of the eleven-digit number, so that phone gets the
        // nickname Nick8901.
        server().addUser(phone, "pw123456", "Nick" + phone.substring(7));
        return phone;
    }

    /**
     * Logs out the last test's user, then logs in as LoginPresenter does: profile and ticket saved;
     * the Token comes from the re-login on the first call that needs one.
     */
    public static void logIn(String phone) {
        // Logging out first clears any account that an earlier test left in the shared singletons.
        LoginManager.getInstance().logout();
        // The login blocks on the test thread, and its profile is saved before the logged-in flag
        // is set.
        new ProfileRepository.LocalProfileSaver().saveProfile(
                ApiFactory.getPassportApi().login(phone, "pw123456").toBlocking().first());
        LoginManager.getInstance().setLoggedIn(true);
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled before each check so that posted results can land, and the
            // condition is checked before the deadline, so one that holds at the last moment still
            // passes.
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Sleeping lets background threads make progress between idles.
            Thread.sleep(20);
        }
    }
}
