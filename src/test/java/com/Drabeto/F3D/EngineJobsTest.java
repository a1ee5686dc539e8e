/*
 * Robolectric tests of engine jobs driven through AppHarness, which supplies a test server. The
 * Breakpad tests place dump files in a temporary folder and check what gets uploaded and which
 * files are deleted. The statistics test checks how pipe-separated pairs are URL-encoded into a
 * monitor query, and the widget test checks that each setter stores its value and records a notice
 * in UIGlobal.sent.
 */
package com.Drabeto.F3D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Drabeto.Application.UIGlobal;
import com.fenranix.wings.AppHarness;
import com.fenranix.wings.MainActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes UTF-8 text and sets the modification time, which controls which dump counts as the
	 * newest.
	 */
	private static File write(File dir, String name, String text, long modified) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		f.setLastModified(modified);
		return f;
	}

	@Test
	public void breakpadUploadsNewestDumpAndUserdata() throws Exception {
		AppHarness app = new AppHarness(MainActivity.class);
		try {
			File dir = new File(tmp.getRoot(), "dumps");
			assertTrue(NativeBreakpad.init(dir.getPath()));
			File old = write(dir, "a.dmp", "old dump", 1000000000000L);
			File newest = write(dir, "b.dmp", "new dump", 1600000000000L);
			// This file is newer than both dumps, but because it is not a .dmp it must be ignored
			// when the newest dump is picked.
			write(dir, "c.txt", "not a dump", 1700000000000L);
			NativeBreakpad.SetAppHeader("wings", "1.2.3");
			NativeBreakpad.SetErrorUrl(app.server.url() + "log/{appname}/{appversion}/{time}.dmp");
			NativeBreakpad.SetReportUserdata("user=42");
			NativeBreakpad.dcb();

			List<String> keys = new ArrayList<String>(app.server.uploads.keySet());
			// Exactly two uploads are expected: the dump and then its user data.
			assertEquals(2, keys.size());
			// The dump path is log/appname/appversion followed by a time, shaped as four digits,
			// five dash-separated two-digit fields and four digits in parentheses, then .dmp?md5=
			// and a hash.
			Matcher m = Pattern.compile("/log/wings/1\\.2\\.3/(\\d{4}(-\\d\\d){5}\\(\\d{4}\\))\\.dmp\\?md5=(\\w+)").matcher(keys.get(0));
			assertTrue(keys.get(0), m.matches());
			// The expected md5 is the hex MD5 of appname_appversion_, the time and .dmp, followed
			// by the fixed suffix; %032x keeps any leading zeros.
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
					("wings_1.2.3_" + m.group(1) + ".dmp_sampledevreport").getBytes(StandardCharsets.UTF_8))));
			assertEquals(md5, m.group(3));
			assertArrayEquals("new dump".getBytes(StandardCharsets.UTF_8), app.server.uploads.get(keys.get(0)));
			// Only b.dmp, the most recently modified dump, is sent and then deleted; the older
			// a.dmp stays in place.
			assertFalse(newest.exists());
			assertTrue(old.exists());
			// The user data goes to the dump's own path with .txt in place of .dmp.
			assertEquals(keys.get(0).replace(".dmp", ".txt"), keys.get(1));
			assertEquals("user=42", new String(app.server.uploads.get(keys.get(1)), StandardCharsets.UTF_8));
		} finally {
			app.close();
		}
	}

	@Test
	public void breakpadSendsNothingWithoutDump() throws Exception {
		AppHarness app = new AppHarness(MainActivity.class);
		try {
			File dir = tmp.newFolder("empty");
			// The folder holds only a non-.dmp file, so no upload of any kind is expected, not
			// even the user data.
			write(dir, "notes.txt", "x", 1600000000000L);
			assertTrue(NativeBreakpad.init(dir.getPath()));
			NativeBreakpad.SetReportUserdata("user=42");
			NativeBreakpad.dcb();
			assertTrue(app.server.uploads.isEmpty());
		} finally {
			app.close();
		}
	}

	@Test
	public void statisticsQueryFromPairs() throws Exception {
		AppHarness app = new AppHarness(MainActivity.class);
		try {
			// The text after statistics:: alternates key and value: ("a b","c&d"), ("k=","é"), and
			// "odd", which has no value and so receives an empty one.
			app.send("statistics::a b|c&d|k=|\u00e9|odd");
			// The query arrives asynchronously; this polls for up to 100 times 100 ms.
			for (int i = 0; i < 100 && app.server.monitorQueries.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// Space becomes %20, & and = are escaped, é is encoded as its UTF-8 bytes %C3%A9, and
			// "odd" ends with an empty value.
			assertEquals(Arrays.asList("a%20b=c%26d&k%3D=%C3%A9&odd="), app.server.monitorQueries);
		} finally {
			app.close();
		}
	}

	private static void assertSent(AndroidUI ui, int what) {
		// Checks only the latest entry, so each setter has to be followed by its own assertSent.
		Object[] last = UIGlobal.sent.get(UIGlobal.sent.size() - 1);
		assertTrue(last[0] == ui);
		assertEquals(what, last[1]);
	}

	@Test
	public void widgetSettersStoreAndNotifyEngine() {
		AndroidLabel label = new AndroidLabel();
		label.setTextSize(20);
		assertEquals(20, label.mTitleSize);
		assertSent(label, 33);
		label.setTextColor(0x80123456);
		// The alpha byte is forced to FF: 0x80123456 is stored as 0xFF123456.
		assertEquals(0xFF123456, label.mTitleColor);
		assertSent(label, 34);
		label.setBgColor(0xABCDEF);
		// A colour given without alpha, 0xABCDEF, is also stored as fully opaque, 0xFFABCDEF.
		assertEquals(0xFFABCDEF, label.mBackColor);
		assertSent(label, 35);
		label.setText("hello");
		assertEquals("hello", label.mText);
		assertSent(label, 36);

		AndroidTileList list = new AndroidTileList();
		list.setTextSize(18);
		assertEquals(18, list.mTitleSize);
		assertSent(list, 57);
		list.push("a");
		list.push("b");
		// push appends in call order.
		assertEquals(Arrays.asList("a", "b"), list.mData);
		assertSent(list, 58);
		list.cleanUp();
		assertTrue(list.mData.isEmpty());
		assertSent(list, 59);
		list.invalidateData();
		assertSent(list, 60);
	}
}
