package com.galmetra.android.defaults.app.core.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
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
		assertNotNull(TestSupport.server().sessions.get(sessionId));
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
