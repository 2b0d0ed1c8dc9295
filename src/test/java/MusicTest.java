/*
 * Checks that the stage music starts looping with a loop count of -1 and that pausing with -7
 * clears the renderer's player. With sound switched off in the pause menu's options, resuming must
 * leave no player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {

	private static int loopCount(Player player) throws Exception {
		// getDeclaredField looks only in the player's own class, not its superclasses, so this
		// throws if that class has no iLoopCount field.
		Field f = player.getClass().getDeclaredField("iLoopCount");
		f.setAccessible(true);
		return f.getInt(player);
	}

	@Test
	public void theStageMusicLoopsStopsOnPauseAndStaysOffWithoutSound() throws Exception {
		GameCanvas canvas = StoryTest.toStageMap(-6);
		assertEquals(1, GameCanvas2.soundOn);
		StoryTest.startStage(canvas);
		Player player = canvas.renderer.player;
		assertEquals(Player.STARTED, player.getState());
		assertEquals(-1, loopCount(player));

		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		assertNull(canvas.renderer.player);

		// Pause menu -> options: sound off, back to the pause menu, resume.
		GameHarness.press(canvas, -2);
		GameHarness.press(canvas, -5);
		GameHarness.waitScreen(0, 3);
		GameHarness.press(canvas, -4);
		assertEquals(0, GameCanvas2.soundOn);
		GameHarness.press(canvas, -7);
		assertEquals(5, GameCanvas2.screenState);
		GameHarness.press(canvas, -1);
		GameHarness.press(canvas, -5);
		assertEquals(1, GameCanvas2.screenState);
		assertNull(canvas.renderer.player);
	}
}
