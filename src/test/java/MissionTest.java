import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MissionTest {

	@Test
	public void aTutorialWaitsForItsKeyAndAMissionUnlocksItsMode() throws Exception {
		GameCanvas canvas = StoryTest.toStageMap();
		StoryTest.startStage(canvas);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.inputActive == 1; } }, 60000);
		assertEquals(4, GameCanvas2.phase);                // stage 1's tutorial cell
		assertNotNull(canvas.tutorialData);
		GameHarness.press(canvas, '5');
		GameHarness.press(canvas, '5');
		assertEquals(1, GameCanvas2.inputActive);          // not its key
		GameHarness.press(canvas, '4');
		assertEquals(0, GameCanvas2.inputActive);

		// Stage 2 holds the gate of mission 2 (the traps).
		long end = System.currentTimeMillis() + 300000;
		boolean mission = false;
		while (System.currentTimeMillis() < end && !(mission && GameCanvas2.gameMode == 0 && GameCanvas2.inputActive == 0)) {
			if (GameCanvas2.screenState == 2) {
				GameHarness.press(canvas, -5);
			} else if (GameCanvas2.screenState == 9) {
				StoryTest.startStage(canvas);
			} else if (GameCanvas2.inputActive == 1) {
				canvas.keyPressed(-5);
			} else {
				mission |= GameCanvas2.gameMode == 2;
				canvas.keyPressed(GameCanvas2.gameMode == 2 ? '5' : '4');
			}
			Thread.sleep(300);
		}
		assertEquals(true, mission);
		assertEquals(1, GameCanvas2.screenState);           // the race goes on
		GameCanvas2.modeUnlocked[1] = 0;
		StageManager.loadGameRecord();
		assertEquals(1, GameCanvas2.modeUnlocked[1]);
	}
}
