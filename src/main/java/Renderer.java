import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music through the MIDP media API.
 */
public final class Renderer {

	public Player player;

	/** Plays the music of the given id, looping when asked. */
	public void playSound(int id, boolean loop) {
		// Closes any earlier player first, so only one plays at a time.
		reset();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/snd/music_" + id + ".mid"), "audio/midi");
			if (loop) {
				// A loop count of -1 repeats until the player is stopped.
				player.setLoopCount(-1);
			}
			player.start();
		} catch (Exception e) {
			// Any failure, including a missing resource, closes the part-built player and leaves
			// the music off.
			reset();
		}
	}

	/** Stops and frees the music. */
	public void reset() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
