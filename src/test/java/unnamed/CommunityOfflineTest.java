/*
 * Starts the client on a port where nothing listens and expects the connection failure dialog,
 * with no session and no page. It then starts the server on that port and checks that one FIRE
 * closes the dialog and a second reaches the main page.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CommunityOfflineTest {
	@Test
	public void refusedConnectionIsReportedAndARetryConnects() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		// Closing the probe frees the port, so the first connection is refused and the server can
		// bind to the port later.
		probe.close();
		CommunityHarness.startClient(port);
		assertTrue("error shown", MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return GameState.dialogs[1] instanceof Dialog;
			}
		}, 10000));
		Menu message = (Menu) GameState.dialogs[1].children.elementAt(0);
		assertTrue(((Label) message.entries.elementAt(0)).text.startsWith("网络连接失败"));
		assertNull(GameState.session);
		assertNull(GameState.page);

		CommunityHarness.startServer(port);
		CommunityHarness.key(Canvas.FIRE);
		assertNull("dialog closed", GameState.dialogs[1]);
		CommunityHarness.key(Canvas.FIRE);
		assertNotNull("main page after the retry", CommunityHarness.mainPage());
	}
}
