/*
 * Checks that HelpUtil.getWelcomeImageRes returns three drawable ids, in order, the first and
 * third being the cscec8b_1 and cscec8b_3 resources.
 */
package com.galmetra.android.defaults.uc.util;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpUtilTest {

	@Test
	public void countsHelpImagesUpToTheFirstMissingOne() {
		Integer[] images = HelpUtil.getWelcomeImageRes();
		assertEquals(3, images.length);
		assertEquals(R.drawable.cscec8b_1, (int) images[0]);
		assertEquals(R.drawable.cscec8b_3, (int) images[2]);
	}
}
