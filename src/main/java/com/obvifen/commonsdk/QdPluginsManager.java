/*
 * Keeps one shared list of plug-in objects and forwards each game and activity event to each of
 * them, in the order the configuration lists them. setActivity and setBinderLayer must be called
 * before onCreate, because onCreate hands both to every plug-in it builds and uses the activity to
 * load the plat-info settings. The forwarding methods loop over whatever onCreate managed to
 * build; before onCreate, or when no class loads, they do nothing.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates the plug-ins that the plat-info key PLUGINS names (class names, comma separated) and
 * hands each SDK event on to all of them.
 */
public class QdPluginsManager {

    private static final String TAG = QdPluginsManager.class.getName();

    private static QdPluginsManager instance = null;

    /**
     * Filled only by onCreate, in configuration order; the forwarding methods iterate it without
     * locking.
     */
    private final List<IPlugin> plugins = new ArrayList<IPlugin>();
    private Activity activity = null;
    private BinderLayer binderLayer = null;

    /**
     * Synchronized so concurrent first calls still create a single manager.
     */
    public static synchronized QdPluginsManager getInstance() {
        if (instance == null) {
            instance = new QdPluginsManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBinderLayer(BinderLayer binderLayer) {
        this.binderLayer = binderLayer;
    }

    /**
     * Creates the configured plug-ins anew; a class that can't be created is logged and skipped.
     */
    public void onCreate() {
        // Clearing first makes a second onCreate replace the list instead of adding duplicates;
        // the old plug-ins get no onDestroy call here.
        plugins.clear();
        // The activity serves as the Context; if setActivity was not called and plat info is not
        // yet loaded, the null context throws here.
        QdPlatInfo platInfo = QdPlatInfo.getInstance(activity);
        Map<String, String> params = platInfo.getPlatInfoMap();
        // Example: "a.B, ,c.D" splits into three entries, the blank one is skipped and the other
        // two are trimmed before lookup; an empty value gives one empty entry, so nothing loads.
        for (String className : platInfo.getPlatInfoValue("PLUGINS").split(",")) {
            if (className.trim().equals("")) {
                continue;
            }
            try {
                // The class needs an accessible no-argument constructor and must implement
                // IPlugin, or this line throws.
                IPlugin plugin = (IPlugin) Class.forName(className.trim()).newInstance();
                plugin.onCreate(activity, binderLayer, params);
                // A plug-in is added only after its own onCreate returns, so one that throws there
                // never receives later events.
                plugins.add(plugin);
                ObvifenLoggerHelper.info(TAG, "plugin loaded: " + plugin.getDescription());
            } catch (Exception e) {
                // Catching Exception covers a missing class, failed construction, a wrong type and
                // failures inside the plug-in's onCreate, and the loop goes on with the next name.
                ObvifenLoggerHelper.error(TAG, "plugin " + className + " load error: " + e);
            }
        }
    }

    public void preLogin() {
        for (IPlugin plugin : plugins) {
            plugin.preLogin();
        }
    }

    public void logout() {
        for (IPlugin plugin : plugins) {
            plugin.logout();
        }
    }

    public void paySucc(Bundle data) {
        for (IPlugin plugin : plugins) {
            plugin.paySucc(data);
        }
    }

    public void onWebus(Map<String, Object> params) {
        for (IPlugin plugin : plugins) {
            plugin.onWebus(params);
        }
    }

    /**
     * "1" when a loaded plug-in asks for the push check, else "0".
     */
    public String isCheckPushOpen() {
        for (IPlugin plugin : plugins) {
            // The first plug-in answering "1" decides and the rest are not asked; any other
            // answer, null included, counts as no.
            if ("1".equals(plugin.isCheckPushOpen())) {
                return "1";
            }
        }
        return "0";
    }

    public void onStart() {
        for (IPlugin plugin : plugins) {
            plugin.onStart();
        }
    }

    public void onResume() {
        for (IPlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (IPlugin plugin : plugins) {
            plugin.onPause();
        }
    }

    public void onStop() {
        for (IPlugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void onRestart() {
        for (IPlugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    public void onDestroy() {
        for (IPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IPlugin plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IPlugin plugin : plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IPlugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}
