/*
 * Connects the game to Facebook login and Graph requests and to a score backend reached through
 * ScoreService, answering the game layer by calling GameActivity.sendMessageToUnity with a
 * response name and a JSON string. Each public entry point first calls isLoggedInFB. If that is
 * false, it registers a login callback, starts login, and on success packs its own arguments and
 * an event_name into a JSON callback object. That object then travels through getFBUserProfile and
 * SyncDataFromServer, which waits for a push-registration broadcast before asking ScoreService to
 * sync. doAction's SYNC_DATA branch tests event_name against the ScoreEvent constants to pick the
 * entry point to call again. When already logged in, an entry point registers this fragment as the
 * listener for its event and calls ScoreService, and doAction forwards the reply.
 */
package com.fenrodor.blossomlegend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenrodor.blossomlegend.common.Constants;
import com.fenrodor.blossomlegend.event.GenericEvent;
import com.fenrodor.blossomlegend.event.ScoreEvent;
import com.fenrodor.blossomlegend.listener.ScoreListener;
import com.fenrodor.blossomlegend.model.ExtraConfigModel;
import com.fenrodor.blossomlegend.notify.RegistrationIntentService;
import com.fenrodor.blossomlegend.service.ScoreService;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragment extends Fragment implements ScoreListener {

    /**
     * Log tag shared by every log line in the fragment.
     */
    private String TAG = "FacebookFragment";
    /**
     * Receives login results through onActivityResult. Every entry point registers its
     * LoginManager callback on this same manager before starting login.
     */
    CallbackManager loginCallbackManager;
    /**
     * Receives game request dialog results through onActivityResult. It is created in onCreate, so
     * it exists before any dialog registers on it.
     */
    CallbackManager requestCallbackManager;
    /**
     * Replaced by a new dialog on each send, so it only refers to the most recent dialog.
     */
    GameRequestDialog requestDialog;

    /**
     * Started in onCreate and stopped in onDestroy. Its change callback is empty, so it only keeps
     * the SDK tracking the current token.
     */
    AccessTokenTracker accessTokenTracker;
    /**
     * Same lifecycle as the token tracker. Profile.getCurrentProfile, read by every logged-in
     * branch, is set directly in getFBUserProfile rather than from this callback.
     */
    ProfileTracker profileTracker;

    /**
     * Created in onCreate. Each server call first registers this fragment under an event type, and
     * doAction receives the matching reply.
     */
    ScoreService scoreService = null;
    /**
     * Rebuilt on each SyncDataFromServer call so it holds that call's user id, token and callback
     * object.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Tracks whether the receiver is currently registered with LocalBroadcastManager, so register
     * and unregister each act at most once per receiver.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Set after a request dialog is shown and cleared in its success, cancel and error callbacks.
     * While it is set, sendInviteFBRequest and sendLifeFBRequest return without opening another
     * dialog.
     */
    private boolean isShowingRequestDialog = false;
    /**
     * Key for the login flag in default shared preferences. getFBUserProfile writes true, the
     * LOGOUT_FACEBOOK branch of doAction writes false, and isLoggedInFB reads it.
     */
    private final String IS_LOGGED_IN_FACEBOOK_PREF = "is_logged_in_fb";

    /**
     * Android recreates fragments through a public no-argument constructor, so none of the state
     * above is passed in here.
     */
    public FacebookFragment() {
    }

    /**
     * Sets up the SDK, both callback managers, the two trackers and the score service. All entry
     * points below assume this has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialized before callback managers and trackers are created. The check
        // keeps a second fragment from initializing it again.
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(getActivity());
        loginCallbackManager = CallbackManager.Factory.create();

        if(accessTokenTracker==null){
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                }
            };
        }
        // Tracking starts here and is paired with stopTracking in onDestroy.
        accessTokenTracker.startTracking();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };
        profileTracker.startTracking();

        // Built once per fragment instance and then reused by every entry point.
        if(scoreService==null)
            scoreService = new ScoreService();
        requestCallbackManager = CallbackManager.Factory.create();
    }
    /**
     * Every activity result goes to both managers, because the result may come from either a login
     * screen or a game request dialog. Without these forwards, no login or dialog callback would
     * ever fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
        requestCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The trackers are stopped here so they stop receiving SDK change notifications after the
        // fragment is gone.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        // Drops a receiver left over from a sync that never received its registration broadcast.
        unregisterReceiver();
    }
    /**
     * Logs in from this fragment with the public_profile and user_friends read permissions, so the
     * result comes back through this fragment's onActivityResult. Callers register their callback
     * on loginCallbackManager before calling this.
     */
    public void loginFacebook(){
        LoginManager.getInstance().logInWithReadPermissions(
                this, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Opens a game request dialog with the given message, addressed to a fixed recipient list. A
     * successful result is only logged, and cancel and error do nothing. Unlike the public send
     * methods, it neither checks nor sets isShowingRequestDialog.
     */
    private void sendRequestDialog(String message) {
        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(requestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.i(TAG, "RequestRecipients: " + result.getRequestRecipients().toString());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // setTo takes the recipients as one comma-separated string of ids.
        String realRecipientIds = "1000000000000001,AVlUFIO_4gbPhp2uRSAXkxqCP8-YH3wC2ihyZR4jg74YCZif6IOwVsAm-p8Y2TJZVpQmOlLMvHNw5nWYXF4gajRQ9jjA5GkG0KPxBlsb8Uvjbg," +
                "AVktISNGC7Mb1hFbr6IZ6avH0mZsD5Med5ScS1lvCOdztsEIo6tL8-jmcJU5rR-bVdzchPOyJLbM_H2ILiYDeEci0j3vQhvbFZT94PJ2VZUnbA," +
                "AVnBDrwk1VU74KqTjxq1DQedxPApVPfVpYRpnYkFAs0jbTsKjvKyA15ixfoY3jCJHqzCHMAmBhTTYkTLQ6eeNxqqRy7IOQizdNuUEOo_MORzew";
        GameRequestContent content = new GameRequestContent.Builder().setMessage(message)
                .setTo(realRecipientIds)
                .build();
        // The outcome arrives later through requestCallbackManager, after onActivityResult
        // forwards it.
        requestDialog.show(content);
    }

    /**
     * Receives ScoreService replies by event type. SYNC_DATA resumes the entry point that was
     * waiting for login. Every other type is either forwarded to the game under a fixed response
     * name or dropped.
     */
    @Override
    public void doAction(GenericEvent event) {
        Log.i(TAG, event.getResult().toString());
        // The result is used as a JSONObject, and the forwarding branches send it to the game as
        // its string form.
        JSONObject responseObj = (JSONObject) event.getResult();
        // A SYNC_DATA reply means a login that an entry point started has finished syncing. The
        // callback object carries the entry point's name and arguments.
        if(event.getEventType().equalsIgnoreCase(ScoreEvent.SYNC_DATA)){//continue the task when finish sync data
            if(event.getResult()!=null){
                Log.i(TAG, event.getResult().toString());
                // This is the object a login success callback built. getFBUserProfile and
                // SyncDataFromServer passed it on unchanged to scoreService.syncData.
                JSONObject callbackObj = (JSONObject)event.getCallbackObject();
                try {
                    // Each branch reads the same keys that the matching entry point's success
                    // callback wrote, and calls that entry point again. Since the login flag is
                    // now set, the call takes its logged-in branch.
                    if( callbackObj.getString("event_name")==ScoreEvent.GET_BEST_USERS_ON_MAP){
                        this.getBestUserFBOnLevelMap(callbackObj.getString("param_gift_type"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.GET_FRIEND_HIGHSCORE){
                        this.getFriendFBHighScore(callbackObj.getString("param_score_type"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.GET_INVITE_FB_FRIEND_AT_PAGE){
                        // The page cursor value and its parameter name are restored from the keys
                        // written by getInviteFriendByPageId.
                        this.getInviteFriendByPageId(callbackObj.getString("param_page_id"), callbackObj.getString("param_next"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.SEND_LIFE_REQUEST){
                        // These are the recipients, gift type and request id that
                        // sendLifeRequestToServer saved before it started login.
                        this.sendLifeRequestToServer(callbackObj.getString("param_recipients"),
                                callbackObj.getString("param_gift_type"),
                                callbackObj.getString("param_fb_request_id"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.GET_FRIEND_REQUEST){
                        this.getFriendFBRequests(callbackObj.getString("param_gift_type"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.GET_GLOBAL_HIGHSCORE){
                        this.getGloblalPlayerHighScore(callbackObj.getString("param_score_type"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.GET_FULL_FRIENDS){
                        // This replays getFullFriendByPageId with the same page cursor value and
                        // parameter name.
                        this.getFullFriendByPageId(callbackObj.getString("param_page_id"), callbackObj.getString("param_next"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.CONNECT_FACEBOOK){
                        // put() drops a null function name, so a missing name reads back as ""
                        this.connectToFB(callbackObj.optString("param_function_name"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.ACCEPT_FRIEND_REQUEST){
                        // from_friends holds the friend id for both the accept and the
                        // mark-received replays.
                        this.acceptFriendFBRequest(callbackObj.getString("param_gift_type"), callbackObj.getString("from_friends"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.MARK_RECEIVED_FRIEND_REQUEST){
                        this.markGiftReceivedFromFBUser(callbackObj.getString("param_gift_type"), callbackObj.getString("from_friends"));
                    }
                    else if(callbackObj.getString("event_name")==ScoreEvent.POST_HIGHSCORES){
                        // The score JSON is passed back as the same string setMyScore received.
                        this.setMyScore(callbackObj.getString("score_json"));
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }

            }
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.GET_FRIEND_HIGHSCORE)){
            ((GameActivity)getActivity()).sendMessageToUnity("responseGetFriendFbHighScore", responseObj.toString());
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.GET_GLOBAL_HIGHSCORE)){
            ((GameActivity)getActivity()).sendMessageToUnity("responseGetGlobalPlayerHighScore", responseObj.toString());
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.GET_BEST_USERS_ON_MAP)){
            ((GameActivity)getActivity()).sendMessageToUnity("responseGetBestUserOnMap", responseObj.toString());
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.SEND_LIFE_REQUEST)){
            // nothing is forwarded to Unity for this event
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.GET_FRIEND_REQUEST)){
            ((GameActivity)getActivity()).sendMessageToUnity("responseGetListMessage", responseObj.toString());
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.ACCEPT_FRIEND_REQUEST) || event.getEventType().equalsIgnoreCase(ScoreEvent.MARK_RECEIVED_FRIEND_REQUEST)){
            // nothing is forwarded to Unity for these events
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.GET_FULL_FRIENDS)){
            ((GameActivity)getActivity()).sendMessageToUnity("responseGetListFriendToAskLife", responseObj.toString());
        }
        else if(event.getEventType().equalsIgnoreCase(ScoreEvent.LOGOUT_FACEBOOK)){
            // Logout here runs only after the server has answered logOutFB. The SDK session is
            // cleared first, and then the stored flag.
            LoginManager.getInstance().logOut();
            SharedPreferences sharedPreferencesEdit =
                    PreferenceManager.getDefaultSharedPreferences(getActivity());
            // With the flag false, isLoggedInFB returns false even if an access token were still
            // present.
            sharedPreferencesEdit.edit().putBoolean(IS_LOGGED_IN_FACEBOOK_PREF, false).apply();
            ((GameActivity)getActivity()).sendMessageToUnity("responseLogOutFB", responseObj.toString());
        }

    }

    /**
     * Sync runs in two steps. First it starts push registration. Then, when registration reports
     * completion by a local broadcast, it calls scoreService.syncData with the Facebook user id,
     * token, device id and push token. The SYNC_DATA listener is registered first so that doAction
     * receives the reply.
     */
    public void SyncDataFromServer(final String fbUserId, final String fbToken, final Object callbackObj){
        scoreService.addActionListener(ScoreEvent.SYNC_DATA, this);
        // ANDROID_ID identifies the device to the score server. It is also sent by
        // getBestUserFBOnLevelMap, getFullFriendByPageId and logOutFB.
        final String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.i(TAG, "deviceId: "+deviceId);
        // The sender id comes from the app config singleton, which must already hold app info with
        // an extra config.
        final ExtraConfigModel extraConfig = AppConfigSingleton.getInstance().getAppInfo().getExtra_config();

        Log.i(TAG, "extraConfig.getGcmSenderId(): "+extraConfig.getGcmSenderId());
        // The receiver closes over this call's user id, token and callback object, so an earlier
        // call's receiver is unregistered before this one replaces it.
        unregisterReceiver();
        // The receiver reads the outcome from default shared preferences rather than from the
        // broadcast intent.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "mRegistrationBroadcastReceiver onReceive");
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // It defaults to false. When the flag is missing or false, syncData is not called
                // and the pending callback object is never replayed.
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    // An empty string is sent when no push token has been stored.
                    String notifyToken = sharedPreferences.getString("gcmToken", "");
                    // The app id comes from the fb_app_id string resource, and the platform is
                    // sent as the literal "android".
                    scoreService.syncData(getResources().getString(R.string.fb_app_id), fbUserId,
                            deviceId, "android", notifyToken, fbToken, callbackObj);
                }
            }
        };
        // The receiver is registered before the service starts, so the completion broadcast cannot
        // arrive before anyone is listening.
        registerReceiver();
        // startService is posted to the activity's UI thread. The sender id goes in the
        // gcm_sender_id extra.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                intent.putExtra("gcm_sender_id", extraConfig.getGcmSenderId());
                getActivity().startService(intent);
            }
        });
    }
    /**
     * The flag guards against registering the same receiver twice on the local broadcast manager;
     * unregisterReceiver resets it.
     */
    private void registerReceiver(){
        if(!isReceiverRegistered){
            Log.i(TAG, "registerReceivered");
            // LocalBroadcastManager delivers only within this process. The action string must
            // match the one the registration code broadcasts.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }
    /**
     * This does nothing when no receiver is registered. That is why onDestroy and each new sync
     * can call it unconditionally.
     */
    private void unregisterReceiver(){
        if(isReceiverRegistered){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Logged in means both the stored flag is true and an access token exists. For example, flag
     * true with no token gives false, and flag false with a token also gives false.
     */
    public boolean isLoggedInFB(){
        boolean isLoggedIn = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(IS_LOGGED_IN_FACEBOOK_PREF, false);
        Log.i(TAG, "isLoggedIn:"+String.valueOf(isLoggedIn));
        if(isLoggedIn){// the stored flag only counts while an access token exists
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken==null)
                isLoggedIn = false;
        }
        return isLoggedIn;
    }

    /**
     * Fetches "me" with the current token and no explicit fields. It builds a Profile from the
     * reply, makes it the current profile, sets the login flag, and continues to
     * SyncDataFromServer with the callback object.
     */
    public void getFBUserProfile(final Object callbackObj){
        Bundle parameters = new Bundle();
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // The user info is null when the Graph request fails; the chain stops there
                        // and the user stays logged out.
                        JSONObject userInfo = response.getJSONObject();
                        if (userInfo == null)
                            return;
                        Log.i(TAG, userInfo.toString());
                        SharedPreferences sharedPreferencesEdit =
                                PreferenceManager.getDefaultSharedPreferences(getActivity());
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // The token read here is also the one whose string is sent to
                        // SyncDataFromServer below.
                        Log.i(TAG, "accessToken expired: "+accessToken.getExpires().toString());
                        String id = userInfo.optString("id");
                        if (id != null) {
                            String link = userInfo.optString("link");
                            // The Profile is built from the name fields of the reply. A missing
                            // field reads back as an empty string, because optString never returns
                            // null.
                            Profile profile = new Profile(
                                    id,
                                    userInfo.optString("first_name"),
                                    userInfo.optString("middle_name"),
                                    userInfo.optString("last_name"),
                                    userInfo.optString("name"),
                                    link != null ? Uri.parse(link) : null
                            );
                            // Making this the current profile is what lets every logged-in branch
                            // call Profile.getCurrentProfile().getId().
                            Profile.setCurrentProfile(profile);
                            Log.i(TAG, "userProfile: "+profile.getId());
                            // The flag is written before sync starts. When doAction replays the
                            // entry point, isLoggedInFB is true and the entry point goes straight
                            // to the server instead of logging in again.
                            sharedPreferencesEdit.edit().putBoolean(IS_LOGGED_IN_FACEBOOK_PREF, true).apply();
                            SyncDataFromServer(profile.getId(), accessToken.getToken(), callbackObj);
                        }
                        /*
                        * next chain:
                        * - callback to SyncDataFromServer
                        * */
                    }
                });
        // The callback runs after the request completes, and this method returns at once.
        graphRequest.executeAsync();
    }
    /**
     * This is the pattern every login-guarded entry point follows. When logged out, it registers a
     * login callback, then starts login. Success builds a callback object for the replay, while
     * cancel or error sends status 401 under responseGetBestUserOnMap. When logged in, it asks the
     * server for the best users on the map for the gift type.
     */
    public void getBestUserFBOnLevelMap(final String giftType){
        if(!isLoggedInFB()){
            // The callback must be registered before loginFacebook runs, or the login result would
            // have no handler.
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_BEST_USERS_ON_MAP);
                                callbackObj.put("param_gift_type", giftType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                // Status 401 tells the game the call failed because login was
                                // cancelled or failed. No other fields are sent.
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetBestUserOnMap", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetBestUserOnMap", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            loginFacebook();
        }
        else{
            // Registering under GET_BEST_USERS_ON_MAP routes the reply to doAction, which forwards
            // it as responseGetBestUserOnMap.
            scoreService.addActionListener(ScoreEvent.GET_BEST_USERS_ON_MAP, this);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Profile userProfile = Profile.getCurrentProfile();
            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            // This call sends the app id, the Facebook user id, the device id, the access token
            // and the gift type, in that order.
            scoreService.getBestUsersOnMap(getResources().getString(R.string.fb_app_id), userProfile.getId(), deviceId, accessToken.getToken(), giftType);
        }
    }
    /**
     * The level argument is stored and sent as the score type. Cancel and error report 401 under
     * responseGetFriendFbHighScore.
     */
    public void getFriendFBHighScore(final String level){
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_FRIEND_HIGHSCORE);
                                callbackObj.put("param_score_type", level);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetFriendFbHighScore", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetFriendFbHighScore", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.GET_FRIEND_HIGHSCORE, this);
            Profile userProfile = Profile.getCurrentProfile();
            // Only the app id, user id and level go to the server here, with no token or device
            // id. doAction forwards the reply as responseGetFriendFbHighScore.
            scoreService.getFriendHighScore(getResources().getString(R.string.fb_app_id), userProfile.getId(), level);
        }
    }
    /**
     * After login this reads the friend list straight from the Graph API through
     * doGetFBFriendsByPageId, not through ScoreService. Both the result and any login failure
     * reach the game as responseGetListFriendToInvite.
     */
    public void getInviteFriendByPageId(final String pageId, final String nextParam)
    {
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_INVITE_FB_FRIEND_AT_PAGE);
                                callbackObj.put("param_page_id", pageId);
                                callbackObj.put("param_next", nextParam);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetListFriendToInvite", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetListFriendToInvite", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            loginFacebook();
        }
        else{
            //make request follow by callback
            doGetFBFriendsByPageId(pageId, nextParam);
        }
    }
    /**
     * Requests one page of invitable friends, with page size Constants.FB_FRIEND_ON_PAGE. pageId
     * is the cursor value and nextParam is the name of the Graph parameter that carries it.
     */
    public void doGetFBFriendsByPageId(final String pageId, final String nextParam)
    {

        Bundle parameters = new Bundle();
        parameters.putString("limit", String.valueOf(Constants.FB_FRIEND_ON_PAGE));
        // An empty pageId requests the first page with only the limit. Otherwise nextParam is set
        // to pageId; for example, nextParam "n" with pageId "p" adds the parameter n=p.
        if(!pageId.equalsIgnoreCase(""))
            parameters.putString(nextParam, pageId);

        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me/invitable_friends",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.i(TAG, "graphRequest: " + nextParam + "=" + pageId);
                        // The Graph payload is forwarded to Unity with my_info and status 200
                        // added; a failed request gives a null object here, and Unity gets 401.
                        JSONObject responseObj = response.getJSONObject();
                        // A null body means the Graph request failed. Status 401 is then sent with
                        // only my_info, so the game still gets a reply.
                        int status = responseObj != null ? 200 : 401;
                        if (responseObj == null)
                            responseObj = new JSONObject();
                        JSONObject myInfoObj = new JSONObject();
                        // This reads the profile set by getFBUserProfile, so the payload always
                        // carries the caller's id, name and avatar.
                        Profile userProfile = Profile.getCurrentProfile();
                        try {
                            myInfoObj.put("id", userProfile.getId());
                            myInfoObj.put("name", userProfile.getName());
                            // The avatar is the URI of a 100 by 100 profile picture, which
                            // serializes as its string form.
                            myInfoObj.put("avatar", userProfile.getProfilePictureUri(100, 100));
                            responseObj.putOpt("my_info", myInfoObj);
                            responseObj.put("status", status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((GameActivity)getActivity()).sendMessageToUnity("responseGetListFriendToInvite", responseObj.toString());
                    }
                });
        graphRequest.executeAsync();
    }
    /**
     * Opens an invite dialog for a comma-separated recipient string with a fixed message. The
     * result is only logged, and the game receives no reply.
     */
    public void sendInviteFBRequest(final String recipients){
        if(isShowingRequestDialog){
            Log.e(TAG, "sendInviteFBRequest: have another dialog showing");
            return;
        }
        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(requestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.i(TAG, "RequestRecipients: " + result.getRequestRecipients().toString());
                isShowingRequestDialog = false;
            }

            @Override
            public void onCancel() {
                isShowingRequestDialog = false;
            }

            @Override
            public void onError(FacebookException error) {
                isShowingRequestDialog = false;
            }
        });
        String message = "Play this game with me. Amazing puzzle match 3 game!";
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTo(recipients)
                .build();
        requestDialog.show(content);
        // The flag is set after show, so it stays true until one of the three callbacks clears it.
        isShowingRequestDialog = true;
    }
    /**
     * Asks the chosen friends for a life through a game request dialog. On success it passes the
     * recipients who received the request, the gift type and the Facebook request id on to
     * sendLifeRequestToServer.
     */
    public void sendLifeFBRequest(final String recipients, final String giftType){
        if(isShowingRequestDialog){
            Log.e(TAG, "sendLifeFBRequest: have another dialog showing");
            return;
        }
        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(requestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.i(TAG, "RequestRecipients: " + result.getRequestRecipients().toString());
                isShowingRequestDialog = false;

                StringBuilder recipientStrBuilder = new StringBuilder();
                // This joins the recipient ids with a comma after each one. For example, ids a and
                // b build "a,b,", and removing the last character gives "a,b".
                for(String friend_fb_user : result.getRequestRecipients()){
                    recipientStrBuilder.append(friend_fb_user);
                    recipientStrBuilder.append(",");
                }
                recipientStrBuilder.deleteCharAt(recipientStrBuilder.length() - 1);//delete last ","
                String request_fb_id = result.getRequestId();
                // The server step may itself log in first and replay through doAction if the login
                // flag is not set.
                sendLifeRequestToServer(recipientStrBuilder.toString(), giftType, request_fb_id);
            }

            @Override
            public void onCancel() {
                isShowingRequestDialog = false;
            }

            @Override
            public void onError(FacebookException error) {
                isShowingRequestDialog = false;
            }
        });
        String message = "Please send me a life to complete level.";
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTo(recipients)
                .build();
        requestDialog.show(content);
        isShowingRequestDialog = true;
    }
    /**
     * Records a sent life request on the server. Login cancel and error report nothing to the
     * game. doAction also forwards nothing for SEND_LIFE_REQUEST, so the game is never told the
     * outcome.
     */
    public void sendLifeRequestToServer(final String realRecipientIds, final String giftType, final String request_fb_id){
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.SEND_LIFE_REQUEST);
                                callbackObj.put("param_recipients", realRecipientIds);
                                callbackObj.put("param_gift_type", giftType);
                                callbackObj.put("param_fb_request_id", request_fb_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.SEND_LIFE_REQUEST, this);
            Profile userProfile = Profile.getCurrentProfile();
            // This call sends the app id, the sender's user id, the joined recipient ids, the gift
            // type and the Facebook request id.
            scoreService.sendLifeRequest(getResources().getString(R.string.fb_app_id), userProfile.getId(), realRecipientIds, giftType, request_fb_id);
        }
    }
    /**
     * Fetches the pending friend requests for a gift type. Login cancel or error report 401 under
     * responseGetListMessage, and doAction forwards a server reply under the same name.
     */
    public void getFriendFBRequests(final String giftType){
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_FRIEND_REQUEST);
                                callbackObj.put("param_gift_type", giftType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetListMessage", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetListMessage", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.GET_FRIEND_REQUEST, this);
            Profile userProfile = Profile.getCurrentProfile();
            // This call sends the app id, the user id and the gift type.
            scoreService.getFriendRequest(getResources().getString(R.string.fb_app_id), userProfile.getId(), giftType);
        }
    }
    /**
     * If login is needed first, doAction's SYNC_DATA branch resumes the accept after login.
     */
    public void acceptFriendFBRequest(final String giftType, final String friendFBId){
        // Login cancel and error send nothing to the game.
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.ACCEPT_FRIEND_REQUEST);
                                callbackObj.put("param_gift_type", giftType);
                                callbackObj.put("from_friends", friendFBId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            // doAction has an empty branch for ACCEPT_FRIEND_REQUEST, so a successful accept is
            // not reported to the game.
            scoreService.addActionListener(ScoreEvent.ACCEPT_FRIEND_REQUEST, this);
            Profile userProfile = Profile.getCurrentProfile();
            scoreService.acceptFriendRequest(getResources().getString(R.string.fb_app_id), userProfile.getId(), giftType, friendFBId);
        }
    }
    /**
     * Like the accept call, a request that has to log in first is replayed by doAction, with the
     * friend id kept in the callback object.
     */
    public void markGiftReceivedFromFBUser(final String giftType, final String friendFBId){
        // Logs the friend id before the login check, so it appears whether or not login is needed.
        Log.i(TAG, "markGiftReceivedFromFBUser: friendFBId="+friendFBId);
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.MARK_RECEIVED_FRIEND_REQUEST);
                                callbackObj.put("param_gift_type", giftType);
                                callbackObj.put("from_friends", friendFBId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.MARK_RECEIVED_FRIEND_REQUEST, this);
            Profile userProfile = Profile.getCurrentProfile();
            // The server is told which friend's gift of this type was received. doAction forwards
            // nothing for this event.
            scoreService.markReceivedRequest(getResources().getString(R.string.fb_app_id), userProfile.getId(), giftType, friendFBId);
        }
    }
    /**
     * Fetches the global high scores for a level. Login cancel reports 401 under
     * responseGetGlobalPlayerHighScore, but login error sends nothing.
     */
    public void getGloblalPlayerHighScore(final String level){
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_GLOBAL_HIGHSCORE);
                                callbackObj.put("param_score_type", level);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseGetGlobalPlayerHighScore", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.GET_GLOBAL_HIGHSCORE, this);
            Profile userProfile = Profile.getCurrentProfile();
            // doAction forwards the reply as responseGetGlobalPlayerHighScore.
            scoreService.getGlobalHighScore(getResources().getString(R.string.fb_app_id), userProfile.getId(), level);
        }
    }

    /**
     * Scores given while logged out are posted by doAction's SYNC_DATA replay once login completes.
     */
    public void setMyScore(final String scoreJson){
        // The score JSON is handled as an opaque string and is not parsed in this class.
        Log.i(TAG, "scoreJson: "+scoreJson);
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.POST_HIGHSCORES);
                                callbackObj.put("score_json", scoreJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            // Login cancel or error sends nothing to the game.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("status", 401);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            // doAction has no forwarding branch for POST_HIGHSCORES, so the server's reply only
            // reaches its opening log line.
            scoreService.addActionListener(ScoreEvent.POST_HIGHSCORES, this);
            Profile userProfile = Profile.getCurrentProfile();
            scoreService.postAllHighScores(getResources().getString(R.string.fb_app_id), userProfile.getId(), scoreJson);
        }
    }

    /**
     * Unlike getInviteFriendByPageId, this reads the page through ScoreService with the device id.
     * The reply goes to the game as responseGetListFriendToAskLife. Login cancel or error sends
     * nothing.
     */
    public void getFullFriendByPageId(final String pageId, final String nextParam)
    {
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.GET_FULL_FRIENDS);
                                callbackObj.put("param_page_id", pageId);
                                callbackObj.put("param_next", nextParam);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("status", 401);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
            loginFacebook();
        }
        else{
            scoreService.addActionListener(ScoreEvent.GET_FULL_FRIENDS, this);
            Profile userProfile = Profile.getCurrentProfile();
            final String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Here the parameter name goes before the cursor value, the reverse of this method's
            // own parameter order.
            scoreService.getFullFriends(getResources().getString(R.string.fb_app_id), userProfile.getId(), deviceId, nextParam, pageId);
        }
    }
    /**
     * Reports the logged-in user to the game as responseLoginFB. Then, if a function name is
     * given, it calls that function with an empty message. When logged out, success replays this
     * method through doAction, which then takes the logged-in branch. Cancel or error sends status
     * 401.
     */
    public void connectToFB(final String functionName){
        if(!isLoggedInFB()){
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            JSONObject callbackObj = new JSONObject();
                            try {
                                callbackObj.put("event_name", ScoreEvent.CONNECT_FACEBOOK);
                                callbackObj.put("param_function_name", functionName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // goto GET USER PROFILE task with callback
                            getFBUserProfile(callbackObj);
                        }

                        @Override
                        public void onCancel() {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseLoginFB", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("status", 401);
                                ((GameActivity)getActivity()).sendMessageToUnity("responseLoginFB", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            loginFacebook();
        }
        else{
            //just return my profiles
            JSONObject result = new JSONObject();
            // The payload has the same my_info shape that doGetFBFriendsByPageId adds to the
            // invite list.
            JSONObject myInfoObj = new JSONObject();
            Profile userProfile = Profile.getCurrentProfile();
            try {
                myInfoObj.put("id", userProfile.getId());
                myInfoObj.put("name", userProfile.getName());
                myInfoObj.put("avatar", userProfile.getProfilePictureUri(100, 100));
                result.putOpt("my_info", myInfoObj);
                result.put("status", 200);
            } catch (JSONException e) {
                e.printStackTrace();
                // If building the JSON fails, neither message is sent.
                return;
            }
            ((GameActivity)getActivity()).sendMessageToUnity("responseLoginFB", result.toString());
            // A null or empty name, which is what the replay reads back when no name was stored,
            // sends only responseLoginFB.
            if(functionName!=null&&!functionName.equalsIgnoreCase(""))
                ((GameActivity)getActivity()).sendMessageToUnity(functionName, "");
        }
    }
    /**
     * Tells the server to log out this user and device first. The SDK logout, the flag reset and
     * the responseLogOutFB message wait for doAction's LOGOUT_FACEBOOK branch. It reads the
     * current profile's id, so it needs a current profile.
     */
    public void logOutFB(){
        scoreService.addActionListener(ScoreEvent.LOGOUT_FACEBOOK, this);
        Profile userProfile = Profile.getCurrentProfile();
        final String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        scoreService.logoutFacebook(getResources().getString(R.string.fb_app_id), userProfile.getId(), deviceId);
    }
}
