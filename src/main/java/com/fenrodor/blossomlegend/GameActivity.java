package com.fenrodor.blossomlegend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * The game screen: shows Unity's view and holds the FacebookFragment whose public methods Unity's
 * scripts call; answers go back to Unity through sendMessageToUnity.
 */
public class GameActivity extends FragmentActivity {

    /**
     * The Unity game object whose scripts receive every message from this side.
     */
    public static final String UNITY_GAME_OBJECT = "AndroidBridge";

    private static final String FACEBOOK_FRAGMENT_TAG = "FacebookFragment";

    protected UnityPlayer mUnityPlayer;

    private FacebookFragment facebookFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        facebookFragment = (FacebookFragment) getSupportFragmentManager().findFragmentByTag(FACEBOOK_FRAGMENT_TAG);
        if (facebookFragment == null) {
            facebookFragment = new FacebookFragment();
            getSupportFragmentManager().beginTransaction().add(facebookFragment, FACEBOOK_FRAGMENT_TAG).commit();
        }
    }

    /**
     * Unity's scripts reach the Facebook calls through this fragment.
     */
    public FacebookFragment getFacebookFragment() {
        return facebookFragment;
    }

    public void sendMessageToUnity(String method, String message) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, message);
    }
}
