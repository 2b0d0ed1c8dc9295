/*
 * Plays the story from the stage map until stageNumber reaches 5 or fifteen minutes pass, choosing
 * each step from the current state. After a loss it restarts the stage, on state 2 it presses -5,
 * and on state 9 it starts the next stage. On a tutorial page it presses the key the text names,
 * and otherwise GameHarness.playStep plays. It then expects twelve tutorials and checks that the
 * game record sets all six modes after modeUnlocked is cleared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MissionTest {

	@Test
	public void theStoryMeetsEveryTutorialAndEachMissionWonUnlocksItsMode() throws Exception {
		GameCanvas canvas = StoryTest.toStageMap();
		StoryTest.startStage(canvas);
		int tutorials = 0;
		long end = System.currentTimeMillis() + 900000;
		for (int i = 0; System.currentTimeMillis() < end && GameCanvas2.stageNumber < 5; i++) {
			if (GameCanvas2.tutorialFlag == 1) {       // lost: the stage starts again
				Thread.sleep(1000);
				GameHarness.press(canvas, -5);
				GameHarness.choose(canvas, 0);
			} else if (GameCanvas2.screenState == 2) {
				GameHarness.press(canvas, -5);
			} else if (GameCanvas2.screenState == 9) {
				StoryTest.startStage(canvas);
			} else if (GameCanvas2.inputActive == 1 && GameCanvas2.phase == 4) {
				// The tutorial's text names its key; after its page only that key closes it.
				String text = GameCanvas.readString(GameCanvas2.textOffsets[GameCanvas2.holdIndex], canvas.tutorialData);
				char key = text.charAt(text.length() - 2);
				GameHarness.press(canvas, -5);
				// A different key comes first ('4', or '5' when the named key is '5'), so the
				// assertion below shows that a wrong key leaves the tutorial open.
				GameHarness.press(canvas, key == '5' ? '4' : '5');
				assertEquals(1, GameCanvas2.inputActive);
				GameHarness.press(canvas, key);
				assertEquals(0, GameCanvas2.inputActive);
				if (key == '0') {       // the bomb lesson fills the gauge: its bomb lasts
					Thread.sleep(1000);
					assertTrue(GameCanvas2.bulletTime != 0);
				}
				tutorials++;
			} else if (GameCanvas2.inputActive == 1) {
				GameHarness.press(canvas, -5);
			} else {
				GameHarness.playStep(canvas, i);
			}
		}
		assertEquals(5, GameCanvas2.stageNumber);
		assertEquals(12, tutorials);
		for (int mode = 0; mode < 6; mode++) {
			GameCanvas2.modeUnlocked[mode] = 0;
		}
		StageManager.loadGameRecord();
		for (int mode = 0; mode < 6; mode++) {
			assertEquals(1, GameCanvas2.modeUnlocked[mode]);
		}
	}
}
