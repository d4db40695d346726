package com.galmetra.android.defaults;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.StubServer;

/**
 * Shared test helper: the server stand-in, started in-process once on a free port, with
 * AppEnvConstants.host pointed at it; and signing in as the app does.
 */
public final class TestSupport {

	/** The seed's corp and a user of it who signs in without more steps. */
	public static final String CORP = "cscec8b";
	public static final String LOGIN = "zhangsan";
	public static final String PASSWORD = "123456";

	private static StubServer server;
	private static int port;

	private TestSupport() {
	}

	/** The running server (its data and sessions); points the host setting at it. */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = new StubServer(StubServer.seed());
				port = server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		AppEnvConstants.host = "localhost:" + port;
		return server;
	}

	/** Signs in through the login endpoint: sets the session and the user in MainApplication. */
	public static UserInfo signIn(String loginName, String password) {
		server();
		String sessionId = SessionUtil.getSessionId(CORP, loginName, password).toBlocking().first();
		JsonObject user = server.sessions.get(sessionId);
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(user.get("userId").getAsString());
		userInfo.setCorpCode(CORP);
		userInfo.setLoginName(loginName);
		MainApplication.setUserInfo(userInfo);
		return userInfo;
	}

	/** Idles the main looper until the condition holds (io work of RxJavaUtil runs meanwhile); fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 5 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The double-tap guard keeps its last tap in a static that outlives a test's clock: forget it before a tap. */
	public static void passTapGuard() {
		try {
			Field last = TbcFastClickUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Grants the app these permissions, as if the user had. */
	public static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** The shadow of the Android web view inside the X5 web view of this id on the screen. */
	public static ShadowWebView web(Activity screen, int id) {
		return shadowOf(((WebView) screen.findViewById(id)).getView());
	}

	/** The text of the TextView of this id in the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the TextView of this id on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
