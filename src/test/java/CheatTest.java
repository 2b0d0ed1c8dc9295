import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheatTest {

	@Test
	public void eightClearsTheStageAndStarLeadsToTheEnding() throws Exception {
		GameCanvas canvas = GameHarness.start("target/test-classes/cheat.jad");
		StoryTest.toStageMap();
		StoryTest.startStage(canvas);
		GameHarness.press(canvas, '8');
		assertEquals(2, GameCanvas2.screenState);
		GameCanvas2.lastStage = 0;
		StageManager.loadGameRecord();
		assertEquals(2, GameCanvas2.lastStage);

		GameHarness.press(canvas, -5);
		GameHarness.press(canvas, -5);
		assertEquals(9, GameCanvas2.screenState);
		StoryTest.startStage(canvas);
		GameHarness.press(canvas, '*');
		assertEquals(4, GameCanvas2.screenState);
		assertEquals(1, GameCanvas2.finalFlag);
	}
}
