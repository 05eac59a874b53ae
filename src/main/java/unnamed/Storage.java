package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import com.calvotor.mobile.framework.MFMain;

/**
 * The game's device services: resources, records (one record per store), vibration and the
 * touch hot-spots of the menus.
 */
public final class Storage {
	private static boolean vibration;
	/**
	 * Hot-spots are only added; nothing here removes them.
	 */
	private static final Vector hotSpots = new Vector();

	public static InputStream openResource(String path) {
		return Storage.class.getResourceAsStream(path);
	}

	/**
	 * Returns null when the store has no record or cannot be read.
	 */
	public static byte[] load(String name) {
		RecordStore store = null;
		try {
			// With false, a store that does not exist throws, load returns null, and no store is
			// created by reading.
			store = RecordStore.openRecordStore(name, false);
			if (store.getNumRecords() > 0) {
				// Only record 1 is read, since save keeps one record per store.
				return store.getRecord(1);
			}
		} catch (Exception e) {
		} finally {
			// The store is closed on every path, including the return above.
			GraphicsUtil.close(store);
		}
		return null;
	}

	public static void save(String name, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			// The first save adds the record, and record ids in a new store start at 1. Later
			// saves overwrite record 1.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			// A failure is printed and otherwise dropped; the caller is not told.
			e.printStackTrace();
		} finally {
			GraphicsUtil.close(store);
		}
	}

	public static void setVibration(boolean on) {
		vibration = on;
	}

	/**
	 * Starts vibrating when vibration is on; stopVibration stops it.
	 */
	public static void vibrate() {
		if (vibration) {
			// Vibrates for 1000 ms unless stopVibration ends it first.
			Display.getDisplay(MFMain.getInstance()).vibrate(1000);
		}
	}

	public static void stopVibration() {
		// This stops vibration whatever the vibration setting is.
		Display.getDisplay(MFMain.getInstance()).vibrate(0);
	}

	public static void add(Resource hotSpot) {
		hotSpots.addElement(hotSpot);
	}
}
