import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * Starts the real MIDlet in MicroEmulator without a window, once per test
 * JVM (Surefire forks one JVM per test class), with a fresh home folder so
 * that each test class has its own record stores.
 */
public final class GameHarness {

	private static boolean started;

	public static synchronized GameCanvas start() throws Exception {
		return start("Sketcher.jad");
	}

	public static synchronized GameCanvas start(String jad) throws Exception {
		if (!started) {
			File home = File.createTempFile("sketcher", "home");
			home.delete();
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad, "Sketcher" });
			started = true;
		}
		waitFor(new Check() { public boolean ok() { return GameCanvas.menu != null; } }, 10000);
		return GameCanvas.menu.canvas;
	}

	public interface Check {
		boolean ok();
	}

	/** Waits until the check holds; fails after the timeout. */
	public static void waitFor(Check check, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the game");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the screen state and sub-screen are the given ones. */
	public static void waitScreen(final int state, final int sub) throws Exception {
		waitFor(new Check() { public boolean ok() { return GameCanvas2.screenState == state && GameCanvas2.subScreen == sub; } }, 20000);
	}

	/**
	 * Starts the game again as the phone would: a new canvas reads the
	 * saved records; the old one stops updating.
	 */
	public static GameCanvas restart(GameCanvas old) throws Exception {
		old.updating = false;
		GameCanvas next = new GameCanvas(old.sketcher);
		javax.microedition.lcdui.Display.getDisplay(old.sketcher).setCurrent(next);
		Thread.sleep(300);
		old.paused = false;
		return next;
	}

	/** From the start-up screens to the main menu, answering the questions. */
	public static void toMainMenu(GameCanvas canvas) throws Exception {
		toMainMenu(canvas, -7);
	}

	/** The same, answering the sound question with the given soft key (-6 on, -7 off). */
	public static void toMainMenu(GameCanvas canvas, int soundKey) throws Exception {
		waitFor(new Check() { public boolean ok() { return GameCanvas2.screenState < 0; } }, 20000);
		if (GameCanvas2.screenState == -1) {
			press(canvas, -5);
		}
		press(canvas, soundKey);
		waitScreen(0, 0);
		waitFor(new Check() { public boolean ok() { return GameCanvas2.stepTick > 16; } }, 10000);
		press(canvas, -5);
		waitScreen(0, 1);
		waitFor(new Check() { public boolean ok() { return GameCanvas2.stepTick >= 10; } }, 10000);
	}

	/** Moves the cursor down to the item and selects it. */
	public static void choose(GameCanvas canvas, int item) throws Exception {
		for (int i = 0; GameCanvas2.cursor != item; i++) {
			if (i > 20) {
				throw new AssertionError("no menu item " + item);
			}
			press(canvas, -2);
		}
		press(canvas, -5);
	}

	/** Presses a key and waits until the game has taken it. */
	public static void press(GameCanvas canvas, int keyCode) throws Exception {
		canvas.keyPressed(keyCode);
		waitFor(new Check() { public boolean ok() { return GameCanvas.keyQueueSize == 0; } }, 5000);
		Thread.sleep(250);
	}

	/**
	 * Runs one frame, between the emulator's own paints, into a graphics that
	 * reads the glyphs the game cuts from its font, and returns the strings
	 * it drew, one entry a string.
	 */
	public static Vector screenText(final GameCanvas canvas) throws Exception {
		final Vector strings = new Vector();
		final Vector done = new Vector();
		final Graphics2D screen = new BufferedImage(GameCanvas2.screenWidth, GameCanvas2.screenHeight, BufferedImage.TYPE_INT_RGB).createGraphics();
		screen.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		Display.getDisplay(canvas.sketcher).callSerially(new Runnable() {
			public void run() {
				canvas.paint(new J2SEDisplayGraphics(screen, null) {
					int clipX, clipY, nextX = -1;
					public void setClip(int x, int y, int w, int h) {
						super.setClip(x, y, w, h);
						clipX = x;
						clipY = y;
					}
					public void drawImage(Image image, int x, int y, int anchor) {
						super.drawImage(image, x, y, anchor);
						if (image != GameCanvas2.fontImages[0]) {
							return;
						}
						char c = (char) (32 + (clipY - y) / 7 * 32 + (clipX - x) / 5);
						if (clipX != nextX) {
							strings.addElement("");
						}
						strings.setElementAt(strings.lastElement() + String.valueOf(c), strings.size() - 1);
						nextX = clipX + 6;
					}
				});
				done.addElement(this);
			}
		});
		waitFor(new Check() { public boolean ok() { return !done.isEmpty(); } }, 5000);
		return strings;
	}
}
