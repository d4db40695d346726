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

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.StubServer;

/**
 * Shared test helper: the server stand-in, started in-process once on a free port, with
 * AppEnvConstants.host pointed at it; the device's key store; and signing in as the app does.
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

	/** The running server (its data and sessions); points the host setting at it and installs the key store. */
	public static synchronized StubServer server() {
		// Robolectric has no AndroidKeyStore: this sandbox's stand-in takes its place
		Security.removeProvider(AndroidKeyStore.NAME);
		Security.addProvider(new AndroidKeyStore());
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

	/**
	 * Stand-in for the device's AndroidKeyStore (a device feature Robolectric lacks): AES keys made
	 * by its KeyGenerator under the spec's alias, kept in memory, read back through its KeyStore.
	 */
	public static final class AndroidKeyStore extends Provider {
		static final String NAME = "AndroidKeyStore";
		private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

		public AndroidKeyStore() {
			super(NAME, "1.0", "in-memory key store of the tests");
			put("KeyStore." + NAME, Store.class.getName());
			put("KeyGenerator.AES", Generator.class.getName());
		}

		public static final class Generator extends KeyGeneratorSpi {
			private String alias;

			@Override
			protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
				alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
			}

			@Override
			protected void engineInit(SecureRandom random) {
				throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
			}

			@Override
			protected void engineInit(int keySize, SecureRandom random) {
				throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
			}

			@Override
			protected SecretKey engineGenerateKey() {
				try {
					KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
					aes.init(256);
					SecretKey key = aes.generateKey();
					KEYS.put(alias, key);
					return key;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}

		public static final class Store extends KeyStoreSpi {
			@Override
			public Key engineGetKey(String alias, char[] password) {
				return KEYS.get(alias);
			}

			@Override
			public boolean engineContainsAlias(String alias) {
				return KEYS.containsKey(alias);
			}

			@Override
			public void engineDeleteEntry(String alias) {
				KEYS.remove(alias);
			}

			@Override
			public Enumeration<String> engineAliases() {
				return Collections.enumeration(KEYS.keySet());
			}

			@Override
			public int engineSize() {
				return KEYS.size();
			}

			@Override
			public boolean engineIsKeyEntry(String alias) {
				return KEYS.containsKey(alias);
			}

			@Override
			public void engineLoad(InputStream stream, char[] password) {
			}

			@Override
			public Certificate[] engineGetCertificateChain(String alias) {
				return null;
			}

			@Override
			public Certificate engineGetCertificate(String alias) {
				return null;
			}

			@Override
			public Date engineGetCreationDate(String alias) {
				return null;
			}

			@Override
			public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
				throw new UnsupportedOperationException("keys are made by the key generator");
			}

			@Override
			public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
				throw new UnsupportedOperationException("keys are made by the key generator");
			}

			@Override
			public void engineSetCertificateEntry(String alias, Certificate cert) {
				throw new UnsupportedOperationException("no certificates");
			}

			@Override
			public boolean engineIsCertificateEntry(String alias) {
				return false;
			}

			@Override
			public String engineGetCertificateAlias(Certificate cert) {
				return null;
			}

			@Override
			public void engineStore(OutputStream stream, char[] password) {
				throw new UnsupportedOperationException("kept in memory");
			}
		}
	}
}
