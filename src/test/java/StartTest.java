/*
 * Starts the MIDlet, expects screenState 10 and waits up to ten seconds for blinkCounter to pass
 * 5.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void theMidletStartsOnTheStartUpScreen() throws Exception {
		GameHarness.start();
		assertEquals(10, GameCanvas2.screenState);
		GameHarness.waitFor(new GameHarness.Check() { public boolean ok() { return GameCanvas2.blinkCounter > 5; } }, 10000);
	}
}
