package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * A plug-in that QdPluginsManager creates from the plat-info list. Every hook but the plug-in's
 * info and onCreate does nothing unless the plug-in overrides it.
 */
public abstract class IPlugin {

    public abstract String getName();

    public abstract int getType();

    public abstract String getVersion();

    public abstract String getDescription();

    /**
     * Gets the BinderLayer so the plug-in can reach the game's callback.
     */
    public abstract void onCreate(Activity activity, BinderLayer binder, Map<String, String> params);

    /**
     * The hooks are empty rather than abstract, so a plug-in overrides only the events it needs.
     */
    public void preLogin() {
    }

    public void logout() {
    }

    public void paySucc(Bundle data) {
    }

    public void onCreateRole(Map<String, Object> params) {
    }

    public void onEnterServer(Map<String, Object> params) {
    }

    public void onLevelUp(Map<String, Object> params) {
    }

    public void onWebus(Map<String, Object> params) {
    }

    /**
     * "1" when the plug-in wants the push check, else "0".
     */
    public String isCheckPushOpen() {
        return "0";
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
