package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Profile;
import com.facebook.internal.NativeProtocol;
import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.event.ScoreEvent;
import com.fenrodor.blossomlegend.notify.GCMPreferences;
import com.fenrodor.blossomlegend.notify.RegistrationIntentService;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.stubs.GameServerStub;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Unity's calls on FacebookFragment inside GameActivity, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookFragmentTest {
    private GameServerStub server;
    private GameActivity game;
    private FacebookFragment facebook;

    @Before
    public void openGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Android grants the manifest's normal permissions at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        TestSupport.forgetEarlierApplication();
        server = TestSupport.startServer();
        AppConfigSingleton.clear();
        InstantData.isGotConfig = false;
        UnityPlayer.sentMessages.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TestSupport.waitFor(() -> InstantData.isGotConfig);
        facebook = game.getFacebookFragment();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a finished login leaves behind: the SDK's token and profile, and the app's flag. */
    private void logIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("token-10001", game.getString(R.string.fb_app_id), "10001",
                Arrays.asList("public_profile", "user_friends"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date()));
        Profile.setCurrentProfile(new Profile("10001", "Anna", null, "Bloom", "Anna Bloom", null));
        PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("is_logged_in_fb", true).commit();
    }

    private Map<String, String> awaitServer(String key) {
        String url = server.scoreUrl(key);
        TestSupport.waitFor(() -> server.lastRequest(url) != null);
        return server.lastRequest(url).params;
    }

    /** The server's reply as Unity receives it: what the server received. */
    private JSONObject awaitReplyToUnity(String method) throws Exception {
        JSONObject reply = new JSONObject(TestSupport.awaitUnityMessage(method));
        assertEquals(200, reply.getInt("status"));
        JSONObject received = reply.getJSONObject("received");
        assertEquals("10001", received.getString("fb_user_id"));
        assertEquals(game.getString(R.string.fb_app_id), received.getString("fb_app_id"));
        return received;
    }

    @Test
    public void connectToFBLoggedInAnswersMyInfoThenNamedFunction() throws Exception {
        logIn();
        facebook.connectToFB("onFacebookReady");

        JSONObject login = new JSONObject(TestSupport.awaitUnityMessage("responseLoginFB"));
        assertEquals(200, login.getInt("status"));
        assertEquals("10001", login.getJSONObject("my_info").getString("id"));
        assertEquals("Anna Bloom", login.getJSONObject("my_info").getString("name"));
        assertEquals("", TestSupport.awaitUnityMessage("onFacebookReady"));
    }

    @Test
    public void connectToFBWithCancelledLoginAnswers401() throws Exception {
        facebook.connectToFB("onFacebookReady");

        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        assertEquals(401, new JSONObject(TestSupport.awaitUnityMessage("responseLoginFB")).getInt("status"));
    }

    @Test
    public void getBestUserFBOnLevelMapAnswersServerReply() throws Exception {
        logIn();
        facebook.getBestUserFBOnLevelMap("life");
        JSONObject received = awaitReplyToUnity("responseGetBestUserOnMap");
        assertEquals("life", received.getString("gift_type"));
        assertEquals("token-10001", received.getString("token"));
    }

    @Test
    public void getFriendFBHighScoreAnswersServerReply() throws Exception {
        logIn();
        facebook.getFriendFBHighScore("12");
        assertEquals("12", awaitReplyToUnity("responseGetFriendFbHighScore").getString("score_type"));
    }

    @Test
    public void getGloblalPlayerHighScoreAnswersServerReply() throws Exception {
        logIn();
        facebook.getGloblalPlayerHighScore("7");
        assertEquals("7", awaitReplyToUnity("responseGetGlobalPlayerHighScore").getString("score_type"));
    }

    @Test
    public void getFriendFBRequestsAnswersServerReply() throws Exception {
        logIn();
        facebook.getFriendFBRequests("life");
        assertEquals("life", awaitReplyToUnity("responseGetListMessage").getString("gift_type"));
    }

    @Test
    public void getFullFriendByPageIdAnswersServerReply() throws Exception {
        logIn();
        facebook.getFullFriendByPageId("page-2", "next");
        JSONObject received = awaitReplyToUnity("responseGetListFriendToAskLife");
        assertEquals("page-2", received.getString("page_id"));
        assertEquals("next", received.getString("nav_action"));
    }

    @Test
    public void setMyScoreReachesServer() {
        logIn();
        facebook.setMyScore("[{\"level\":1,\"score\":900}]");
        assertEquals("[{\"level\":1,\"score\":900}]", awaitServer("SCORE_POST_HIGHSCORES").get("score_json"));
    }

    @Test
    public void acceptFriendFBRequestReachesServer() {
        logIn();
        facebook.acceptFriendFBRequest("life", "20002");
        Map<String, String> received = awaitServer("SCORE_ACCEPT_GIFT_REQUEST");
        assertEquals("life", received.get("gift_type"));
        assertEquals("20002", received.get("from_friends"));
    }

    @Test
    public void markGiftReceivedFromFBUserReachesServer() {
        logIn();
        facebook.markGiftReceivedFromFBUser("life", "20002");
        Map<String, String> received = awaitServer("SCORE_MARK_RECEIVED_REQUEST");
        assertEquals("life", received.get("gift_type"));
        assertEquals("20002", received.get("from_friends"));
    }

    @Test
    public void sendLifeRequestToServerReachesServer() {
        logIn();
        facebook.sendLifeRequestToServer("20002,20003", "life", "req-1");
        Map<String, String> received = awaitServer("SCORE_ASK_GIFT_REQUEST");
        assertEquals("20002,20003", received.get("recipients"));
        assertEquals("req-1", received.get("fb_request_id"));
    }

    @Test
    public void logOutFBTellsServerLogsOutAndAnswersUnity() throws Exception {
        logIn();
        facebook.logOutFB();

        awaitReplyToUnity("responseLogOutFB");
        assertEquals("10001", awaitServer("SCORE_LOGOUT_FB").get("fb_user_id"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("is_logged_in_fb", true));
    }

    @Test
    public void loginChainRegistersPushSyncsAndReplaysWaitingCall() throws Exception {
        logIn();
        // The callback object a logged-out acceptFriendFBRequest("life", "20002") packs at login.
        JSONObject waiting = new JSONObject();
        waiting.put("event_name", ScoreEvent.ACCEPT_FRIEND_REQUEST);
        waiting.put("param_gift_type", "life");
        waiting.put("from_friends", "20002");
        facebook.SyncDataFromServer("10001", "token-10001", waiting);
        TestSupport.waitFor(() -> true);

        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        assertEquals(GameServerStub.GCM_SENDER_ID, registration.getStringExtra("gcm_sender_id"));
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();

        Map<String, String> sync = awaitServer("SCORE_SYNC_DATA");
        assertEquals(PreferenceManager.getDefaultSharedPreferences(game).getString(GCMPreferences.GCM_TOKEN, null),
                sync.get("notify_id"));
        assertEquals("token-10001", sync.get("token"));
        assertEquals("android", sync.get("device_os"));
        Map<String, String> replayed = awaitServer("SCORE_ACCEPT_GIFT_REQUEST");
        assertEquals("life", replayed.get("gift_type"));
        assertEquals("20002", replayed.get("from_friends"));
    }

    @Test
    public void requestDialogsOpenOneAtATime() {
        logIn();
        facebook.sendInviteFBRequest("20002,20003");
        ShadowActivity.IntentForResult invite = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), invite.intent.getComponent().getClassName());

        facebook.sendLifeFBRequest("20002", "life");
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // What FacebookActivity answers when the person closes the dialog.
        shadowOf(game).receiveResult(invite.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(invite.intent, null, new FacebookOperationCanceledException()));
        facebook.sendLifeFBRequest("20002", "life");
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
