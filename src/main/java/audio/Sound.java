package audio;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * One MIDI resource played through MIDP's media API. The host closes a player once its media has
 * played to the end, so play creates it again. Where no player can be created, play and stop do
 * nothing.
 */
public class Sound {

	private Player player;

	private String path;

	public void load(String path) {
		this.path = path;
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
		if (player != null && player.getState() == Player.CLOSED) {
			load(path);
		}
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
		if (player == null || player.getState() == Player.CLOSED) {
			return;
		}
		try {
			player.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
