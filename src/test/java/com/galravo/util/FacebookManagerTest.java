/*
 * Checks, under Robolectric, how FacebookManager reacts to Android activity lifecycle calls, login
 * results, Graph answers and share requests. HostActivity forwards its lifecycle callbacks to the
 * singleton manager, and each test builds it through start, so the manager sees the create,
 * resume, pause and destroy order of a running activity. The Facebook SDK classes used here keep
 * their state in static fields: the current token and profile, queued Graph responses, executed
 * requests and shown or shared content. Before every test, reset clears these fields along with
 * the Settings preferences. After each test, finish destroys any live activity, so the next test
 * gets a fresh manager.
 */
package com.galravo.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.widget.ShareDialog;
import com.galravo.config.GameSettings;
import com.galravo.config.GameSettingsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    /**
     * Bundle key under which the manager saves its pending action; pendingAction reads it back,
     * and the saved-state test seeds a bundle with it.
     */
    private static final String PENDING = "com.example.hellofacebook:PendingAction";
    /**
     * Started once for the whole class so that Gdx.app and its preferences exist for GameSettings.
     */
    private static HeadlessApplication app;
    /**
     * Controller of the current test's activity; it stays null until start runs, and finish reads
     * it.
     */
    private ActivityController<HostActivity> controller;
    /**
     * The Settings preferences read directly rather than through GameSettings, used to show that
     * values are not kept under their plain keys.
     */
    private Preferences raw;
    /**
     * Incremented by the login callbacks; JUnit creates a new instance for each test, so it starts
     * at zero.
     */
    private int ticks;

    /** An activity that hands FacebookManager its own lifecycle, as the Android launcher does. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate runs before onCreate2; the lifecycle test shows that, when a token is
            // already current, creation itself sends the me/friends request.
            FacebookManager.getInstance().onCreate(this, savedInstanceState);
            FacebookManager.getInstance().onCreate2();
        }

        @Override
        protected void onResume() {
            super.onResume();
            FacebookManager.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            // Here and in onDestroy the manager is called before super, the reverse of the other
            // callbacks.
            FacebookManager.getInstance().onPause(this);
            super.onPause();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Called after super, so the manager's entry is added to the bundle the activity has
            // already filled.
            FacebookManager.getInstance().onSaveInstanceState(outState);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            // Destroying the manager stops its reaction to profile changes and makes getInstance
            // build a new manager; the lifecycle test checks both.
            FacebookManager.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    @BeforeClass
    public static void startApp() throws Exception {
        // Shared headless libGDX application built by GameSettingsTest.
        app = GameSettingsTest.headless();
    }

    @AfterClass
    public static void stopApp() {
        app.exit();
    }

    @Before
    public void reset() {
        raw = Gdx.app.getPreferences("Settings");
        // Emptied and flushed so that no key stored by an earlier test can be read back through
        // stored().
        raw.clear();
        raw.flush();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // Resets every static record kept by the SDK classes, so that checks such as
        // executed.get(0) and activityResults == 1 count only this test's calls.
        GraphRequest.responses.clear();
        GraphRequest.executed.clear();
        ShareDialog.canShow = false;
        ShareDialog.shown.clear();
        ShareApi.shared.clear();
        CallbackManager.activityResults = 0;
        AppEventsLogger.active = false;
        // Disposed so that checks on fbUserID and strListFriends are not met by values left from
        // an earlier test.
        AsyncApp42ServiceApi.instance().dispose();
    }

    @After
    public void finish() {
        // Skips activities the test has already destroyed; otherwise it pauses, stops and destroys
        // the activity so the manager's onDestroy runs before the next test.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private HostActivity start(Bundle savedState) {
        controller = Robolectric.buildActivity(HostActivity.class);
        // setup drives create, start and resume; with a bundle, setup(savedState) also hands it to
        // onCreate and to state restore.
        controller = savedState == null ? controller.setup() : controller.setup(savedState);
        return controller.get();
    }

    private static AccessToken token(String... permissions) {
        // Every token carries the string "tok", which the last test expects getAccessToken to
        // return.
        return new AccessToken("tok", Arrays.asList(permissions));
    }

    private static GraphResponse answer(String json) throws Exception {
        return new GraphResponse(new JSONObject(json));
    }

    private static String stored(String key) {
        // Reads through a new GameSettings, the same path the manager writes through; returns null
        // when the key is absent.
        return new GameSettings().getString(key, null);
    }

    private String pendingAction() {
        Bundle out = new Bundle();
        // Triggers onSaveInstanceState on the live activity, so the result is what the manager
        // would save right now.
        controller.saveInstanceState(out);
        return out.getString(PENDING);
    }

    @Test
    public void lifecycleOfTheActivityDrivesTheSdk() throws Exception {
        // The token is set before start, so creation sees a logged-in user and requests friends at
        // once.
        AccessToken.setCurrentAccessToken(token("public_profile"));
        GraphRequest.setResponse("me/friends", answer("{\"data\":[]}"));
        HostActivity activity = start(null);
        FacebookManager manager = FacebookManager.getInstance();
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(AppEventsLogger.active);
        assertEquals("me/friends", GraphRequest.executed.get(0).getGraphPath());

        // Forwarded through HostActivity to CallbackManager, whose counter goes from 0 to 1.
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(1, CallbackManager.activityResults);
        controller.pause();
        assertFalse(AppEventsLogger.active);
        controller.resume();
        assertTrue(AppEventsLogger.active);

        // Setting a profile while the activity lives copies its id and name into settings and into
        // fbUserID, with no login call.
        Profile.setCurrentProfile(new Profile("7", "Ann"));
        assertEquals("7", stored("UserName"));
        assertEquals("Ann", stored("FullName"));
        assertEquals("7", AsyncApp42ServiceApi.instance().fbUserID);

        // After destroy, the new profile "8" no longer reaches settings, and getInstance returns a
        // different manager.
        controller.pause().stop().destroy();
        Profile.setCurrentProfile(new Profile("8", "Bo"));
        assertEquals("7", stored("UserName"));
        assertNotSame(manager, FacebookManager.getInstance());
    }

    @Test
    public void pendingActionComesBackFromSavedStateUntilCancelOrRefusal() {
        start(null);
        // A fresh start with no saved state saves "NONE".
        assertEquals("NONE", pendingAction());
        controller.pause().stop().destroy();

        Bundle saved = new Bundle();
        saved.putString(PENDING, "POST_STATUS_UPDATE");
        start(saved);
        // recreate saves and restores state, so the seeded action survives it.
        controller.recreate();
        assertEquals("POST_STATUS_UPDATE", pendingAction());
        // A plain FacebookException keeps the action; only the authorization failure clears it,
        // and the cleared value also survives recreate.
        LoginManager.getInstance().fail(new FacebookException("network"));
        assertEquals("POST_STATUS_UPDATE", pendingAction());
        LoginManager.getInstance().fail(new FacebookAuthorizationException("refused"));
        controller.recreate();
        assertEquals("NONE", pendingAction());
        controller.pause().stop().destroy();

        start(saved);
        // Cancelling a login clears a restored action too.
        LoginManager.getInstance().cancel();
        assertEquals("NONE", pendingAction());
    }

    @Test
    public void loginWithAProfileStoresTheUserTicksAndFetchesFriends() throws Exception {
        Profile.setCurrentProfile(new Profile("7", "Ann"));
        HostActivity activity = start(null);
        // The lambda is the login callback, and ticks counts how often it runs.
        FacebookManager.getInstance().login(activity, () -> ticks++);
        assertEquals(Arrays.asList("public_profile", "user_friends"),
                LoginManager.getInstance().requestedPermissions);

        GraphRequest.setResponse("me/friends",
                answer("{\"data\":[{\"id\":\"1\",\"name\":\"Bo\"},{\"id\":\"2\",\"name\":\"Cy\"}]}"));
        // On success with a current profile, the user is taken from that profile, the callback
        // runs once, and then friends are fetched.
        LoginManager.getInstance().succeed(new LoginResult(token("public_profile")));

        assertEquals("7", stored("UserName"));
        assertEquals("Ann", stored("FullName"));
        // GameSettings does not hold "7" under the plain UserName key of the raw preferences.
        assertNotEquals("7", raw.getString("UserName"));
        assertEquals("7", AsyncApp42ServiceApi.instance().fbUserID);
        assertEquals(1, ticks);
        assertEquals("1,2", stored("ListFriend"));
    }

    @Test
    public void loginWithoutAProfileStoresTheMeAnswerTicksAndFetchesFriendsAndNothingOnAGraphError() throws Exception {
        HostActivity activity = start(null);
        FacebookManager.getInstance().login(activity, () -> ticks++);
        // No "me" answer is queued yet, so this success stores no user and, as ticks later shows,
        // does not run the callback.
        LoginManager.getInstance().succeed(new LoginResult(token("public_profile")));
        assertEquals("me", GraphRequest.executed.get(0).getGraphPath());
        assertEquals(null, stored("UserName"));

        GraphRequest.setResponse("me", answer("{\"id\":\"9\",\"name\":\"Di\"}"));
        GraphRequest.setResponse("me/friends", answer("{\"data\":[{\"id\":\"1\",\"name\":\"Bo\"}]}"));
        // This time "me" answers id 9 and name Di, which are stored before friends are fetched;
        // executed then holds the failed me, this me and me/friends, three requests in all.
        LoginManager.getInstance().succeed(new LoginResult(token("public_profile")));
        assertEquals("9", stored("UserName"));
        assertEquals("Di", stored("FullName"));
        assertEquals("9", AsyncApp42ServiceApi.instance().fbUserID);
        assertEquals(1, ticks);
        assertEquals("1", stored("ListFriend"));
        assertEquals(3, GraphRequest.executed.size());
    }

    @Test
    public void friendListIsStoredJoined() throws Exception {
        start(null);
        // The stored user id is what getFriendList copies into fbUserID.
        new GameSettings().putString("UserName", "7");
        GraphRequest.setResponse("me/friends",
                answer("{\"data\":[{\"id\":\"1\",\"name\":\"Bo\"},{\"id\":\"2\",\"name\":\"Cy\"}]}"));
        FacebookManager.getInstance().getFriendList();

        // The request asks only for the id and name fields.
        assertEquals("id,name", GraphRequest.executed.get(0).getParameters().getString("fields"));
        assertEquals("7", AsyncApp42ServiceApi.instance().fbUserID);
        // Ids are joined with "," to give "1,2", and names with "##" to give "Bo##Cy"; the joined
        // ids also go to strListFriends.
        assertEquals("1,2", stored("ListFriend"));
        assertEquals("Bo##Cy", stored("ListFullName"));
        assertEquals("1,2", AsyncApp42ServiceApi.instance().strListFriends);
    }

    @Test
    public void friendListWithoutDataStoresNothingAndAnEmptyOneStoresEmpty() throws Exception {
        start(null);
        // An answer with no data array leaves both keys unset, whereas an empty array stores empty
        // strings.
        GraphRequest.setResponse("me/friends", answer("{}"));
        FacebookManager.getInstance().getFriendList();
        assertEquals(null, stored("ListFriend"));
        assertEquals(null, stored("ListFullName"));

        GraphRequest.setResponse("me/friends", answer("{\"data\":[]}"));
        FacebookManager.getInstance().getFriendList();
        assertEquals("", stored("ListFriend"));
        assertEquals("", stored("ListFullName"));
    }

    @Test
    public void statusUpdateShowsTheShareDialogWhenItCan() {
        // With canShow true, the dialog is used and ShareApi stays empty.
        ShareDialog.canShow = true;
        start(null);
        assertTrue(FacebookManager.getInstance().postStatusUpdate("Title", "Caption",
                "https://example.com/game", "https://example.com/icon.png"));
        assertEquals(1, ShareDialog.shown.size());
        assertEquals("Title", ShareDialog.shown.get(0).contentTitle);
        assertEquals("Caption", ShareDialog.shown.get(0).contentDescription);
        assertEquals("https://example.com/game", ShareDialog.shown.get(0).contentUrl.toString());
        assertEquals("https://example.com/icon.png", ShareDialog.shown.get(0).imageUrl.toString());
        assertTrue(ShareApi.shared.isEmpty());
    }

    @Test
    public void statusUpdateWithoutDialogNeedsAProfileAndThePublishPermission() {
        start(null);
        FacebookManager manager = FacebookManager.getInstance();
        AccessToken.setCurrentAccessToken(token("publish_actions"));
        // publish_actions alone is not enough without a current profile.
        assertFalse(manager.postStatusUpdate("T", "C", "https://a.b/c", "https://a.b/d.png"));

        Profile.setCurrentProfile(new Profile("7", "Ann"));
        AccessToken.setCurrentAccessToken(token("public_profile", "user_friends"));
        // A profile without publish_actions also fails and shares nothing.
        assertFalse(manager.postStatusUpdate("T", "C", "https://a.b/c", "https://a.b/d.png"));
        assertTrue(ShareApi.shared.isEmpty());

        AccessToken.setCurrentAccessToken(token("publish_actions"));
        // With both a profile and publish_actions, the content goes out through ShareApi; the
        // dialog stays unused because reset set canShow to false.
        assertTrue(manager.postStatusUpdate("T", "C", "https://a.b/c", "https://a.b/d.png"));
        assertEquals("T", ShareApi.shared.get(0).contentTitle);
        assertTrue(ShareDialog.shown.isEmpty());
    }

    @Test
    public void logOutIsLoginAndAccessTokenFollowTheCurrentToken() {
        start(null);
        FacebookManager manager = FacebookManager.getInstance();
        // isLogin follows the current token: false with none, true once one is set, and false
        // again after logOut.
        assertFalse(manager.isLogin());
        AccessToken.setCurrentAccessToken(token("public_profile"));
        assertTrue(manager.isLogin());
        assertEquals("tok", manager.getAccessToken());
        manager.logOut();
        assertFalse(manager.isLogin());
    }
}
