/*
 * Starts the server with thirteen activity entries and the client against it. It then checks that
 * the main page lists the ten newest entries, newest first, ends with a paging row and takes the
 * player's name from the server data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import stubs.CommunityServer;

public class CommunityMainPageTest {
	@Test
	public void mainPageShowsTheNewestActivityAndThePagingRow() throws Exception {
		CommunityServer server = CommunityHarness.startServer(0);
		CommunityHarness.startClient(server.port());
		ActivityPage page = CommunityHarness.mainPage();
		assertNotNull("main page shown", page);
		// There are thirteen entries and ten fit on a page, so the first page stops at entry 4.
		assertEquals(Arrays.asList("动态13", "动态12", "动态11", "动态10", "动态9", "动态8", "动态7", "动态6", "动态5", "动态4"),
				CommunityHarness.rowTexts(page));
		assertTrue(page.pagePanel.rows.lastElement() instanceof SelectableItem);
		assertEquals("小明", GameState.currentUser.userName);
		assertNotNull(MidletHarness.snapshot());
	}
}
