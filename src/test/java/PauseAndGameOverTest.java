/*
 * Opens each pause-menu item from a running stage and checks where it leads, then lets the runner
 * lose twice through waitGameOver. The first game-over is restarted, the second goes back to the
 * menus, and a new game must then leave frameImages[0] null. After the first loss it also checks
 * that -7 does not pause on the game-over screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PauseAndGameOverTest {

	/** No keys but the tutorial's: the runner crashes until the energy runs out. */
	private static void waitGameOver(GameCanvas canvas) throws Exception {
		long end = System.currentTimeMillis() + 150000;
		// tutorialFlag turning 1 marks the game-over. The loop only answers tutorial pages, with
		// -5 when phaseTick is 0 and '4' otherwise, and stops after 150 seconds so the assertion
		// below reports a timeout.
		while (GameCanvas2.tutorialFlag == 0 && System.currentTimeMillis() < end) {
			if (GameCanvas2.inputActive == 1) {
				canvas.keyPressed(GameCanvas2.phaseTick == 0 ? -5 : '4');
			}
			Thread.sleep(300);
		}
		assertEquals(1, GameCanvas2.tutorialFlag);
		Thread.sleep(1000);
	}

	@Test
	public void pauseMenuItemsThenGameOverRestartAndQuit() throws Exception {
		GameCanvas canvas = StoryTest.toStageMap();
		StoryTest.startStage(canvas);

		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.choose(canvas, 1);                 // options and back
		GameHarness.waitScreen(0, 3);
		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.choose(canvas, 2);                 // help and back
		GameHarness.waitScreen(0, 4);
		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.choose(canvas, 3);                 // quit: asked, then declined
		// Choosing quit moves the cursor to 5 for the question; -7 declines it and puts the cursor
		// back on item 3.
		assertEquals(5, GameCanvas2.cursor);
		GameHarness.press(canvas, -7);
		assertEquals(3, GameCanvas2.cursor);
		GameHarness.choose(canvas, 4);                 // exit: asked, then declined
		assertEquals(6, GameCanvas2.cursor);
		GameHarness.press(canvas, -7);
		assertEquals(4, GameCanvas2.cursor);
		GameHarness.choose(canvas, 0);                 // resume
		assertEquals(1, GameCanvas2.screenState);

		waitGameOver(canvas);
		GameHarness.press(canvas, -7);
		assertEquals(1, GameCanvas2.screenState);      // no pause on the game-over screen
		GameHarness.press(canvas, -5);
		assertEquals(6, GameCanvas2.screenState);
		GameHarness.choose(canvas, 0);                 // restart
		assertEquals(1, GameCanvas2.screenState);
		// The restart clears tutorialFlag, so the next waitGameOver waits for a new loss instead
		// of returning at once.
		assertEquals(0, GameCanvas2.tutorialFlag);
		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.choose(canvas, 0);

		waitGameOver(canvas);
		GameHarness.press(canvas, -5);
		assertEquals(6, GameCanvas2.screenState);
		GameHarness.choose(canvas, 1);                 // back to the menus, confirmed
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.press(canvas, -6);
		GameHarness.waitScreen(0, 1);
		StoryTest.newGame(canvas);                     // a new game frees the race's images
		assertNull(GameCanvas.frameImages[0]);
	}
}
