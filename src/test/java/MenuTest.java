/*
 * Walks the menus with GameTest's key and frame helpers and reads the menu object's private fields
 * by reflection, checking cursor wrapping, which rows the cursor skips, where each back key leads
 * and what the high-score table holds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import score.HighScores;

public class MenuTest extends GameTest {

	private static final int MAIN = 2, SETTINGS = 3, HELP = 4, GAME_MENU = 5, SCORES = 6, ABOUT = 7;

	private void assertCursor(int row, String image) {
		assertEquals(row, menu("cursorIndex"));
		frames(1);
		// Rows lie 20 pixels apart from y=34. The cursor's row must show its Select image, and the
		// next row, wrapping from 5 to 0, the plain image; for row 2 this samples y=81 and y=101.
		assertEquals(colour(image + "Select"), pixel(120, 34 + row * 20 + 7));
		assertEquals(colour(image), pixel(120, 34 + (row + 1) % 6 * 20 + 7));
	}

	@Test
	public void mainMenuWrapsAndSkipsTheLoadRowWithoutASave() {
		toMainMenu();
		assertEquals(MAIN, menu("screenState"));
		assertCursor(0, "main");
		key(DOWN);
		// Without a save, down from row 0 skips the load row and lands on row 2.
		assertCursor(2, "main");
		key(UP);
		assertCursor(0, "main");
		key(UP);
		assertEquals(6, menu("cursorIndex"));
		key(DOWN);
		assertCursor(0, "main");

		newGame();
		// '#' saves during play and FIRE resumes it, so a save exists by the time row 4 of the
		// game menu leads back to the main menu.
		key('#');
		key(FIRE);
		key(LEFT_SOFT);
		choose(4);
		assertEquals(MAIN, menu("screenState"));
		key(DOWN);
		assertCursor(1, "main");
		key(UP);
		// From row 1, up, up and down run 1, 0, 6, 0, so the wrap works both ways.
		key(UP);
		key(DOWN);
		assertCursor(0, "main");
	}

	@Test
	public void gameMenuSavesContinuesAndSkipsTheSaveRowAfterASave() {
		toMainMenu();
		newGame();
		key(LEFT_SOFT);
		assertEquals(0, game.screenMode);
		assertEquals(GAME_MENU, menu("screenState"));
		assertCursor(0, "game");
		choose(1);
		// Row 1 saves and leaves screenMode 6, as '#' does; FIRE returns to the game menu, where
		// down now skips the save row.
		assertEquals(6, game.screenMode);
		assertTrue(new SaveStore().hasSave());
		key(FIRE);
		assertEquals(GAME_MENU, menu("screenState"));
		key(DOWN);
		assertCursor(2, "game");
		key(UP);
		assertCursor(0, "game");
		key(FIRE);
		assertEquals(game.MODE_GAME, game.screenMode);

		key(LEFT_SOFT);
		key(DOWN);
		// Once play has resumed, down stops on the save row again.
		assertCursor(1, "game");
		key(UP);
		key(UP);
		// Two ups from row 1 go to 0, then wrap to 5; confirming row 5 makes runLoop answer false.
		assertEquals(5, menu("cursorIndex"));
		key(FIRE);
		assertFalse(game.runLoop());
	}

	private boolean soundEnabled() {
		return ((Boolean) field(game, "soundEnabled")).booleanValue();
	}

	@Test
	public void soundSettingAppliesOnlyWhenConfirmed() {
		toMainMenu();
		choose(2);
		assertEquals(SETTINGS, menu("screenState"));
		key(DOWN);
		key(RIGHT_SOFT);
		assertEquals(MAIN, menu("screenState"));
		// The main cursor still rests on row 2, so FIRE reopens settings, with the settings cursor
		// back at 0.
		key(FIRE);
		assertEquals(0, menu("settingsIndex"));
		key(DOWN);
		key(FIRE);
		assertEquals(MAIN, menu("screenState"));
		newGame();
		assertFalse(soundEnabled());

		key(LEFT_SOFT);
		choose(2);
		key(UP);
		key(FIRE);
		assertEquals(GAME_MENU, menu("screenState"));
		choose(0);
		assertTrue(soundEnabled());
	}

	@Test
	public void helpPagesTopicsAndReturnsToTheMenuItCameFrom() {
		toMainMenu();
		choose(3);
		assertEquals(HELP, menu("screenState"));
		key(DOWN);
		key(FIRE);
		assertEquals(1, menu("helpIndex"));
		key(DOWN);
		key(DOWN);
		assertEquals(1, menu("pageIndex"));
		key(UP);
		assertEquals(0, menu("pageIndex"));
		key(RIGHT_SOFT);
		key(UP);
		key(UP);
		// Two ups from topic 1 wrap past topic 0, and the chosen page shows the menuTool image at
		// the screen's centre.
		key(FIRE);
		frames(1);
		assertEquals(colour("menuTool"), pixel(88, 104));
		key(RIGHT_SOFT);
		key(RIGHT_SOFT);
		assertEquals(MAIN, menu("screenState"));

		newGame();
		key(LEFT_SOFT);
		choose(3);
		key(RIGHT_SOFT);
		assertEquals(GAME_MENU, menu("screenState"));
	}

	@Test
	public void highScoreTableShowsTheStoredScoresHighestFirst() {
		new HighScores().saveScores(new int[] { 5, 50, 20, 0, 10 });
		toMainMenu();
		choose(4);
		assertEquals(SCORES, menu("screenState"));
		assertArrayEquals(new int[] { 50, 20, 10, 5, 0 }, (int[]) field(field(game, "menuScreen"), "scores"));
		key(RIGHT_SOFT);
		assertEquals(MAIN, menu("screenState"));
	}

	@Test
	public void finishedGameEntersTheTableOnlyWhenItBeatsTheLowest() {
		new HighScores().saveScores(new int[] { 50, 40, 30, 20, 10 });
		game.score = 10;
		game.changeScreen("游戏结束");
		// 26 frames run the game-over screen out. A score of 10, equal to the lowest, leaves the
		// table unchanged; 35 takes its sorted place and pushes 10 out.
		frames(26);
		assertArrayEquals(new int[] { 50, 40, 30, 20, 10 }, new HighScores().getScores());
		game.score = 35;
		game.changeScreen("游戏结束");
		frames(26);
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, new HighScores().getScores());
	}

	@Test
	public void aboutPagesTheContactsAndReturns() {
		toMainMenu();
		choose(5);
		assertEquals(ABOUT, menu("screenState"));
		key(DOWN);
		key(DOWN);
		assertEquals(1, menu("contactPage"));
		key(UP);
		assertEquals(0, menu("contactPage"));
		key(RIGHT_SOFT);
		assertEquals(MAIN, menu("screenState"));
	}
}
