/*
 * Walks the main menu in one run: it changes two options and checks the saved option record, opens
 * entries 2 and 4 and leaves each with -7, then restarts the canvas to confirm the options are
 * read back, and finally picks entry 5 and presses -6 so the game thread ends. All checks read
 * static fields, so each step depends on the one before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MainMenuTest {

	@Test
	public void optionsHelpAboutAndExit() throws Exception {
		GameCanvas canvas = GameHarness.start();
		GameHarness.toMainMenu(canvas);

		GameHarness.choose(canvas, 1);
		assertEquals(3, GameCanvas2.subScreen);
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -4);          // language 0 -> 1
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -4);          // speed 1 -> 2
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);
		assertEquals(1, StageManager.loadOptionRecord());

		GameHarness.choose(canvas, 2);
		GameHarness.waitScreen(0, 4);
		while (GameCanvas2.cursor == 0) {
			GameHarness.press(canvas, -4);
		}
		assertEquals(1, GameCanvas2.cursor);
		assertEquals(0, GameCanvas2.ready);
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);

		GameHarness.choose(canvas, 4);
		GameHarness.waitScreen(0, 6);
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);

		// The next start reads the options back.
		GameCanvas2.difficulty = 0;
		// Difficulty was set to 0 just before, so reading 2 after the restart can only come from
		// the stored record.
		canvas = GameHarness.restart(canvas);
		assertEquals(1, GameCanvas2.language);
		assertEquals(2, GameCanvas2.difficulty);
		GameHarness.toMainMenu(canvas);

		GameHarness.choose(canvas, 5);
		GameHarness.waitScreen(0, 7);
		GameHarness.press(canvas, -6);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return !GameCanvas.thread.isAlive(); } }, 5000);
		assertFalse(canvas.running);
	}
}
