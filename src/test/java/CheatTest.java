/*
 * Runs a build started from cheat.jad and checks three cheat keys in one test. Key '8' clears the
 * stage and saves progress, key '9' starts a bomb that lasts, and key '*' jumps to the ending with
 * finalFlag set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheatTest {

	@Test
	public void eightClearsTheStageNineFiresTheBombAndStarLeadsToTheEnding() throws Exception {
		GameCanvas canvas = GameHarness.start("target/test-classes/cheat.jad");
		StoryTest.toStageMap();
		StoryTest.startStage(canvas);
		for (int i = 0; i < 10; i++) {
			GameHarness.press(canvas, '4');
		}
		GameHarness.press(canvas, '8');
		assertEquals(2, GameCanvas2.screenState);
		assertTrue(GameCanvas2.totalScore > 0);        // the stage's figures, summed
		assertEquals(GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount, GameCanvas2.totalScore);
		// Cleared first so that only the reload, not the value left in memory, can make the next
		// check pass.
		GameCanvas2.lastStage = 0;
		StageManager.loadGameRecord();
		assertEquals(2, GameCanvas2.lastStage);

		GameHarness.press(canvas, -5);
		GameHarness.press(canvas, -5);
		assertEquals(9, GameCanvas2.screenState);
		StoryTest.startStage(canvas);
		GameHarness.press(canvas, '9');
		assertTrue(GameCanvas2.gauge > 0 && GameCanvas2.bulletTime != 0);   // the bomb lasts
		GameHarness.press(canvas, '*');
		assertEquals(4, GameCanvas2.screenState);
		assertEquals(1, GameCanvas2.finalFlag);
	}
}
