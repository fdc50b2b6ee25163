/*
 * Follows the launch flow: splash to agreement screen to game activity. It checks the protocol
 * dialog (page URL, progress bar, back navigation), agreeing, refusing with and without exit, and
 * skipping once agreed. It also checks the game activity's lifecycle logs and PerFragment's
 * denied-permission dialog. setUp clears the shared preferences, takes the live platform
 * Properties from QdPlatInfo, keeps a snapshot and switches the dialog on. tearDown puts the
 * snapshot back into the same object.
 */
package com.obvifen.platinfo.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.protocol_libs.R;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
	/**
	 * GAME is the activity the flow ends in; AGREED is the preference key for the stored
	 * agreement.
	 */
	private static final String GAME = JHqdazzleActivity.class.getName(), AGREED = "qd_common_protocol_agree";
	private Properties platInfo, saved;

	@Before
	public void setUp() throws Exception {
		// commit writes synchronously, so the cleared prefs are in place before any activity reads
		// them.
		prefs().edit().clear().commit();
		Field f = QdPlatInfo.class.getDeclaredField("platInfo");
		f.setAccessible(true);
		platInfo = (Properties) f.get(QdPlatInfo.getInstance(RuntimeEnvironment.getApplication()));
		// Restored in place in tearDown because the SDK holds this same Properties object; edits
		// made by a test would otherwise leak into the next one.
		saved = (Properties) platInfo.clone();
		platInfo.setProperty("SHOW_PROTOCOL_DIALOG", "1");
	}

	@After
	public void tearDown() {
		platInfo.clear();
		platInfo.putAll(saved);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("QdCommonSdk", Context.MODE_PRIVATE);
	}

	private static String next(Activity a) {
		// Pops the next started intent, so each call returns a later start or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static Activity agreement() {
		return Robolectric.buildActivity(AgreementActivity.class).setup().get();
	}

	private static View view(int id) {
		// The latest dialog shown in the test, which here is the agreement dialog.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void splashOpensAgreement() {
		Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(next(s));
		// Nothing starts at first; after 2 s of looper time the splash has started
		// AgreementActivity.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(AgreementActivity.class.getName(), next(s));
	}

	@Test
	public void dialogShowsProtocolPage() {
		assertNull(next(agreement()));
		WebView web = (WebView) view(R.id.obvifen_common_protocol_content_web);
		String url = shadowOf(web).getLastLoadedUrl();
		// Without AgreeUrl the page URL carries appid and ends with ditchid, taken from the
		// platform properties.
		assertTrue(url, url.contains("appid=10001") && url.endsWith("ditchid=1"));
		View bar = view(R.id.obvifen_common_protocol_content_bar);
		// Partial progress shows the bar; onPageFinished hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, bar.getVisibility());
		// With web history present, the back area calls goBack on the web view once.
		shadowOf(web).setCanGoBack(true);
		view(R.id.obvifen_common_protocol_back_ly).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void customAgreeUrlOrNoDialog() {
		// AgreeUrl is loaded exactly as given.
		platInfo.setProperty("AgreeUrl", "http://agree.example/terms");
		agreement();
		WebView web = (WebView) view(R.id.obvifen_common_protocol_content_web);
		assertEquals("http://agree.example/terms", shadowOf(web).getLastLoadedUrl());
		// SHOW_PROTOCOL_DIALOG 0 makes the agreement screen forward straight to the game.
		platInfo.setProperty("SHOW_PROTOCOL_DIALOG", "0");
		assertEquals(GAME, next(agreement()));
	}

	@Test
	public void agreeStoresFlagAndOpensGame() {
		Activity a = agreement();
		view(R.id.obvifen_common_protocol_agree_btn).performClick();
		// Agreeing closes the dialog, stores true under AGREED and starts the game.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(prefs().getBoolean(AGREED, false));
		assertEquals(GAME, next(a));
	}

	@Test
	public void refuseWithoutExitOpensGame() {
		platInfo.setProperty("exitAfterRefused", "false");
		Activity a = agreement();
		view(R.id.obvifen_common_protocol_cancel_btn).performClick();
		// Refusing stores nothing, and with exitAfterRefused false the game still starts.
		assertFalse(prefs().getBoolean(AGREED, false));
		assertEquals(GAME, next(a));
	}

	@SuppressWarnings("removal")
	@Test
	public void refuseWithExitEndsProcess() {
		platInfo.setProperty("exitAfterRefused", "true");
		Activity a = agreement();
		final int[] status = {-1};
		SecurityManager old = System.getSecurityManager();
		// System.exit is turned into a SecurityException after its status is saved, so the test
		// JVM survives; the empty checkPermission lets the old manager be set back.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int s) { status[0] = s; throw new SecurityException(); }
		});
		try {
			view(R.id.obvifen_common_protocol_cancel_btn).performClick();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
		// Refusing with exit calls System.exit(0), finishes the activity and starts nothing.
		assertEquals(0, status[0]);
		assertTrue(a.isFinishing());
		assertNull(next(a));
	}

	@Test
	public void agreedBeforeSkipsDialog() {
		prefs().edit().putBoolean(AGREED, true).commit();
		// A stored flag forwards to the game with no dialog at all.
		assertEquals(GAME, next(agreement()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * A subclass that is not the target activity, used to see the log guard.
	 */
	public static class OtherActivity extends JHqdazzleActivity { }

	private static String logs() {
		String s = "";
		// Joins every message logged under the activity tag, each followed by ';'.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("obvifenActivity")) s += item.msg + ";";
		return s;
	}

	@Test
	public void gameActivityLogsOnlyAsTarget() {
		Robolectric.buildActivity(JHqdazzleActivity.class).setup();
		// Only the target class logs plain lifecycle names; another subclass logs each name with
		// the suffix below.
		assertEquals("onCreate;onStart;onResume;", logs());
		ShadowLog.clear();
		Robolectric.buildActivity(OtherActivity.class).setup();
		String no = " not do because is not targetActivity;";
		assertEquals("onCreate" + no + "onStart" + no + "onResume" + no, logs());
	}

	@Test
	public void deniedPermissionWarnsAndOkOpensSettings() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] ran = {false};
		PerFragment f = new PerFragment();
		f.init(() -> ran[0] = true, true);
		a.getFragmentManager().beginTransaction().add(f, "per").commitNow();
		// A result of -1 is PERMISSION_DENIED. The callback still runs and a warning dialog is
		// shown.
		f.onRequestPermissionsResult(666, new String[] {"android.permission.CAMERA"}, new int[] {-1});
		assertTrue(ran[0]);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		shadowOf(getMainLooper()).idle(); // the fragment is removed before the user can click
		// The positive button starts the app-details settings page for this package from the
		// activity.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:" + a.getPackageName(), i.getDataString());
	}
}
