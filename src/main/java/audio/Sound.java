package audio;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * One MIDI resource played through MIDP's media API. Where no player can be created, play and
 * stop do nothing.
 */
public class Sound {

	private Player player;

	public void load(String path) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			// Without a MIDI device the host leaves the player closed.
			if (player.getState() == Player.CLOSED) {
				throw new MediaException("no MIDI device for " + path);
			}
			player.realize();
		} catch (Exception ex) {
			player = null;
			ex.printStackTrace();
		}
	}

	/**
	 * Plays from the beginning.
	 */
	public void play() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.setMediaTime(0);
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stop() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
