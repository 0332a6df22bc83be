/*
 * Hosts the Unity player as the whole screen and keeps one FacebookFragment with no view, which
 * Unity's scripts reach through getFacebookFragment. onCreate starts a config fetch when
 * InstantData.isGotConfig is false and the device is connected. checkBonusCode sends a code
 * through a CheckBonusCodeService that is created on first use. Both services report to doAction,
 * which tells them apart by event type and, for a bonus check, posts a JSON status to Unity
 * through sendMessageToUnity.
 */
package com.fenrodor.blossomlegend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.fenrodor.blossomlegend.common.Connections;
import com.fenrodor.blossomlegend.common.InstantData;
import com.fenrodor.blossomlegend.event.CheckBonusCodeEvent;
import com.fenrodor.blossomlegend.event.GenericEvent;
import com.fenrodor.blossomlegend.event.GetConfigEvent;
import com.fenrodor.blossomlegend.listener.CheckBonusCodeListener;
import com.fenrodor.blossomlegend.listener.GetConfigListener;
import com.fenrodor.blossomlegend.service.CheckBonusCodeService;
import com.fenrodor.blossomlegend.service.GetConfigService;
import com.fenrodor.blossomlegend.utils.ConnectionUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game screen: shows Unity's view and holds the FacebookFragment whose public methods Unity's
 * scripts call; answers go back to Unity through sendMessageToUnity.
 */
public class GameActivity extends FragmentActivity implements GetConfigListener, CheckBonusCodeListener {

    /**
     * The Unity game object whose scripts receive every message from this side.
     */
    public static final String UNITY_GAME_OBJECT = "AndroidBridge";

    /**
     * Used both to look up an existing fragment and to add a new one, so the two must stay equal
     * or each recreation adds another fragment.
     */
    private static final String FACEBOOK_FRAGMENT_TAG = "FacebookFragment";

    /**
     * Protected so code in the same package, such as StartApp, can read the view that Unity draws
     * into.
     */
    protected UnityPlayer mUnityPlayer;

    private FacebookFragment facebookFragment;

    /**
     * Set only when onCreate starts a fetch, so it stays null when config was already loaded or
     * the device was offline.
     */
    private GetConfigService getConfigService;
    /**
     * Created on the first checkBonusCode call and then reused.
     */
    private CheckBonusCodeService checkBonusCodeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives Unity's view input focus as soon as it becomes the content.
        mUnityPlayer.requestFocus();

        // After a recreation the fragment manager restores the earlier fragment under this tag, so
        // reusing it avoids a second copy.
        facebookFragment = (FacebookFragment) getSupportFragmentManager().findFragmentByTag(FACEBOOK_FRAGMENT_TAG);
        if (facebookFragment == null) {
            facebookFragment = new FacebookFragment();
            // Added without a container, so the fragment has no view; commit only schedules the
            // add, so isAdded turns true later.
            getSupportFragmentManager().beginTransaction().add(facebookFragment, FACEBOOK_FRAGMENT_TAG).commit();
        }

        // The launcher opened the game without config: fetch it here, since the score calls need it.
        if (!InstantData.isGotConfig && ConnectionUtils.isConnected(this)) {
            getConfigService = new GetConfigService();
            // The listener is registered before the request starts, so it is in place for the
            // reply.
            getConfigService.addActionListener(GetConfigEvent.GET_CONFIG_FROM_GAME_ACTIVITY, this);
            getConfigService.getConfig(GetConfigEvent.GET_CONFIG_FROM_GAME_ACTIVITY, null);
        }
    }

    /**
     * Called by Unity's scripts; Unity gets responseCheckBonusCode with status 200 for a valid code
     * and 403 otherwise.
     */
    public void checkBonusCode(String code) {
        // The listener is added only when the service is created, so repeated checks never
        // register this activity twice.
        if (checkBonusCodeService == null) {
            checkBonusCodeService = new CheckBonusCodeService();
            checkBonusCodeService.addActionListener(CheckBonusCodeEvent.CHECK_BONUS_CODE_FROM_GAME_ACTIVITY, this);
        }
        checkBonusCodeService.checkBonusCode(CheckBonusCodeEvent.CHECK_BONUS_CODE_FROM_GAME_ACTIVITY, code);
    }

    @Override
    public void doAction(GenericEvent event) {
        // Both replies arrive here; the event type decides which branch handles them.
        if (event.getEventType().equalsIgnoreCase(GetConfigEvent.GET_CONFIG_FROM_GAME_ACTIVITY)) {
            // A null result counts as no config, so a failed fetch leaves the flag false.
            InstantData.isGotConfig = event.getResult() != null;
        } else if (event.getEventType().equalsIgnoreCase(CheckBonusCodeEvent.CHECK_BONUS_CODE_FROM_GAME_ACTIVITY)) {
            JSONObject result = new JSONObject();
            try {
                // Boolean.TRUE.equals also covers a null result: only TRUE maps to
                // Connections.SUCCESS, while FALSE or null map to Connections.FAIL.
                result.put("status", Boolean.TRUE.equals(event.getResult()) ? Connections.SUCCESS : Connections.FAIL);
            } catch (JSONException e) {
                Log.e("GameActivity", "checkBonusCode", e);
                // On a JSON error Unity gets no reply for this check.
                return;
            }
            sendMessageToUnity("responseCheckBonusCode", result.toString());
        }
    }

    /**
     * Unity's scripts reach the Facebook calls through this fragment.
     */
    public FacebookFragment getFacebookFragment() {
        // Returns the fragment found or created in onCreate, and null before onCreate runs.
        return facebookFragment;
    }

    public void sendMessageToUnity(String method, String message) {
        // Unity calls the named method on the AndroidBridge object with the message as its single
        // string argument.
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, message);
    }
}
