/*
 * Checks SessionUtil's login call against the server from TestSupport. A right password yields a
 * session id that is stored in MainApplication and that a later UcService request carries. A wrong
 * one surfaces as an error that ThrowableUtil maps to the "uc.userNamePasswordError" code.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilTest {

	@Test
	public void rightPasswordGivesTheSessionThatLaterRequestsCarry() {
		TestSupport.server();
		String sessionId = SessionUtil.getSessionId(TestSupport.CORP, TestSupport.LOGIN, TestSupport.PASSWORD)
				.toBlocking().first();
		assertEquals(sessionId, MainApplication.getSessionId());
		// a later request carries it: the server knows whose it is
		assertEquals("u1001", ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first().getUserId());
	}

	@Test
	public void wrongPasswordBecomesAnAppErrorInfo() {
		TestSupport.server();
		Throwable error = SessionUtil.getSessionId(TestSupport.CORP, TestSupport.LOGIN, "wrong")
				.materialize().toBlocking().first().getThrowable();
		AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(error);
		assertEquals("uc.userNamePasswordError", info.getErrorCode());
	}
}
