/*
 * Checks that GameActivity fetches config itself when it opens with none, and that it passes
 * bonus-code results on to Unity. One GameServerStub serves the whole class, started with
 * SPRING2016 as the code the test expects to be accepted. Before each test the config singleton,
 * the isGotConfig flag and Unity's recorded messages are reset, so every activity opens as if the
 * launcher had got no config.
 */
package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.stubs.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer("SPRING2016");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void offlineLaunchState() {
        AppConfigSingleton.clear();
        InstantData.isGotConfig = false;
        UnityPlayer.sentMessages.clear();
    }

    private GameActivity openGameAndAwaitConfig() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Returns only after doAction has recorded a non-null config result.
        TestSupport.waitFor(() -> InstantData.isGotConfig);
        return game;
    }

    @Test
    public void gameScreenFetchesConfigWhenLauncherGotNone() {
        GameActivity game = openGameAndAwaitConfig();

        assertNotNull(AppConfigSingleton.getInstance().getAppInfo());
        // The check URL comes from the served config and points back at the same server.
        assertEquals(server.url(GameServerStub.CHECK_BONUS_CODE_PATH),
                AppConfigSingleton.getInstance().getAppInfo().getCheckBonusCodeUrl());
        assertTrue(game.getFacebookFragment().isAdded());
    }

    @Test
    public void bonusCodeCheckTellsUnityValidOrNot() throws Exception {
        GameActivity game = openGameAndAwaitConfig();

        game.checkBonusCode("SPRING2016");
        assertEquals(200, new JSONObject(TestSupport.awaitUnityMessage("responseCheckBonusCode")).getInt("status"));
        // The code is posted under the "code" parameter.
        assertEquals("SPRING2016", server.lastRequest(server.url(GameServerStub.CHECK_BONUS_CODE_PATH)).params.get("code"));

        game.checkBonusCode("NOT-A-CODE");
        // Any code the server does not accept comes back to Unity as 403.
        assertEquals(403, new JSONObject(TestSupport.awaitUnityMessage("responseCheckBonusCode")).getInt("status"));
    }
}
