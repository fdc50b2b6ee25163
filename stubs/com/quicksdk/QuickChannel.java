package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the channel library's sign-in and billing service, which can't be had here. Its
 * API is this project's own, shaped by what ComSDKPlatform calls. Init succeeds, login signs in a
 * new channel account, pay answers unpaid (only a test's own setPaid(true) makes it paid), exit
 * says the channel has no exit dialog. Statistics events and role uploads are kept, in order, in
 * events and roles.
 */
public class QuickChannel {

    public interface Callback {
        void onResult(boolean ok, String msg, Bundle data);
    }

    private static QuickChannel instance = null;
    /** token -> channel user id of every login this channel issued */
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<String, String>();
    private static boolean paid = false;

    /** each statistics event: its name under "event" and its data under "data" */
    public final List<Bundle> events = Collections.synchronizedList(new ArrayList<Bundle>());
    /** each role upload: the role's fields and its event under "type" */
    public final List<Bundle> roles = Collections.synchronizedList(new ArrayList<Bundle>());

    private Bundle account = null;
    private int accountSeq = 0;
    private Callback accountSwitchListener = null;

    public static synchronized QuickChannel getInstance() {
        if (instance == null) {
            instance = new QuickChannel();
        }
        return instance;
    }

    /**
     * Whether this channel issued token to uid; the backend asks this to check a login.
     */
    public static boolean checkToken(String uid, String token) {
        return uid != null && uid.equals(issuedTokens.get(token));
    }

    /**
     * For tests only: whether pay answers paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, Callback callback) {
        callback.onResult(true, "init ok", new Bundle());
    }

    public void setAccountSwitchListener(Callback listener) {
        accountSwitchListener = listener;
    }

    /**
     * Signs in a new account: uid, userName and token.
     */
    public void login(Activity activity, Callback callback) {
        accountSeq++;
        account = new Bundle();
        account.putString("uid", "qk" + accountSeq);
        account.putString("userName", "player" + accountSeq);
        account.putString("token", UUID.randomUUID().toString());
        account.putBoolean("realName", false);
        account.putInt("age", 0);
        issuedTokens.put(account.getString("token"), account.getString("uid"));
        callback.onResult(true, "login ok", new Bundle(account));
    }

    public void logout(Callback callback) {
        if (account == null) {
            callback.onResult(false, "not logged in", new Bundle());
            return;
        }
        account = null;
        callback.onResult(true, "logout ok", new Bundle());
    }

    /**
     * The user switches account in the channel's own view: the new account goes to the
     * account switch listener.
     */
    public void switchAccount(Activity activity) {
        login(activity, accountSwitchListener);
    }

    public void pay(Activity activity, Map<String, Object> order, Callback callback) {
        Bundle data = toBundle(order);
        if (account == null) {
            callback.onResult(false, "not logged in", data);
        } else if (paid) {
            callback.onResult(true, "paid", data);
        } else {
            callback.onResult(false, "unpaid", data);
        }
    }

    /**
     * The real-name and anti-addiction state of the signed-in account.
     */
    public void getAccountState(Callback callback) {
        if (account == null) {
            callback.onResult(false, "not logged in", new Bundle());
            return;
        }
        Bundle state = new Bundle();
        state.putBoolean("realName", account.getBoolean("realName"));
        state.putInt("age", account.getInt("age"));
        callback.onResult(true, "account state", state);
    }

    public void logEvent(String name, Bundle data) {
        Bundle event = new Bundle();
        event.putString("event", name);
        event.putBundle("data", data);
        events.add(event);
    }

    public void submitRole(String type, Map<String, Object> role) {
        Bundle data = toBundle(role);
        data.putString("type", type);
        roles.add(data);
    }

    private static Bundle toBundle(Map<String, Object> map) {
        Bundle data = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            data.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return data;
    }

    public void exit(Activity activity, Callback callback) {
        callback.onResult(false, "channel has no exit dialog", new Bundle());
    }
}
