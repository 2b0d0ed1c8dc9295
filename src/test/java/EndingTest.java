/*
 * Plays the last story stage from a saved record and then the final stage it opens. A saved
 * lastStage of 24 must keep the final-stage entry locked while letting the player continue at
 * stage 24. Finishing that race must reach the ending and save finalFlag. After that, the final
 * stage starts as game mode 8, and its best score must survive a reload.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndingTest {

	@Test
	public void stageTwentyFourEndsTheStoryAndOpensTheFinalStage() throws Exception {
		GameCanvas canvas = GameHarness.start();
		GameHarness.toMainMenu(canvas);
		GameCanvas2.lastStage = 24;
		StageManager.saveGameRecord();
		GameHarness.choose(canvas, 0);
		GameHarness.choose(canvas, 0);
		GameHarness.waitScreen(0, 8);
		GameHarness.choose(canvas, 2);                 // final stage: locked
		assertEquals(16, GameCanvas2.subScreen);
		GameHarness.press(canvas, -7);
		GameHarness.choose(canvas, 1);                 // continue at stage 24
		assertEquals(24, GameCanvas2.stageNumber);
		StoryTest.startStage(canvas);
		StoryTest.race(canvas);
		assertEquals(4, GameCanvas2.screenState);
		GameHarness.press(canvas, -7);                 // skips the story text
		GameHarness.press(canvas, -7);                 // leaves the ending
		GameHarness.waitScreen(0, 1);
		// Zeroed so that only the record read back from storage can set it to 1 again.
		GameCanvas2.finalFlag = 0;
		StageManager.loadGameRecord();
		assertEquals(1, GameCanvas2.finalFlag);

		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.stepTick >= 10; } }, 10000);
		GameHarness.choose(canvas, 0);
		GameHarness.choose(canvas, 0);
		GameHarness.waitScreen(0, 8);
		GameHarness.choose(canvas, 2);
		assertEquals(1, GameCanvas2.screenState);
		assertEquals(8, GameCanvas2.gameMode);
		// Presses '4' every 300 ms for 20 seconds, then waits up to 150 seconds for the round to
		// end by itself.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			canvas.keyPressed('4');
			Thread.sleep(300);
		}
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.screenState == 8; } }, 150000);
		short best = GameCanvas2.extraScore;
		assertTrue(best > 0);
		GameCanvas2.extraScore = 0;
		StageManager.loadGameRecord();
		assertEquals(best, GameCanvas2.extraScore);
	}
}
