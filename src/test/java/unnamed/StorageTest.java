/*
 * Checks that a record saved through Storage survives into a second JVM. The test starts
 * HostMidlet with file-backed record stores under a fresh temporary user.home and saves ms1 twice.
 * It then runs this class's main in a child java process on the same home, which loads ms1 and
 * prints it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StorageTest {
	private static void start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", HostMidlet.class.getName() });
		while (MIDletBridge.getCurrentMIDlet() == null) {
			Thread.sleep(20);
		}
	}

	private static String describe(byte[] record) {
		// Prints the length and bytes 0, 4 and 8, or none when no record exists.
		return record == null ? "none" : record.length + ":" + record[0] + "," + record[4] + "," + record[8];
	}

	/**
	 * The second run: reads the record on the same record store folder and prints it.
	 */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("ms1 " + describe(Storage.load("ms1")));
		System.exit(0);
	}

	@Test
	public void ms1RecordWrittenIsReadInANewRun() throws Exception {
		File home = File.createTempFile("home", "");
		home.delete();
		home.mkdirs();
		// user.home is set before start, and the child gets the same folder, so both runs use the
		// same empty store. That is why the first load finds no record.
		System.setProperty("user.home", home.getPath());
		start();
		assertNull(Storage.load("ms1"));
		byte[] record = new byte[1024];
		record[0] = 2;
		record[4] = 1;
		Storage.save("ms1", record);
		record[0] = 4;
		record[8] = 2;
		// The second save must replace the first. The expected 1024:4,1,2 has byte 0 from the
		// second save and byte 4 still 1.
		Storage.save("ms1", record);
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
				StorageTest.class.getName()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(run.getInputStream()));
		String line, found = null;
		// The child's output is read to the end before waitFor, so the child cannot block on a
		// full pipe. Only the last line starting with "ms1 " counts.
		while ((line = out.readLine()) != null) {
			if (line.startsWith("ms1 ")) {
				found = line;
			}
		}
		run.waitFor();
		assertEquals("ms1 1024:4,1,2", found);
	}
}
