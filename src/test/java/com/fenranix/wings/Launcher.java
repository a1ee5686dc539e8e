package com.fenranix.wings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Starts the app with Robolectric as its host, beside the stand-in server, and drives it from
 * standard input. Usage: Launcher [activity class] (default MainActivity). Lines:
 * target::payload, tap N, type N text (into the dialog on top while one shows), ok, cancel, back, shot FILE, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("launcher.activity", args[0]);
		}
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		String name = System.getProperty("launcher.activity", MainActivity.class.getName());
		AppHarness app = new AppHarness((Class<? extends Activity>) Class.forName(name));
		System.out.println("stand-in server at " + app.server.url() + ", " + name + " started");
		print(app);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			line = line.trim();
			String[] w = line.split(" ", 3);
			Dialog open = app.dialog() != null && app.dialog().isShowing() ? app.dialog() : null;
			try {
				if (line.contains("::")) {
					int records = app.server.monitorQueries.size();
					app.send(line);
					// SDKstatistics sends from its own thread: wait for the monitor's record.
					for (int i = 0; i < 50 && line.startsWith("statistics::") && app.server.monitorQueries.size() == records; i++) {
						Thread.sleep(100);
					}
				} else if (w[0].equals("tap")) {
					ListView list = open instanceof AlertDialog ? ((AlertDialog) open).getListView() : null;
					int n = Integer.parseInt(w[1]);
					if (list != null) {
						list.performItemClick(list.getChildAt(n), n, n);
					} else {
						app.clickables().get(n).performClick();
					}
					app.settle();
				} else if (w[0].equals("type")) {
					View root = open != null ? open.getWindow().getDecorView() : app.top();
					app.fields(root).get(Integer.parseInt(w[1])).setText(w.length > 2 ? w[2] : "");
				} else if (w[0].equals("ok") || w[0].equals("cancel")) {
					app.press(w[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				} else if (w[0].equals("back")) {
					app.back();
				} else if (w[0].equals("shot")) {
					View root = app.activity.getWindow().getDecorView();
					Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
					root.draw(new Canvas(b));
					try (FileOutputStream out = new FileOutputStream(w[1])) {
						b.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					System.out.println("saved " + w[1]);
				} else if (!line.isEmpty()) {
					System.out.println("? " + line);
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			print(app);
		}
		app.close();
	}

	private static void print(AppHarness app) {
		List<String> lua = app.drainLua();
		for (String s : lua) {
			System.out.println("lua: " + s);
		}
		for (String s : app.newDialogs()) {
			System.out.println(s);
		}
		System.out.print(app.describe());
		System.out.flush();
	}
}
