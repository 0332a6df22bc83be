/*
 * Drives FacebookFragment's public methods the way Unity does, inside a GameActivity built by
 * Robolectric. GameServerStub answers the game's server calls, and GraphServerStub, installed as a
 * shadow, answers Graph requests from its answers map and records every request. Each test starts
 * with a new server, cleared config, no Unity messages and no Facebook token or profile. It then
 * either fakes a finished login with logIn or walks the real login flow by answering
 * FacebookActivity's result. Checks read either what Unity received, which echoes what the server
 * got, or the parameters the server recorded for a score URL.
 */
package com.fenrodor.blossomlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.fenrodor.blossomlegend.stubs.GraphServerStub;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Unity's calls on FacebookFragment inside GameActivity, against the game-server and Graph stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GraphServerStub.class)
public class FacebookFragmentTest {
    /**
     * Graph's reply for "me", with the same id 10001 that the token and the profile carry.
     */
    private static final String ME = "{\"id\":\"10001\",\"name\":\"Anna Bloom\",\"first_name\":\"Anna\",\"last_name\":\"Bloom\"}";
    private GameServerStub server;
    private GameActivity game;
    private FacebookFragment facebook;

    @Before
    public void openGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to this action fails in the test, so nothing waits on that service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Android grants the manifest's normal permissions at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        TestSupport.forgetEarlierApplication();
        server = TestSupport.startServer();
        // Static state is reset so that one test's config, Unity messages or Graph traffic cannot
        // leak into the next.
        AppConfigSingleton.clear();
        InstantData.isGotConfig = false;
        UnityPlayer.sentMessages.clear();
        GraphServerStub.answers.clear();
        GraphServerStub.asked.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // isGotConfig was set false above, so onCreate starts a fetch; the test goes on only once
        // doAction has set the flag true.
        TestSupport.waitFor(() -> InstantData.isGotConfig);
        facebook = game.getFacebookFragment();
        // Cleared after the activity opens, so every test begins logged out as far as the SDK is
        // concerned.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a finished login leaves behind: the SDK's token and profile, and the app's flag. */
    private void logIn() {
        AccessToken.setCurrentAccessToken(newToken());
        Profile.setCurrentProfile(new Profile("10001", "Anna", null, "Bloom", "Anna Bloom", null));
        // logOutFBTellsServerLogsOutAndAnswersUnity expects logOutFB to turn this flag back to
        // false.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("is_logged_in_fb", true).commit();
    }

    private AccessToken newToken() {
        // Built with the app id from resources and user id 10001, and it expires 3600000 ms, one
        // hour, from now, so it is still valid during the test.
        return new AccessToken("token-10001", game.getString(R.string.fb_app_id), "10001",
                Arrays.asList("public_profile", "user_friends"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date());
    }

    private Map<String, String> awaitServer(String key) {
        // The recorded request is read again after the wait, because only then is it known to
        // exist.
        String url = server.scoreUrl(key);
        TestSupport.waitFor(() -> server.lastRequest(url) != null);
        return server.lastRequest(url).params;
    }

    /** The server's reply as Unity receives it: what the server received. */
    private JSONObject awaitReplyToUnity(String method) throws Exception {
        // A status of 200 plus a "received" echo that holds the logged-in user id and the app id
        // shows that the fragment sent both to the server.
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
        // Already logged in, so no login screen opens; Unity first gets responseLoginFB and then
        // the named function.
        facebook.connectToFB("onFacebookReady");

        JSONObject login = new JSONObject(TestSupport.awaitUnityMessage("responseLoginFB"));
        assertEquals(200, login.getInt("status"));
        assertEquals("10001", login.getJSONObject("my_info").getString("id"));
        assertEquals("Anna Bloom", login.getJSONObject("my_info").getString("name"));
        // The named function is called with an empty message.
        assertEquals("", TestSupport.awaitUnityMessage("onFacebookReady"));
    }

    @Test
    public void connectToFBWithCancelledLoginAnswers401() throws Exception {
        // No token is set, so connectToFB opens FacebookActivity for a result instead of answering
        // at once.
        facebook.connectToFB("onFacebookReady");

        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // A cancelled result with no data has to come back to Unity as status 401.
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        assertEquals(401, new JSONObject(TestSupport.awaitUnityMessage("responseLoginFB")).getInt("status"));
    }

    @Test
    public void getBestUserFBOnLevelMapAnswersServerReply() throws Exception {
        logIn();
        facebook.getBestUserFBOnLevelMap("life");
        JSONObject received = awaitReplyToUnity("responseGetBestUserOnMap");
        assertEquals("life", received.getString("gift_type"));
        // The server receives the access token string itself as "token".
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
    public void getInviteFriendByPageIdAnswersGraphPageWithMyInfo() throws Exception {
        logIn();
        GraphServerStub.answers.put("me/invitable_friends",
                "{\"data\":[{\"id\":\"AVinv-1\",\"name\":\"Bea\"}],\"paging\":{\"cursors\":{\"after\":\"c2\"}}}");
        // An empty page id asks for the first page, so the only parameter sent is limit=50 and
        // there is no cursor.
        facebook.getInviteFriendByPageId("", "after");

        JSONObject reply = new JSONObject(TestSupport.awaitUnityMessage("responseGetListFriendToInvite"));
        assertEquals(200, reply.getInt("status"));
        assertEquals("Bea", reply.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("10001", reply.getJSONObject("my_info").getString("id"));
        assertEquals("Anna Bloom", reply.getJSONObject("my_info").getString("name"));
        Bundle first = GraphServerStub.asked("me/invitable_friends").get(0).getParameters();
        assertEquals(Collections.singleton("limit"), first.keySet());
        assertEquals("50", first.getString("limit"));

        // The "after" cursor c2 from the first reply's paging is sent back as the "after"
        // parameter.
        facebook.getInviteFriendByPageId("c2", "after");
        TestSupport.awaitUnityMessage("responseGetListFriendToInvite");
        assertEquals("c2", GraphServerStub.asked("me/invitable_friends").get(1).getParameters().getString("after"));

        // A failed Graph request answers 401 without friends.
        GraphServerStub.answers.clear();
        facebook.getInviteFriendByPageId("c3", "after");
        reply = new JSONObject(TestSupport.awaitUnityMessage("responseGetListFriendToInvite"));
        assertEquals(401, reply.getInt("status"));
        assertFalse(reply.has("data"));
    }

    @Test
    public void setMyScoreReachesServer() {
        logIn();
        facebook.setMyScore("[{\"level\":1,\"score\":900}]");
        // The score JSON reaches the server unchanged as score_json.
        assertEquals("[{\"level\":1,\"score\":900}]", awaitServer("SCORE_POST_HIGHSCORES").get("score_json"));
    }

    @Test
    public void acceptFriendFBRequestReachesServer() {
        logIn();
        // The second argument arrives at the server as from_friends.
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
    public void logOutFBTellsServerLogsOutAndAnswersUnity() throws Exception {
        logIn();
        facebook.logOutFB();

        awaitReplyToUnity("responseLogOutFB");
        assertEquals("10001", awaitServer("SCORE_LOGOUT_FB").get("fb_user_id"));
        // Logging out clears the SDK's token as well as the app's flag.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("is_logged_in_fb", true));
    }

    /** What FacebookActivity answers when the person logs in. */
    private void answerLoginWithSuccess() throws Exception {
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        // The login intent carries the SDK's request under "request", and the result has to be
        // built from that same request object.
        Parcelable request = login.intent.getParcelableExtra("request");
        // LoginClient.Result and its Code are not public, so reflection builds a successful
        // result; its constructor takes the request, a code, the token and two strings, which are
        // left null here.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Class<?> codeClass = Class.forName("com.facebook.login.LoginClient$Result$Code");
        Constructor<?> newResult = resultClass.getDeclaredConstructor(request.getClass(), codeClass,
                AccessToken.class, String.class, String.class);
        newResult.setAccessible(true);
        Object success = Enum.valueOf(codeClass.asSubclass(Enum.class), "SUCCESS");
        Parcelable result = (Parcelable) newResult.newInstance(request, success, newToken(), null, null);
        // The SDK reads the login result from this extra key.
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    /** Runs the push registration that the sync started, as Android runs an IntentService. */
    private void runPushRegistration() {
        // The sync starts the service from another step, so the test waits until a started service
        // has been recorded.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        assertEquals(GameServerStub.GCM_SENDER_ID, registration.getStringExtra("gcm_sender_id"));
        // Robolectric does not run started services by itself, so the test creates the
        // IntentService and handles the intent directly; this stores the token and sends
        // REGISTRATION_COMPLETE.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
    }

    @Test
    public void loginChainFetchesMeRegistersPushSyncsAndReplaysWaitingCall() throws Exception {
        GraphServerStub.answers.put("me", ME);
        // Called while logged out, so the call starts the login and is held, then sent again once
        // login and sync finish.
        facebook.acceptFriendFBRequest("life", "20002");
        answerLoginWithSuccess();
        runPushRegistration();

        Map<String, String> sync = awaitServer("SCORE_SYNC_DATA");
        // notify_id must equal the push token that RegistrationIntentService stored.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(game).getString(GCMPreferences.GCM_TOKEN, null),
                sync.get("notify_id"));
        assertEquals("token-10001", sync.get("token"));
        assertEquals("android", sync.get("device_os"));
        // The held call reaches the server after the sync, now carrying the logged-in user's id.
        Map<String, String> replayed = awaitServer("SCORE_ACCEPT_GIFT_REQUEST");
        assertEquals("life", replayed.get("gift_type"));
        assertEquals("20002", replayed.get("from_friends"));
        assertEquals("10001", replayed.get("fb_user_id"));
    }

    @Test
    public void loginChainStopsLoggedOutWhenGraphMeFails() throws Exception {
        // No "me" answer is set this time, so the profile request fails.
        facebook.acceptFriendFBRequest("life", "20002");
        answerLoginWithSuccess();
        // The SDK fetches me with the token as a parameter; getFBUserProfile asks with the token itself.
        TestSupport.waitFor(() -> GraphServerStub.asked("me").stream().anyMatch(request -> request.getAccessToken() != null));

        // No registration service was started, so the sync never began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertFalse(facebook.isLoggedInFB());
    }

    @Test
    public void connectToFBWithoutFunctionNameAnswersAfterLogin() throws Exception {
        GraphServerStub.answers.put("me", ME);
        // A null function name still gets responseLoginFB once login finishes.
        facebook.connectToFB(null);
        answerLoginWithSuccess();
        runPushRegistration();

        JSONObject login = new JSONObject(TestSupport.awaitUnityMessage("responseLoginFB"));
        assertEquals(200, login.getInt("status"));
        assertEquals("10001", login.getJSONObject("my_info").getString("id"));
    }

    @Test
    public void secondSyncSendsItsOwnTokenAndReplaysItsOwnCall() throws Exception {
        logIn();
        facebook.SyncDataFromServer("10001", "token-old",
                new JSONObject().put("event_name", ScoreEvent.GET_FRIEND_HIGHSCORE).put("param_score_type", "3"));
        // The second sync replaces the first one's token and held call.
        facebook.SyncDataFromServer("10001", "token-10001", new JSONObject().put("event_name", ScoreEvent.ACCEPT_FRIEND_REQUEST)
                .put("param_gift_type", "life").put("from_friends", "20002"));
        // The first sync's service start is taken off the queue without running, so
        // runPushRegistration handles the second sync's start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        runPushRegistration();

        // Only the second sync's token and call reach the server, and the first held call is never
        // sent.
        assertEquals("token-10001", awaitServer("SCORE_SYNC_DATA").get("token"));
        assertEquals("20002", awaitServer("SCORE_ACCEPT_GIFT_REQUEST").get("from_friends"));
        assertNull(server.lastRequest(server.scoreUrl("SCORE_GET_FRIEND_HIGHSCORE")));
    }

    @Test
    public void requestDialogsOpenOneAtATime() {
        logIn();
        // The invite dialog opens FacebookActivity.
        facebook.sendInviteFBRequest("20002,20003");
        ShadowActivity.IntentForResult invite = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), invite.intent.getComponent().getClassName());

        facebook.sendLifeFBRequest("20002", "life");
        // While that dialog is open, another request opens nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // What FacebookActivity answers when the person closes the dialog.
        shadowOf(game).receiveResult(invite.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(invite.intent, null, new FacebookOperationCanceledException()));
        // Once the first dialog is closed, a new request opens a dialog again.
        facebook.sendLifeFBRequest("20002,20003", "life");
        ShadowActivity.IntentForResult life = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), life.intent.getComponent().getClassName());

        // What FacebookActivity answers when the request is sent.
        Bundle sent = new Bundle();
        // The dialog's answer gives the request id under "request" and the recipients as indexed
        // keys to[0], to[1].
        sent.putString("request", "req-1");
        sent.putString("to[0]", "20002");
        sent.putString("to[1]", "20003");
        shadowOf(game).receiveResult(life.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(life.intent, sent, null));
        Map<String, String> received = awaitServer("SCORE_ASK_GIFT_REQUEST");
        // The recipients reach the server joined by commas, and the request id arrives as
        // fb_request_id.
        assertEquals("20002,20003", received.get("recipients"));
        assertEquals("req-1", received.get("fb_request_id"));
        assertEquals("life", received.get("gift_type"));
    }
}
