/*
 * Stand-in for the vivo sign-in SDK that ViVoLoginAdpter calls, not packaged in the plug-in's jar:
 * a plain sign-in service with no network that keeps in memory whether it was initialised, the
 * accounts that it registered and the one signed in.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static Application sApplication;
    private static final List<Account> sAccounts = new ArrayList<>();
    private static Account sSignedIn;
    private static AccountCallback sAccountCallback;

    public static class Account {
        public final String openId;
        public final String userName;
        public final String authToken;

        Account(String openId, String userName, String authToken) {
            this.openId = openId;
            this.userName = userName;
            this.authToken = authToken;
        }
    }

    /** Told of sign-in results and of the signed-in account turning invalid. */
    public interface AccountCallback {
        void onAccountLogin(Account account);

        void onAccountLoginCancel();

        void onAccountInvalid();
    }

    public interface ExitCallback {
        void onExitConfirm();
    }

    public static void initSdk(Application application) {
        sApplication = application;
        Log.i(TAG, "initSdk " + application);
    }

    public static boolean isInitialised() {
        return sApplication != null;
    }

    public static void registerAccountCallback(AccountCallback callback) {
        sAccountCallback = callback;
    }

    public static Account register() {
        int number = sAccounts.size() + 1;
        Account account = new Account(String.valueOf(10000 + number), "player" + number, UUID.randomUUID().toString());
        sAccounts.add(account);
        Log.i(TAG, "register " + account.userName);
        return account;
    }

    /**
     * Signs in the account registered last; with none registered there is nobody to sign in and
     * the login counts as cancelled.
     */
    public static void login() {
        if (sAccounts.isEmpty()) {
            Log.i(TAG, "login cancelled: no account");
            sAccountCallback.onAccountLoginCancel();
            return;
        }
        sSignedIn = sAccounts.get(sAccounts.size() - 1);
        Log.i(TAG, "login " + sSignedIn.userName);
        sAccountCallback.onAccountLogin(sSignedIn);
    }

    public static Account getSignedInAccount() {
        return sSignedIn;
    }

    /** The stand-in checks no identity papers, so no player is real-name verified. */
    public static boolean isRealNameVerified() {
        return false;
    }

    public static void logout() {
        if (sSignedIn == null) {
            return;
        }
        Log.i(TAG, "logout " + sSignedIn.userName);
        sSignedIn = null;
        sAccountCallback.onAccountInvalid();
    }

    public static void reportZone(String serverId, String serverName, String roleId, String roleName) {
        Log.i(TAG, "zone serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId + " roleName=" + roleName);
    }

    public static void reportRoleCreated(String roleName, String roleId) {
        Log.i(TAG, "role created roleName=" + roleName + " roleId=" + roleId);
    }

    /** Confirms the exit at once. */
    public static void exit(Activity activity, ExitCallback callback) {
        Log.i(TAG, "exit " + activity);
        callback.onExitConfirm();
    }

    /** Releases the SDK and all that it held; it must be initialised again before use. */
    public static void release() {
        Log.i(TAG, "release");
        sApplication = null;
        sAccounts.clear();
        sSignedIn = null;
        sAccountCallback = null;
    }
}
