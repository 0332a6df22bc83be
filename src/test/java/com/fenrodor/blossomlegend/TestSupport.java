package com.fenrodor.blossomlegend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.fenrodor.blossomlegend.service.ServiceHandler;
import com.fenrodor.blossomlegend.stubs.GameServerStub;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the game-server stand-in and waiting for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the game-server stand-in and points the config setting at it. */
    static GameServerStub startServer(String... bonusCodes) throws Exception {
        GameServerStub server = new GameServerStub(bonusCodes);
        System.setProperty(ServiceHandler.CONFIG_URL_SETTING, server.url(GameServerStub.CONFIG_PATH));
        return server;
    }

    /**
     * Robolectric gives each test a new Application in the same process, but these singletons keep
     * the first one they met; a real process has just one.
     */
    static void forgetEarlierApplication() throws Exception {
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        Field facebookSdk = FacebookSdk.class.getDeclaredField("sdkInitialized");
        facebookSdk.setAccessible(true);
        facebookSdk.set(null, Boolean.FALSE);
    }

    /** Waits for Unity's next message to the given method and gives its text. */
    static String awaitUnityMessage(String method) {
        int[] seen = { 0 };
        String[][] found = { null };
        waitFor(() -> {
            synchronized (UnityPlayer.sentMessages) {
                for (; seen[0] < UnityPlayer.sentMessages.size(); seen[0]++) {
                    String[] message = UnityPlayer.sentMessages.get(seen[0]);
                    if (message[1].equals(method)) {
                        found[0] = message;
                        UnityPlayer.sentMessages.remove(seen[0]);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0][2];
    }

    /** Takes the device off every network. */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
