/*
 * Checks both ways of saving. '#' in play writes level, lives and score as the first three ints of
 * record 1 in "LastLandInfo", and the game menu's save row must let a fresh canvas reload every
 * primitive instance field of the saved one. state() renders a part as its class name and
 * name=value pairs for each non-static primitive field up its superclass chain, so two dumps match
 * only if every number and flag does.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest extends GameTest {

	private int[] savedRecord() throws Exception {
		// Opened without creating, so a missing save fails the test instead of reading an empty
		// store.
		RecordStore rs = RecordStore.openRecordStore("LastLandInfo", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		return new int[] { in.readInt(), in.readInt(), in.readInt() };
	}

	@Test
	public void poundKeySavesAndAnyKeyReturnsToPlay() throws Exception {
		toMainMenu();
		newGame();
		game.score = 250;
		game.lives = 2;
		key('#');
		assertEquals(6, game.screenMode);
		assertEquals(1, savedRecord()[0]);
		assertEquals(2, savedRecord()[1]);
		assertEquals(250, savedRecord()[2]);
		key('7');
		assertEquals(game.MODE_GAME, game.screenMode);
	}

	/** Every number and flag that a part holds, its superclasses' included. */
	private static String state(Object part) throws Exception {
		StringBuffer out = new StringBuffer(part.getClass().getName());
		for (Class c = part.getClass(); c != Object.class; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getType().isPrimitive() && !Modifier.isStatic(fields[i].getModifiers())) {
					fields[i].setAccessible(true);
					out.append(' ').append(fields[i].getName()).append('=').append(fields[i].get(part));
				}
			}
		}
		return out.toString();
	}

	/** Only active items are saved. */
	private static String state(Object manager, String list) throws Exception {
		Vector items = (Vector) field(manager, list);
		String out = state(manager);
		for (int i = 0; i < items.size(); i++) {
			// Inactive items aren't dumped, so leftovers in the lists need not match.
			if (((PlayerStats) items.elementAt(i)).active) {
				out += "\n" + state(items.elementAt(i));
			}
		}
		return out;
	}

	private static String state(GameCanvas game) throws Exception {
		String out = game.level + " " + game.lives + " " + game.score + "\n" + state(game.player) + "\n" + state(game.units);
		for (int i = 0; i < game.units.units.length; i++) {
			out += "\n" + state(game.units.units[i]);
		}
		return out + "\n" + state(game.bullets, "items") + "\n" + state(game.explosions, "explosions") + "\n"
				+ state(game.pickups, "pickups");
	}

	@Test
	public void savedGameLoadsAfterARestartFieldForField() throws Exception {
		toMainMenu();
		newGame();
		game.score = 999;
		game.lives = 2;
		game.player.boost();
		game.keyPressed('3');
		game.pickups.spawn(40, 60);
		game.units.setMode(UnitGroup.MODE_FAST);
		// Eight frames with boost, '3' held, a pickup and fast units put moving bullets, a falling
		// pickup and sped-up units into the save, plus an explosion spawned just before it.
		frames(8);
		game.explosions.spawn(70, 80);
		key(LEFT_SOFT);
		choose(1);
		String saved = state(game);

		// A new canvas without freshGame keeps the record stores, so the load row is open and one
		// down reaches it.
		game = new GameCanvas();
		toMainMenu();
		key(DOWN);
		assertEquals(1, menu("cursorIndex"));
		key(FIRE);
		// Loading a save takes 11 frames and goes straight into play, with no briefing.
		frames(11);
		assertEquals(game.MODE_GAME, game.screenMode);
		assertEquals(saved, state(game));
	}
}
