package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CountdownTimerTest {
	@Test
	public void trialRunsOutAfterItsPlayTimeButNotWhilePaused() throws Exception {
		CountdownTimer.reset();
		CountdownTimer.start(300L);
		assertFalse(CountdownTimer.hasExpired());
		CountdownTimer.pause();
		Thread.sleep(500L);
		assertFalse("paused time is not charged", CountdownTimer.hasExpired());
		CountdownTimer.resume();
		Thread.sleep(500L);
		assertTrue(CountdownTimer.hasExpired());
		assertEquals("0:00", CountdownTimer.remainingText());
	}

	@Test
	public void paidAnswerLetsPlayGoOnPastTheTrial() throws Exception {
		CountdownTimer.start(1L);
		Thread.sleep(20L);
		assertFalse("runs begin unpaid", CountdownTimer.isUnlocked(0));
		assertFalse("unpaid and expired", CountdownTimer.canContinue(0));
		BillingService.pay(0);
		assertTrue(CountdownTimer.isUnlocked(0));
		assertTrue(CountdownTimer.canContinue(0));
	}
}
