package com.fenrodor.blossomlegend.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrodor.blossomlegend.model.FBFriend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FBFriendDSTest {
    private FBFriendDS store;

    @Before
    public void open() {
        store = new FBFriendDS(RuntimeEnvironment.getApplication());
        store.open();
    }

    @After
    public void close() {
        store.close();
    }

    private FBFriend save(String uuid, String name) {
        FBFriend friend = new FBFriend();
        friend.setFbFriendFbUuid(uuid);
        friend.setFbFriendName(name);
        friend.setFbFriendAvatar("http://127.0.0.1/" + uuid + ".png");
        store.createOrUpdateFBFriend(friend);
        return friend;
    }

    private static List<String> names(List<FBFriend> friends) {
        List<String> names = new ArrayList<String>();
        for (FBFriend friend : friends) {
            names.add(friend.getFbFriendName());
        }
        return names;
    }

    @Test
    public void createOrUpdateInsertsOnceThenUpdatesSameUuid() {
        FBFriend first = save("1001", "Anna");
        assertTrue(first.getFbFriendId() > 0);

        save("1001", "Anna Bloom");

        assertEquals(List.of("Anna Bloom"), names(store.getFBFriends(1, 50, null)));
        assertEquals(first.getFbFriendId(), store.getFBFriend("1001").getFbFriendId());
    }

    @Test
    public void getFBFriendFindsByUuidOrGivesNull() {
        save("1001", "Anna");
        save("1002", "Ben");

        assertEquals("Ben", store.getFBFriend("1002").getFbFriendName());
        assertNull(store.getFBFriend("9999"));
    }

    @Test
    public void getFBFriendsPagesAndFiltersByNameOrUuid() {
        save("1001", "Anna");
        save("1002", "Ben");
        save("2003", "Hannah");
        save("2004", "Carl");
        save("2005", "Dora");

        assertEquals(List.of("Anna", "Ben"), names(store.getFBFriends(1, 2, null)));
        assertEquals(List.of("Hannah", "Carl"), names(store.getFBFriends(2, 2, null)));
        assertEquals(List.of("Dora"), names(store.getFBFriends(3, 2, null)));
        assertEquals(List.of("Anna", "Hannah"), names(store.getFBFriends(1, 10, "ann")));
        assertEquals(List.of("Hannah", "Carl", "Dora"), names(store.getFBFriends(1, 10, "200")));
        assertEquals(List.of("Carl"), names(store.getFBFriends(2, 1, "200")));
    }
}
