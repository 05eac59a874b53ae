/*
 * Checks paging on the main activity list by starting a CommunityServer, pointing the client at it
 * and walking the focus with keys to the paging row. It then presses the next button and waits for
 * a new panel that has rows. Finally it checks that the entries run from the highest number down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import stubs.CommunityServer;

public class CommunityPagingTest {
	@Test
	public void nextPageShowsTheNextEntries() throws Exception {
		CommunityServer server = CommunityHarness.startServer(0);
		CommunityHarness.startClient(server.port());
		final ActivityPage page = CommunityHarness.mainPage();
		final ItemPanel first = page.pagePanel;
		// tabs row 1, row 2, into the list, down to the paging row, on to 下一页
		CommunityHarness.key(Canvas.DOWN);
		CommunityHarness.key(Canvas.DOWN);
		// Ten presses after the two tab rows, so the count has to follow the number of rows the
		// first page shows, or RIGHT and FIRE act on another row.
		for (int i = 0; i < 10; i++) {
			CommunityHarness.key(Canvas.DOWN);
		}
		CommunityHarness.key(Canvas.RIGHT);
		CommunityHarness.key(Canvas.FIRE);
		MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				// This requires both a different panel object and more than one row, so a panel
				// that has been swapped in but is not yet filled does not pass.
				return page.pagePanel != first && page.pagePanel.rows.size() > 1;
			}
		}, 5000);
		assertNotSame(first, page.pagePanel);
		assertEquals(Arrays.asList("动态3", "动态2", "动态1"), CommunityHarness.rowTexts(page));
	}
}
