/*
 * Runs LoginManager under Robolectric and reads its replies to Unity's TalneNixCurrentcyManager
 * object, parsing JSON bodies from the message text. Most tests begin with startAccounts, which
 * first releases SDK state left by an earlier test, then runs MyApplicationManager.onCreate, then
 * init; initWithoutApplicationStepFails shows that init fails without the middle step. After that
 * reset, the first registration is expected to be named player1, and every registration gets a new
 * uid.
 */
package com.talnenix.coresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.coresdk.core.LoginManager;
import com.talnenix.coresdk.core.MyApplicationManager;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends UnityTestCase {
    /**
     * The Unity object that account replies go to; the exit reply goes to "LoginManager" instead.
     */
    private static final String ACCOUNT = "TalneNixCurrentcyManager";
    private final LoginManager login = LoginManager.getInstance();

    /** Releases what an earlier test left in the SDK, then starts the app and the account SDK. */
    private void startAccounts() {
        // Destroying first means a signed-in account or initialisation left by the previous test
        // does not leak into this one.
        login.destroy();
        MyApplicationManager.getInstance().onCreate(RuntimeEnvironment.getApplication());
        login.init("secret");
    }

    /** The last message that Unity received for the method, as JSON. */
    private JSONObject receivedJson(String method) throws Exception {
        List<String> messages = received(ACCOUNT, method);
        // Takes the newest message, so repeated calls in one test read the latest reply; with no
        // message at all, get(-1) throws IndexOutOfBoundsException.
        return new JSONObject(messages.get(messages.size() - 1));
    }

    @Test
    public void applicationStartLetsInitSucceed() {
        startAccounts();
        assertEquals(List.of(""), received(ACCOUNT, "initSuccess"));
        assertTrue(received(ACCOUNT, "initFailed").isEmpty());
    }

    @Test
    public void initWithoutApplicationStepFails() {
        login.destroy();
        // After destroy, init without the Application step finds the SDK uninitialised, so the
        // replayed result is initFailed.
        login.init("secret");
        assertEquals(List.of(""), received(ACCOUNT, "initFailed"));
        assertTrue(received(ACCOUNT, "initSuccess").isEmpty());
    }

    @Test
    public void registerMakesANewAccount() throws Exception {
        startAccounts();
        login.register();
        login.register();
        List<String> accounts = received(ACCOUNT, "registerSuccess");
        assertEquals(2, accounts.size());
        JSONObject first = new JSONObject(accounts.get(0));
        JSONObject second = new JSONObject(accounts.get(1));
        assertEquals("player1", first.getString("username"));
        // Two registrations must give two distinct uids; only the first username is checked.
        assertNotEquals(first.getString("uid"), second.getString("uid"));
    }

    @Test
    public void loginSignsInAndKeepsTheState() throws Exception {
        startAccounts();
        login.register();
        login.login();
        assertEquals("player1", receivedJson("loginSuccess").getString("username"));
        Activity activity = UnityPlayer.currentActivity;
        // A successful login is also kept as "login_state" in the activity's shared preferences
        // named after its package; 0 is MODE_PRIVATE.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("login_state", false));
    }

    @Test
    public void accountQueriesAnswerForTheSignedInAccount() throws Exception {
        startAccounts();
        login.register();
        login.login();
        login.getUserInfo();
        login.isLogin();
        login.isRealNameAuth();
        assertEquals("player1", receivedJson("getUserInfoSuccess").getString("username"));
        assertTrue(receivedJson("isLoginSuccess").getBoolean("logined"));
        // A freshly registered account is expected not to be real-name verified.
        assertFalse(receivedJson("isRealNameAuthSuccess").getBoolean("isRealNameAuth"));
    }

    @Test
    public void getUserInfoBeforeLoginFails() throws Exception {
        startAccounts();
        login.register();
        login.getUserInfo();
        login.isLogin();
        assertEquals(List.of("not logged in"), received(ACCOUNT, "getUserInfoFailed"));
        // Registering alone does not sign in: user info fails with the adapter's "not logged in"
        // text, and isLogin answers false.
        assertFalse(receivedJson("isLoginSuccess").getBoolean("logined"));
    }

    @Test
    public void logoutSignsOut() throws Exception {
        startAccounts();
        login.register();
        login.login();
        login.logout();
        assertEquals("logout success", receivedJson("logoutSuccess").getString("tips"));
        login.isLogin();
        // After logout, isLogin answers false.
        assertFalse(receivedJson("isLoginSuccess").getBoolean("logined"));
    }

    @Test
    public void zoneAndRoleReachTheSdk() {
        startAccounts();
        login.notifyZone("s1", "Dawn", "r42", "Hero");
        login.createRole("Hero", "r42");
        // The SDK logs each report under its own tag; each check matches the order in which that
        // call passes its arguments.
        String logs = ShadowLog.getLogsForTag("VivoUnionSDK").toString();
        assertTrue(logs.contains("serverId=s1 serverName=Dawn roleId=r42 roleName=Hero"));
        assertTrue(logs.contains("roleName=Hero roleId=r42"));
    }

    @Test
    public void accountEventsReachUnityAndOnlyLoginCancelTheListener() {
        // A one-element array lets the anonymous listener count, because captured locals must be
        // effectively final.
        int[] cancels = {0};
        MyAccountCallBackListener listener = new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                // Throws so that any invalid-account event reaching the game's listener fails the
                // test.
                throw new AssertionError("only login cancel reaches the game's listener");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                cancels[0]++;
            }
        };
        startAccounts();
        login.setAccountListener(listener);
        login.login();
        // Setting the listener itself sends an empty setAccountListener message. Logging in with
        // no registered account is cancelled, which reaches Unity as loginFailed and the game's
        // listener once.
        assertEquals(List.of(""), received(ACCOUNT, "setAccountListener"));
        assertEquals(List.of("login cancelled"), received(ACCOUNT, "loginFailed"));
        assertEquals(1, cancels[0]);

        startAccounts();
        login.setAccountListener(null);
        login.register();
        login.login();
        login.logout();
        // A null listener is accepted and still announced, giving two messages in this test.
        assertEquals(List.of("", ""), received(ACCOUNT, "setAccountListener"));
    }

    @Test
    public void exitConfirmsAndDestroyReleasesTheSdk() {
        boolean[] exited = {false};
        startAccounts();
        login.exit(() -> exited[0] = true);
        // Exit is confirmed before exit returns, so the lambda has already run, and Unity hears
        // exitSuccess on the LoginManager object.
        assertTrue(exited[0]);
        assertEquals(List.of(""), received("LoginManager", "exitSuccess"));
        login.destroy();
        assertTrue(logged("VivoUnionSDK", "release"));
    }
}
