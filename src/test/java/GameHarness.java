import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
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

	/**
	 * Set once per JVM. Later start calls only wait for the menu.
	 */
	private static boolean started;

	public static synchronized GameCanvas start() throws Exception {
		return start("Sketcher.jad");
	}

	public static synchronized GameCanvas start(String jad) throws Exception {
		if (!started) {
			// Deleting the unique temp file and making a directory under its name gives an empty
			// home folder.
			File home = File.createTempFile("sketcher", "home");
			home.delete();
			home.mkdirs();
			// Set before the emulator starts, so its record stores land in the fresh folder.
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
			// The deadline is checked only after a failed check, so a check that holds returns at
			// once.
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
		// The old canvas stops updating before the new one reads the records and takes the
		// display.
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
		// Moves down with -2 and fails after 21 presses if the item never comes up.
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
		// Waits until the game has drained its key queue, then allows 250 ms for the frame that
		// acts on the key.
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
		final Graphics2D screen = screen();
		serially(canvas, new Runnable() {
			public void run() {
				canvas.paint(new J2SEDisplayGraphics(screen, null) {
					// nextX starts at -1, so the first glyph always opens a new string.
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
						// The font sheet has cells 5 wide and 7 high, 32 to a row, starting at
						// character 32. Example: a clip 5 right of and 7 below the image origin
						// gives 32 + 32 + 1, which is 'A'.
						char c = (char) (32 + (clipY - y) / 7 * 32 + (clipX - x) / 5);
						if (clipX != nextX) {
							strings.addElement("");
						}
						strings.setElementAt(strings.lastElement() + String.valueOf(c), strings.size() - 1);
						// The next glyph of the same string is expected 6 pixels on: 5 wide plus a
						// 1 pixel gap. Any other clipX starts a new string.
						nextX = clipX + 6;
					}
				});
			}
		});
		return strings;
	}

	/** Runs one frame, as screenText does, and returns the x in the image of each part that a drawing cuts from it (as the part asks, before the screen's edge clips it). */
	public static Vector cutsFrom(final GameCanvas canvas, final Image image) throws Exception {
		final Vector cuts = new Vector();
		final Graphics2D screen = screen();
		serially(canvas, new Runnable() {
			public void run() {
				canvas.paint(new J2SEDisplayGraphics(screen, null) {
					int cutX;
					public void clipRect(int x, int y, int w, int h) {
						super.clipRect(x, y, w, h);
						// drawRegion clips at x - ax and draws at x - ax - sx, so clip x minus
						// image x gives back sx.
						cutX = x;
					}
					public void drawImage(Image drawn, int x, int y, int anchor) {
						super.drawImage(drawn, x, y, anchor);
						if (drawn == image) {
							cuts.addElement(new Integer(cutX - x));
						}
					}
				});
			}
		});
		return cuts;
	}

	private static Graphics2D screen() {
		// A fresh screen-sized buffer for each call, so nothing from the emulator's own frame
		// shows.
		Graphics2D screen = new BufferedImage(GameCanvas2.screenWidth, GameCanvas2.screenHeight, BufferedImage.TYPE_INT_RGB).createGraphics();
		screen.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		return screen;
	}

	/** Runs the task on the game's event thread, between two frames, and waits for it. */
	public static void serially(GameCanvas canvas, final Runnable task) throws Exception {
		final Vector done = new Vector();
		// callSerially runs the task between frames on the event thread; done records that it has
		// finished.
		Display.getDisplay(canvas.sketcher).callSerially(new Runnable() {
			public void run() {
				task.run();
				done.addElement(this);
			}
		});
		waitFor(new Check() { public boolean ok() { return !done.isEmpty(); } }, 5000);
	}

	/** Presses the key a player who watches the round presses now, if any, and lets 30 ms pass. */
	public static void playStep(GameCanvas canvas, int i) throws Exception {
		int key = playKey(i);
		if (key != 0) {
			canvas.keyPressed(key);
			waitFor(new Check() { public boolean ok() { return GameCanvas.keyQueueSize == 0; } }, 5000);
		}
		Thread.sleep(30);
	}

	/**
	 * The key a player who watches the round presses now, or 0: in mode 1
	 * 5 for a note in reach, in mode 3 the key for the target, in mode 4 the
	 * key for the object that leaves its reach first (4/6 jump a hazard, 1/3
	 * take a point); the other modes and the race repeat their key every
	 * tenth call.
	 */
	public static int playKey(int i) throws Exception {
		switch (GameCanvas2.gameMode) {
		case 1:
			Method notes = StageManager.class.getDeclaredMethod("findNoteAhead");
			notes.setAccessible(true);
			int slot = ((Integer) notes.invoke(null)).intValue();
			// Presses '5' only for a note ahead in slot 1 or later, with no hit pending and that
			// ring slot empty.
			return slot >= 1 && GameCanvas2.hitPending == 0 && GameCanvas2.noteSlots[(GameCanvas2.noteHead + slot) % 15] == 0 ? '5' : 0;
		case 3:
			int target = GameCanvas2.targetKind;
			// Acts only on every tenth call.
			return i % 10 != 0 ? 0 : target == 11 ? '5' : target == 12 || target == 18 ? '6' : '4';
		case 4:
			// soonest starts above any distance in reach, so the first object in reach sets the
			// key.
			int p = GameCanvas2.pivotX, t = GameCanvas2.tileSize, h = GameCanvas2.halfTile, key = 0, soonest = 1000;
			for (int e = 0; e < 10; e++) {
				int type = GameCanvas2.entityType[e], x = GameCanvas2.entityX[e];
				if (type == 0 || GameCanvas2.entityState[e] != 0) {
					continue;
				}
				// Each entry holds the reach start, reach end and key. Example: with p 100, t 16
				// and h 8, type 1 reaches 52 to 68 and type 2 reaches 132 to 148.
				int[] reach = type == 1 ? new int[] { p - 3 * t, p - 2 * t, '4' } : type % 2 == 1 ? new int[] { p - 2 * t - h, p - 2 * t, '1' }
						: type == 2 ? new int[] { p + 2 * t, p + 3 * t, '6' } : new int[] { p + 2 * t - h, p + 2 * t + h + 5, '3' };
				boolean left = type % 2 == 1;
				// Pixels left before the object passes out of its reach; the smallest wins.
				int frames = left ? reach[1] - x : x - reach[0];
				// The 8-pixel margin lets an object count as in reach just before it enters.
				if ((left ? x + 8 > reach[0] && x < reach[1] : x - 8 < reach[1] && x > reach[0]) && frames < soonest) {
					soonest = frames;
					key = reach[2];
				}
			}
			boolean leftKey = key == '1' || key == '4';
			// Presses nothing while the same side is already moving that way with its timer under
			// 4.
			return key != 0 && (leftKey ? GameCanvas2.dodgeDirA : GameCanvas2.dodgeDirB) == key - '0'
					&& (leftKey ? GameCanvas2.dodgeTimerA : GameCanvas2.dodgeTimerB) < 4 ? 0 : key;
		default:
			// Indexed by gameMode: mode 0 gives '4' and mode 5 gives '2'.
			return i % 10 != 0 ? 0 : "4552242".charAt(GameCanvas2.gameMode);
		}
	}
}
