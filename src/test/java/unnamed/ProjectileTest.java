/*
 * Steps Projectile.advance on fresh records whose period and rate are set directly, reading its
 * return value and state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectileTest {
	@Test
	public void repeatingRecordStartsThenEndsAfterItsRepeats() {
		Projectile p = new Projectile();
		p.period = 30;
		p.rate = 2;
		assertEquals(1, p.advance());
		assertEquals(1, p.state);
		assertEquals(0, p.advance());
		assertEquals(2, p.advance());
		assertEquals(2, p.state);
	}

	@Test
	public void recordWithoutPeriodIsDoneAtItsFirstSpawn() {
		Projectile p = new Projectile();
		// With period left at 0, the first advance already returns 2 and sets state 2.
		assertEquals(2, p.advance());
		assertEquals(2, p.state);
	}

	@Test
	public void recordWithoutRepeatCountKeepsRepeating() {
		// rate left at 0 means no repeat limit. After the first advance every call returns 0, and
		// state stays 1.
		Projectile p = new Projectile();
		p.period = 10;
		p.advance();
		for (int i = 0; i < 100; i++) {
			assertEquals(0, p.advance());
		}
		assertEquals(1, p.state);
	}
}
