package com.fenrodor.blossomlegend.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrodor.blossomlegend.service.ServiceHandler;
import com.fenrodor.blossomlegend.singleton.AppConfigSingleton;
import com.fenrodor.blossomlegend.stubs.GameServerStub;
import com.fenrodor.blossomlegend.utils.ParseUtils;

import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantDataTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServerStub();
        System.setProperty(ServiceHandler.CONFIG_URL_SETTING, server.url(GameServerStub.CONFIG_PATH));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loadConfig() {
        AppConfigSingleton.clear();
        ParseUtils.parseConfig(new ServiceHandler().makeServiceCallInit());
        InstantData.allBanners = InstantData.allRects = InstantData.allPopups = InstantData.allVideos = null;
        InstantData.mixBannerCount = InstantData.mixRectCount = InstantData.mixPopupCount = InstantData.mixVideoCount = -1;
        InstantData.moreappCount = 0;
    }

    /** Names each pick as NETWORK/id, for isInc false, true, true, false, true, true. */
    private static String walk(Function<Boolean, MixAdPair> pick) {
        StringBuilder picks = new StringBuilder();
        for (boolean isInc : new boolean[] { false, true, true, false, true, true }) {
            MixAdPair pair = pick.apply(isInc);
            picks.append(pair.get_adName()).append('/').append(pair.get_adId()).append(' ');
        }
        return picks.toString().trim();
    }

    @Test
    public void adNetworksWalkCurrentThenMixList() {
        // Config: current Admob, then mix Facebook, Admob.
        assertEquals("ADMOB_NETWORK/admob-banner ADMOB_NETWORK/admob-banner FACEBOOK_NETWORK/fb-banner "
                + "FACEBOOK_NETWORK/fb-banner ADMOB_NETWORK/admob-banner ADMOB_NETWORK/admob-banner",
                walk(InstantData::getShowBannerNetwork));
        // Current Facebook, then mix Admob.
        assertEquals("FACEBOOK_NETWORK/fb-rect FACEBOOK_NETWORK/fb-rect ADMOB_NETWORK/admob-rect "
                + "ADMOB_NETWORK/admob-rect FACEBOOK_NETWORK/fb-rect ADMOB_NETWORK/admob-rect",
                walk(InstantData::getShowRectNetwork));
        // Current Admob, then mix Facebook.
        assertEquals("ADMOB_NETWORK/admob-popup ADMOB_NETWORK/admob-popup FACEBOOK_NETWORK/fb-popup "
                + "FACEBOOK_NETWORK/fb-popup ADMOB_NETWORK/admob-popup FACEBOOK_NETWORK/fb-popup",
                walk(InstantData::getShowPopupNetwork));
        // Current Unity, then mix Admob, Vungle (a Vungle pair carries no id).
        assertEquals("UNITY_NETWORK/unity-video UNITY_NETWORK/unity-video ADMOB_NETWORK/admob-video "
                + "ADMOB_NETWORK/admob-video VUNGLE_NETWORK/null UNITY_NETWORK/unity-video",
                walk(InstantData::getShowVideoNetwork));
    }

    @Test
    public void moreAppsWalkTheListAndGiveNullWithNone() {
        assertEquals("app-1", InstantData.getShowMoreApp().getMoreappUuid());
        assertEquals("app-2", InstantData.getShowMoreApp().getMoreappUuid());
        assertEquals("app-1", InstantData.getShowMoreApp().getMoreappUuid());

        AppConfigSingleton.clear();
        assertNull(InstantData.getShowMoreApp());
    }
}
