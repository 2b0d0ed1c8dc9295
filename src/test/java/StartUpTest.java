/*
 * Drives the first start-up: two -2 presses and -5 pick language 2, which is saved at once, and -6
 * leaves soundOn at 1. Once stepTick passes 16, -5 leads to screen (0, 1). A restarted canvas must
 * reach state -2 with language 2 read back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartUpTest {

	@Test
	public void languageSoundLoadingTitleAndMenuThenTheSavedLanguageAtTheNextStart() throws Exception {
		GameCanvas canvas = GameHarness.start();
		GameHarness.waitScreen(-1, 0);
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -5);
		assertEquals(-2, GameCanvas2.screenState);
		assertEquals(2, GameCanvas2.language);
		assertEquals(2, StageManager.loadOptionRecord());
		GameHarness.press(canvas, -6);
		assertEquals(1, GameCanvas2.soundOn);
		GameHarness.waitScreen(0, 0);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.stepTick > 16; } }, 10000);
		GameHarness.press(canvas, -5);
		GameHarness.waitScreen(0, 1);

		// The next start: a new canvas reads the saved option record.
		GameHarness.restart(canvas);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.screenState == -2; } }, 20000);
		assertEquals(2, GameCanvas2.language);
	}
}
