import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Each free-play mode from the stage select: its key raises its counter,
 * the energy runs out, the result panel shows, the record is saved and the
 * select shows it.
 */
public class FreePlayTest {

	interface Counter {
		int value();
	}

	/**
	 * Shared by all tests in the class. The harness starts one emulator per JVM, so each test
	 * carries on from wherever the last one left the game.
	 */
	private static GameCanvas canvas;

	/** The stage select, from the start or from the retry menu. */
	private static void toStageSelect() throws Exception {
		if (canvas == null) {
			canvas = GameHarness.start();
			GameHarness.toMainMenu(canvas);
			GameHarness.choose(canvas, 0);
			GameHarness.waitScreen(0, 2);
			GameHarness.choose(canvas, 1);
		} else if (GameCanvas2.screenState != 0) {
			// Waits out a round that is still playing. State 8 is the result panel, which needs -5
			// before the menu choice.
			GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.screenState != 1; } }, 180000);
			if (GameCanvas2.screenState == 8) {
				GameHarness.press(canvas, -5);
			}
			GameHarness.choose(canvas, 1);
		}
		GameHarness.waitScreen(0, 9);
	}

	private static void play(int mode, String keys, Counter counter, Counter record) throws Exception {
		play(mode, keys, "", counter, record);
	}

	/** Starts the mode from the stage select. */
	private static void start(int mode) throws Exception {
		toStageSelect();
		// Unlocked and saved first, so the mode can be picked whatever order the tests run in.
		GameCanvas2.modeUnlocked[mode - 1] = 1;
		StageManager.saveGameRecord();
		while (GameCanvas2.cursor != mode - 1) {
			GameHarness.press(canvas, -4);
		}
		GameHarness.press(canvas, -5);
		assertEquals(1, GameCanvas2.screenState);
		assertEquals(mode, GameCanvas2.gameMode);
	}

	/** Scores with the keys (none: as a player who watches), then plays on with the losing keys (none: no key) until the energy runs out. */
	private static void play(int mode, String keys, String losingKeys, Counter counter, Counter record) throws Exception {
		start(mode);

		long end = System.currentTimeMillis() + 60000;
		// Stops at the first point, when play ends, or after 60 seconds; the assert below tells
		// which of these happened.
		for (int i = 0; counter.value() == 0 && GameCanvas2.screenState == 1 && System.currentTimeMillis() < end; i++) {
			if (keys.length() == 0) {
				GameHarness.playStep(canvas, i);
				continue;
			}
			canvas.keyPressed(keys.charAt(i % keys.length()));
			Thread.sleep(300);
		}
		int scored = counter.value();
		assertTrue(scored > 0);

		end = System.currentTimeMillis() + 150000;
		// Allows up to 150 seconds for the energy to run out.
		for (int i = 0; GameCanvas2.screenState == 1 && System.currentTimeMillis() < end; i++) {
			if (losingKeys.length() > 0) {
				canvas.keyPressed(losingKeys.charAt(i % losingKeys.length()));
			}
			Thread.sleep(300);
		}
		assertEquals(8, GameCanvas2.screenState);
		assertEquals(0, GameCanvas2.gaugeValue);
		// Reloads from the record store so that the record compared is the saved one, not the
		// value in memory.
		StageManager.loadGameRecord();
		assertTrue(record.value() >= scored);

		GameHarness.press(canvas, -5);
		assertEquals(7, GameCanvas2.screenState);

		// Back at the select, the mode shows its saved score and combo records.
		toStageSelect();
		while (GameCanvas2.cursor != mode - 1) {
			GameHarness.press(canvas, -4);
		}
		Vector shown = GameHarness.screenText(canvas);
		// The combo record is read by reflection as peak1 to peak6, so renaming those fields
		// breaks this lookup.
		assertTrue(shown.contains("" + record.value()) && shown.contains("" + GameCanvas2.class.getField("peak" + mode).getShort(null)));
	}

	@Test
	public void mode1TheRun() throws Exception {
		play(1, "5", "5", new Counter() { public int value() { return GameCanvas2.distance; } },
				new Counter() { public int value() { return GameCanvas2.record1; } });
	}

	@Test
	public void mode2TheTraps() throws Exception {
		play(2, "5", new Counter() { public int value() { return GameCanvas2.passCount; } },
				new Counter() { public int value() { return GameCanvas2.record2; } });
	}

	@Test
	public void mode3TheBouncingPointer() throws Exception {
		play(3, "456", new Counter() { public int value() { return GameCanvas2.bounceCount; } },
				new Counter() { public int value() { return GameCanvas2.record3; } });
	}

	@Test
	public void mode4Dodging() throws Exception {
		play(4, "", new Counter() { public int value() { return GameCanvas2.scoreCount; } },
				new Counter() { public int value() { return GameCanvas2.record4; } });
	}

	@Test
	public void mode4SpawnsAStepCloserOnEachIdleFrame() throws Exception {
		start(4);
		final int[][] frames = new int[60][];
		for (int i = 0; i < frames.length; i++) {
			final int frame = i;
			GameHarness.serially(canvas, new Runnable() {
				public void run() {
					// Taken on the event thread between frames, so the four values come from one
					// frame.
					frames[frame] = new int[] { GameCanvas2.blinkCounter, GameCanvas2.stepTick, GameCanvas2.spawnCounter, GameCanvas2.spawnInterval };
				}
			});
			// Looks are 40 ms apart, and only pairs whose blinkCounter differs by exactly one are
			// checked.
			Thread.sleep(40);
		}
		// Between two looks one frame apart, with no spawn due, the spawn counter rose as the step did: by one an idle frame, else not.
		int seen = 0;
		for (int i = 1; i < frames.length; i++) {
			int[] before = frames[i - 1], after = frames[i];
			// The counter must stay more than 2 below both intervals, so that no spawn falls
			// between the two looks.
			if (after[0] == before[0] + 1 && before[2] + 2 < Math.min(before[3], after[3])) {
				assertEquals(after[1] - before[1], after[2] - before[2]);
				seen++;
			}
		}
		// At least 11 of the 59 pairs must qualify; fewer would prove too little.
		assertTrue(seen > 10);
	}

	@Test
	public void mode5TheBlocks() throws Exception {
		play(5, "4", new Counter() { public int value() { return GameCanvas2.scoreCount; } },
				new Counter() { public int value() { return GameCanvas2.record5; } });
	}

	@Test
	public void mode6DrawingTheRoad() throws Exception {
		// The road drawn up and down lifts the car: a point counts here only while the road and the car are off the ground line.
		play(6, "1232", new Counter() { public int value() { return GameCanvas2.baseRow > 0 && GameCanvas2.vehicleLift > 0 ? GameCanvas2.scoreCount : 0; } },
				new Counter() { public int value() { return GameCanvas2.record6; } });
	}
}
