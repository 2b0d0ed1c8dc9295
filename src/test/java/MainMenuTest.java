import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MainMenuTest {

	private static void toMainMenu(GameCanvas canvas) throws Exception {
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.screenState < 0; } }, 20000);
		if (GameCanvas2.screenState == -1) {
			GameHarness.press(canvas, -5);
		}
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 0);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.stepTick > 16; } }, 10000);
		GameHarness.press(canvas, -5);
		GameHarness.waitScreen(0, 1);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.stepTick >= 10; } }, 10000);
	}

	private static void choose(GameCanvas canvas, int item) throws Exception {
		while (GameCanvas2.cursor != item) {
			GameHarness.press(canvas, -2);
		}
		GameHarness.press(canvas, -5);
	}

	@Test
	public void optionsHelpAboutAndExit() throws Exception {
		GameCanvas canvas = GameHarness.start();
		toMainMenu(canvas);

		choose(canvas, 1);
		assertEquals(3, GameCanvas2.subScreen);
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -4);          // language 0 -> 1
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -4);          // speed 1 -> 2
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);
		assertEquals(1, StageManager.loadOptionRecord());

		choose(canvas, 2);
		GameHarness.waitScreen(0, 4);
		while (GameCanvas2.cursor == 0) {
			GameHarness.press(canvas, -4);
		}
		assertEquals(1, GameCanvas2.cursor);
		assertEquals(0, GameCanvas2.ready);
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);

		choose(canvas, 4);
		GameHarness.waitScreen(0, 6);
		GameHarness.press(canvas, -7);
		GameHarness.waitScreen(0, 1);

		// The next start reads the options back.
		GameCanvas2.difficulty = 0;
		canvas = GameHarness.restart(canvas);
		assertEquals(1, GameCanvas2.language);
		assertEquals(2, GameCanvas2.difficulty);
		toMainMenu(canvas);

		choose(canvas, 5);
		GameHarness.waitScreen(0, 7);
		GameHarness.press(canvas, -6);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return !GameCanvas.thread.isAlive(); } }, 5000);
		assertFalse(canvas.running);
	}
}
