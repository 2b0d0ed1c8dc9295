import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class StoryTest {

	/** Main menu -> Start -> Story -> New game -> opening skipped with # -> the stage map. */
	static GameCanvas toStageMap() throws Exception {
		return toStageMap(-7);
	}

	/**
	 * soundKey answers the sound question. -7 leaves sound off, and -6 turns it on.
	 */
	static GameCanvas toStageMap(int soundKey) throws Exception {
		GameCanvas canvas = GameHarness.start();
		GameHarness.toMainMenu(canvas, soundKey);
		newGame(canvas);
		GameHarness.press(canvas, '#');
		GameHarness.waitScreen(9, 1);
		return canvas;
	}

	/** Main menu -> Start -> Story -> New game, with no stage cleared: the opening. */
	static void newGame(GameCanvas canvas) throws Exception {
		// The first menu choice waits until stepTick reaches 10, for at most 10 s.
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.stepTick >= 10; } }, 10000);
		GameHarness.choose(canvas, 0);
		GameHarness.waitScreen(0, 2);
		GameHarness.choose(canvas, 0);
		GameHarness.waitScreen(0, 8);
		GameHarness.choose(canvas, 0);
		assertEquals(3, GameCanvas2.screenState);
	}

	/** Pages the stage map until the stage starts. */
	static void startStage(GameCanvas canvas) throws Exception {
		// At most 20 select presses. A longer map fails the assertion.
		for (int i = 0; i < 20 && GameCanvas2.screenState == 9; i++) {
			GameHarness.press(canvas, -5);
		}
		assertEquals(1, GameCanvas2.screenState);
	}

	/** Races with 4 until the stage ends; a tutorial's text page turns with select. */
	static void race(GameCanvas canvas) throws Exception {
		// The race is capped at 150000 ms, with one key every 300 ms.
		long end = System.currentTimeMillis() + 150000;
		while (System.currentTimeMillis() < end && GameCanvas2.screenState == 1) {
			canvas.keyPressed(GameCanvas2.inputActive == 1 && GameCanvas2.phaseTick == 0 ? -5 : '4');
			Thread.sleep(300);
		}
	}

	@Test
	public void stageOneToTheGoalThenStageTwoIsSavedAndContinued() throws Exception {
		GameCanvas canvas = toStageMap();
		assertEquals(1, GameCanvas2.stageNumber);
		startStage(canvas);
		GameHarness.press(canvas, '8');                // the cheat keys are off in the shipped descriptor
		GameHarness.press(canvas, '*');
		// The cheat keys must leave the race running.
		assertEquals(1, GameCanvas2.screenState);
		race(canvas);
		assertEquals(2, GameCanvas2.screenState);
		assertTrue(GameCanvas2.totalScore > 0);
		// The panel's text is read only once endPhase reaches 50.
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.endPhase == 50; } }, 10000);
		Vector panel = GameHarness.screenText(canvas);      // speed, combo, score and their sum
		assertTrue(panel.contains(GameCanvas2.bestSpeed + " MPH") && panel.contains("" + GameCanvas2.bestStreak)
				&& panel.contains("" + GameCanvas2.scoreCount) && panel.contains("" + GameCanvas2.bonusScore));
		// At most 6 select presses, 500 ms apart, to leave the result screen.
		for (int i = 0; i < 6 && GameCanvas2.screenState == 2; i++) {
			Thread.sleep(500);
			GameHarness.press(canvas, -5);
		}
		assertEquals(9, GameCanvas2.screenState);
		assertTrue(GameHarness.screenText(canvas).contains("" + GameCanvas2.totalScore));
		assertEquals(2, GameCanvas2.stageNumber);
		// The map of stage 2 shows stages 1 and 2, cut from the map's start.
		Vector cuts = GameHarness.cutsFrom(canvas, GameCanvas.stageClearMap);
		// Stage 1's cut starts at offset 0 and stage 2's at offset 20.
		assertTrue(cuts.contains(new Integer(0)) && cuts.contains(new Integer(20)));
		// The clear ranked the total score.
		GameCanvas2.rankScores[0] = 0;
		StageManager.loadRankingRecord();
		assertEquals(GameCanvas2.totalScore, GameCanvas2.rankScores[0]);

		// The next start offers Continue at stage 2.
		GameCanvas2.lastStage = 0;
		canvas = GameHarness.restart(canvas);
		assertEquals(2, GameCanvas2.lastStage);
		GameHarness.toMainMenu(canvas);
		GameHarness.choose(canvas, 0);
		GameHarness.choose(canvas, 0);
		GameHarness.waitScreen(0, 8);
		// With a saved stage, the story menu opens on Continue, at cursor 1.
		assertEquals(1, GameCanvas2.cursor);
		GameHarness.press(canvas, -5);
		assertEquals(9, GameCanvas2.screenState);
		assertEquals(2, GameCanvas2.stageNumber);
	}
}
