package unnamed;

/**
 * Stand-in for the billing service (the operator's purchase service, which can't be had here).
 * It answers whether a purchase slot is paid: unpaid, until a test's own call pays the slot.
 * Nothing else sets it: no key, setting, date, start option or class.
 */
public final class BillingService {
	private static int paidSlots;

	public static boolean isPaid(int slot) {
		return (paidSlots & 1 << slot) != 0;
	}

	/** For tests only: the purchase of the slot went through. */
	static void pay(int slot) {
		paidSlots |= 1 << slot;
	}
}
