/*
 * Front for the score and friend server calls. Each public method creates a fresh subtask, gives
 * it this service, and passes its own arguments through as strings. Unlike the bonus-code and
 * config services, there is no in-flight guard, so repeated calls run side by side. A new task
 * object is needed on every call because an AsyncTask instance can execute only once. Only
 * syncData also hands over a callback object.
 */
package com.fenrodor.blossomlegend.service;

import com.fenrodor.blossomlegend.service.subtasks.AcceptFriendRequestTask;
import com.fenrodor.blossomlegend.service.subtasks.GetBestUsersOnMapTask;
import com.fenrodor.blossomlegend.service.subtasks.GetFriendHighScoreTask;
import com.fenrodor.blossomlegend.service.subtasks.GetFriendRequestTask;
import com.fenrodor.blossomlegend.service.subtasks.GetFullFriendsTask;
import com.fenrodor.blossomlegend.service.subtasks.GetGlobalHighScoreTask;
import com.fenrodor.blossomlegend.service.subtasks.LogoutFacebookTask;
import com.fenrodor.blossomlegend.service.subtasks.MarkReceivedRequestTask;
import com.fenrodor.blossomlegend.service.subtasks.PostHighScoresTask;
import com.fenrodor.blossomlegend.service.subtasks.SendLifeRequestTask;
import com.fenrodor.blossomlegend.service.subtasks.SyncDataTask;

public class ScoreService extends GenericService {

    public void syncData(String fbAppId, String fbUserId, String deviceId,
                         String deviceOs, String gcmToken, String fbToken, Object callbackObject) {
        // execute delivers these six strings as the task's params array in exactly this order.
        // Reordering them here changes which value the task reads at each index.
        SyncDataTask syncDataHandler = new SyncDataTask(this, callbackObject);
        syncDataHandler.execute(fbAppId, fbUserId, deviceId, deviceOs, gcmToken, fbToken);
    }


    public void getBestUsersOnMap(String fbAppId, String fbUserId, String deviceId, String fbToken, String giftType) {
        // Five params, with giftType placed last, after the Facebook token.
        GetBestUsersOnMapTask getBestUsersOnMapTaskHandler = new GetBestUsersOnMapTask(this);
        getBestUsersOnMapTaskHandler.execute(fbAppId, fbUserId, deviceId, fbToken, giftType);
    }

    public void getFriendHighScore(String fbAppId, String fbUserId, String level) {
        // level travels as a string, so a caller holding a number must convert it first.
        GetFriendHighScoreTask getFriendHighScoreHandler = new GetFriendHighScoreTask(this);
        getFriendHighScoreHandler.execute(fbAppId, fbUserId, level);
    }

    public void sendLifeRequest(String fbAppId, String fbUserId, String recipients, String giftType, String request_fb_id) {
        // recipients is a single string, so several recipients must already be packed into it by
        // the caller.
        SendLifeRequestTask sendLifeRequestTaskHandler = new SendLifeRequestTask(this);
        sendLifeRequestTaskHandler.execute(fbAppId, fbUserId, recipients, giftType, request_fb_id);
    }

    public void getFriendRequest(String fbAppId, String fbUserId, String giftType) {
        GetFriendRequestTask getFriendRequestTaskHandler = new GetFriendRequestTask(this);
        getFriendRequestTaskHandler.execute(fbAppId, fbUserId, giftType);
    }

    public void getGlobalHighScore(String fbAppId, String fbUserId, String level) {
        GetGlobalHighScoreTask getGlobalHighScoreTaskHandler = new GetGlobalHighScoreTask(this);
        getGlobalHighScoreTaskHandler.execute(fbAppId, fbUserId, level);
    }

    public void acceptFriendRequest(String fbAppId, String fbUserId, String giftType, String fromFriends) {
        // fromFriends is also a single string and goes fourth, after giftType.
        AcceptFriendRequestTask acceptFriendRequestTaskHandler = new AcceptFriendRequestTask(this);
        acceptFriendRequestTaskHandler.execute(fbAppId, fbUserId, giftType, fromFriends);
    }

    public void markReceivedRequest(String fbAppId, String fbUserId, String giftType, String fromFriends) {
        // Takes the same four arguments in the same order as acceptFriendRequest; only the task
        // that runs differs.
        MarkReceivedRequestTask markReceivedRequestTaskHandler = new MarkReceivedRequestTask(this);
        markReceivedRequestTaskHandler.execute(fbAppId, fbUserId, giftType, fromFriends);
    }

    public void postAllHighScores(String fbAppId, String fbUserId, String scoreJson) {
        // scoreJson is handed on unchanged as the third param.
        PostHighScoresTask postHighScoresTaskHandler = new PostHighScoresTask(this);
        postHighScoresTaskHandler.execute(fbAppId, fbUserId, scoreJson);
    }

    public void getFullFriends(String fbAppId, String fbUserId, String device_id, String nav_action, String page_id) {
        GetFullFriendsTask getFullFriendsTaskHandler = new GetFullFriendsTask(this);
        // device_id, nav_action and page_id follow the two Facebook ids as the third, fourth and
        // fifth params.
        getFullFriendsTaskHandler.execute(fbAppId, fbUserId, device_id, nav_action, page_id);
    }

    public void logoutFacebook(String fbAppId, String fbUserId, String device_id) {
        LogoutFacebookTask logoutFacebookTaskHandler = new LogoutFacebookTask(this);
        // Three params, ending with device_id.
        logoutFacebookTaskHandler.execute(fbAppId, fbUserId, device_id);
    }

}
