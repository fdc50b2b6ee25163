/*
 * Tests QdServiceSdk's startup check and chat page against the stub server used as proxy. Status 1
 * means the game is switched on and the chat page opens with a signed URL. Status 0 means it is
 * off or every retry failed, and a toast says the feature is not open. Status 2 means the check is
 * still pending or waiting for network. QdCheckStatus statics are reset by reflection, and the
 * proxy properties are saved and restored around each test.
 */
package com.obvifen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.obvifen.stubs.StubServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebusServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final QdServiceSdk sdk = new QdServiceSdk();
  private StubServer server;
  private String proxyHost;
  private String proxyPort;

  @Before
  public void setUp() throws Exception {
    // Saved because useAsProxy and the unreachable case change these JVM-wide properties.
    proxyHost = System.getProperty("http.proxyHost");
    proxyPort = System.getProperty("http.proxyPort");
    resetStatus();
    server = new StubServer("YOUR_COMSDK_KEY");
    server.start();
    server.useAsProxy();
  }

  @After
  public void tearDown() {
    server.stop();
    restore("http.proxyHost", proxyHost);
    restore("http.proxyPort", proxyPort);
  }

  @Test
  public void switchedOnGameOpensSignedChatPage() {
    // Registers game 1001 at the stub server with its key and the switch on.
    server.setGame("1001", "YOUR_GAME_KEY", true);
    // initCore checks in the background; awaitReady waits for that check before status is read.
    sdk.initCore(app, "2", "1");
    awaitReady();
    assertEquals(1, sdk.getStatus());

    // With status 1, QdWebview is started on the application context with the page in the url
    // extra.
    sdk.startChatPage(app);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(QdWebview.class.getName(), started.getComponent().getClassName());
    String url = started.getStringExtra("url");
    Uri uri = Uri.parse(url);
    assertEquals("http://sdk.support.example/api/get_qq.php", url.substring(0, url.indexOf('?')));
    assertEquals("1001", uri.getQueryParameter("gameid"));
    assertEquals("2", uri.getQueryParameter("pid"));
    assertEquals("1", uri.getQueryParameter("ditchid"));
    assertEquals("4.0.0", uri.getQueryParameter("sdkver"));
    // md5("1001" + "2" + "1" + "YOUR_GAME_KEY")
    assertEquals("4da13b459c3a1020a0b92f99458d3a6f", uri.getQueryParameter("sign"));
    // The key appears only inside sign, never as a parameter or in plain text.
    assertNull(uri.getQueryParameter("key"));
    assertFalse(url.contains("YOUR_GAME_KEY"));
  }

  @Test
  public void switchedOffOrUnreachableGivesZero() throws Exception {
    server.setGame("1001", "YOUR_GAME_KEY", false);
    sdk.initCore(app, "2", "1");
    awaitReady();
    assertEquals(0, sdk.getStatus());
    sdk.startChatPage(app);
    // With status 0 nothing opens; a toast says the feature is not open yet.
    assertEquals("功能未开放，请稍后再试~", ShadowToast.getTextOfLatestToast());

    // unreachable: the proxy points at a closed port; the retry waits on the main looper
    resetStatus();
    // Binds a free port and closes it, so the proxy port has nothing listening.
    ServerSocket closed = new ServerSocket(0);
    System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    closed.close();
    sdk.initCore(app, "2", "1");
    // While the check is pending, status is 2 and startChatPage only toasts that the feature is
    // still initialising.
    assertEquals(2, sdk.getStatus());
    sdk.startChatPage(app);
    assertEquals("功能初始化中，请稍后再试~", ShadowToast.getTextOfLatestToast());
    awaitReady();
    // resetStatus set count to 2, so reaching 0 means both retries ran, leaving status 0 and no
    // page started.
    assertEquals(0, status("count").getInt(null)); // every attempt made
    assertEquals(0, sdk.getStatus());
    assertEquals(null, shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void noNetworkAtStartRetriesLater() {
    server.setGame("1001", "YOUR_GAME_KEY", true);
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // With no active network at init, status stays 2 and the check is retried later.
    shadowOf(cm).setActiveNetworkInfo(null);
    sdk.initCore(app, "2", "1");
    assertEquals(2, sdk.getStatus());
    shadowOf(cm).setActiveNetworkInfo(network); // the network comes back before the retry
    awaitReady();
    assertEquals(1, sdk.getStatus());
  }

  private static void awaitReady() {
    // Each pass moves the main looper on by one second so delayed retries fire. It stops at the 10
    // s deadline without failing, leaving the assertion to the caller.
    long deadline = System.currentTimeMillis() + 10000;
    while (!QdCheckStatus.getReadyStatus() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  private static void resetStatus() throws Exception {
    status("isReady").setBoolean(null, false);
    status("isOn").setBoolean(null, false);
    // count goes back to 2 so every test starts with the same number of attempts left.
    status("count").setInt(null, 2);
  }

  private static Field status(String name) throws Exception {
    Field field = QdCheckStatus.class.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  private static void restore(String key, String value) {
    // A null original means the property was unset, so it is cleared; System.setProperty rejects a
    // null value.
    if (value == null)
      System.clearProperty(key);
    else
      System.setProperty(key, value);
  }
}
