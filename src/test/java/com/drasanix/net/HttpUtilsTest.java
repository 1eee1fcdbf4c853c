/*
 * Checks HttpUtils against the test backend, reached through the HTTP proxy the base class sets.
 * It covers a normal reply, a non-200 reply, a missing image, a stopped backend and a malformed
 * URL.
 */
package com.drasanix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasanix.AppTest;

import org.junit.Test;

public class HttpUtilsTest extends AppTest {

	@Test
	public void failedRequestsGiveEmptyText() {
		assertTrue(HttpUtils.urlToString("http://api.example/interface.php/index/wordhot").contains("keyword"));
		assertEquals("", HttpUtils.urlToString("http://api.example/interface.php/index/nothing"));
		assertNull(HttpUtils.urlToStream("http://api.example/missing.png"));
		backend.stop();
		assertEquals("", HttpUtils.urlToString("http://api.example/interface.php/index/wordhot"));
		assertEquals("", HttpUtils.urlToString("not a url"));
	}
}
