import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.app.Headless;

/**
 * MicroEmulator runs once in each test JVM; every test builds its own GameCanvas on fresh record
 * stores and paints it on an off-screen image, one call a frame.
 */
public abstract class GameTest {

	static {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
	}

	protected static final int FIRE = 8, UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	protected GameCanvas game;

	protected Image screen = Image.createImage(176, 208);

	@Before
	public void freshGame() throws Exception {
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			RecordStore.deleteRecordStore(stores[i]);
		}
		game = new GameCanvas();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.paint(screen.getGraphics());
		}
	}

	/** Presses and releases a key: game actions as GameCanvas.translateKey passes them on, others raw. */
	protected void key(int key) {
		int code = key >= UP && key <= FIRE ? game.getKeyCode(key) : key;
		game.keyPressed(code);
		game.keyReleased(code);
	}

	protected void toMainMenu() {
		frames(18 + 24 + 1);
		key(FIRE);
	}

	/** Moves the menu cursor down to a row and confirms it. */
	protected void choose(int row) {
		for (int i = 0; i < 7 && menu("cursorIndex") != row; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	/** From the main menu: a new game, loaded, its dialogue paged through, and the opening burst over. */
	protected void newGame() {
		choose(0);
		frames(11);
		for (int i = 0; i < 5 && game.screenMode != game.MODE_GAME; i++) {
			key(FIRE);
		}
		frames(12);
	}

	protected static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected int menu(String name) {
		return menu(game, name);
	}

	protected static int menu(GameCanvas canvas, String name) {
		return ((Integer) field(field(canvas, "menuScreen"), name)).intValue();
	}

	protected int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** The flat colour of a placeholder image. */
	protected static int colour(String image) {
		int[] rgb = new int[1];
		ui.Drawing.loadImage("/images/" + image + ".png").getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
