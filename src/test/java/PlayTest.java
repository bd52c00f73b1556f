/*
 * Plays the game through GameCanvas with scripted keys and frames, setting up one situation at a
 * time by writing to units, bullets, explosions, pickups, score and lives directly. Besides the
 * MODE_ constants, the screenMode values expected here are 1 while a level loads, 10 for a
 * briefing or story page, 4 paused, 5 level cleared and 6 after a lost life.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import score.HighScores;

public class PlayTest extends GameTest {

	private int bullets() {
		return ((Vector) field(game.bullets, "items")).size();
	}

	@Test
	public void newGameLoadsAndShowsTheBriefingPageByPage() {
		toMainMenu();
		choose(0);
		assertEquals(3, game.lives);
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		frames(10);
		// Ten frames of loading keep screenMode 1; the eleventh brings up the first briefing page.
		assertEquals(1, game.screenMode);
		frames(1);
		assertEquals(10, game.screenMode);
		int pages = 0;
		while (game.screenMode == 10 && pages < 10) {
			frames(1);
			key(pages % 2 == 0 ? RIGHT : LEFT_SOFT);
			pages++;
		}
		assertEquals(5, pages);
		assertEquals(game.MODE_GAME, game.screenMode);
	}

	@Test
	public void playerRunsAttacksAndFiresOnItsOwn() {
		toMainMenu();
		newGame();
		int x = game.player.x;
		game.keyPressed('4');
		frames(3);
		assertTrue(game.player.x < x);
		game.keyReleased('4');
		assertEquals(Player.STATE_STAND, game.player.state);
		game.keyPressed(game.getKeyCode(LEFT));
		frames(15);
		assertEquals(5, game.player.x);
		game.keyPressed('6');
		frames(25);
		assertEquals(146, game.player.x);
		game.keyPressed('2');
		assertEquals(Player.STATE_FIRE_UP, game.player.state);
		game.keyPressed('1');
		assertEquals(Player.STATE_FIRE_UP_LEFT, game.player.state);
		game.keyPressed('3');
		assertEquals(Player.STATE_FIRE_UP_RIGHT, game.player.state);
		game.keyReleased('3');
		assertEquals(Player.STATE_STAND, game.player.state);

		// up held together with a direction key leaves the player where the direction key put it
		x = game.player.x;
		game.keyPressed('4');
		game.keyPressed('2');
		game.keyReleased('2');
		game.keyReleased('4');
		// '4' pressed before '2' moves the player 10 pixels at once, without a frame being
		// painted.
		assertEquals(x - 10, game.player.x);
		game.keyPressed('2');
		game.keyPressed('4');
		game.keyReleased('4');
		game.keyReleased('2');
		// With '2' already held, pressing '4' doesn't move the player at all.
		assertEquals(x - 10, game.player.x);

		// upward shots between two columns of paratroopers stay on screen for the count
		game.keyPressed('2');
		game.player.x = 60;
		game.units.reset();
		game.bullets.clear();
		// With '2' held the player fires by itself: seven frames after clearing leave one bullet,
		// and once boosted, six frames leave two or more.
		frames(7);
		assertEquals(1, bullets());
		game.player.boost();
		game.bullets.clear();
		frames(6);
		assertTrue(bullets() >= 2);
	}

	/** Makes game.random answer value, which picks whether a pickup drops and its type. */
	private void randomAnswers(final int value) {
		game.random = new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	private int explosions() {
		return ((Vector) field(game.explosions, "explosions")).size();
	}

	private int pickups() {
		return ((Vector) field(game.pickups, "pickups")).size();
	}

	/** Drops a unit of the kind in front of the player's shots, and waits for the hit. */
	private void shootAt(int kind) {
		game.units.reset();
		game.bullets.clear();
		game.explosions.clear();
		game.pickups.clear();
		game.units.units[4].init(kind, 130, 150);
		int score = game.score;
		// Waits up to 20 frames for the hit, which must add exactly 10, leave one explosion and
		// keep play going.
		for (int i = 0; i < 20 && game.score == score; i++) {
			frames(1);
		}
		assertEquals(score + 10, game.score);
		assertEquals(1, explosions());
		assertEquals(game.MODE_GAME, game.screenMode);
	}

	@Test
	public void shotParatrooperOrBombExplodesAndScores() {
		toMainMenu();
		newGame();
		randomAnswers(0);
		shootAt(Enemy.SPRITE_SMALL);
		// With nextInt answering 0, a SPRITE_SMALL unit drops a pickup and a SPRITE_SPECIAL unit
		// drops none.
		assertEquals(1, pickups());
		shootAt(Enemy.SPRITE_SPECIAL);
		assertEquals(0, pickups());

		// a unit already shot down lets the next bullet through
		game.units.reset();
		game.units.units[4].init(Enemy.SPRITE_SMALL, 130, 150);
		game.units.units[4].active = false;
		Bullet bullet = new Bullet();
		bullet.x = 135;
		bullet.y = 140;
		bullet.checkCollisions(game.units);
		assertTrue(bullet.active);
	}

	/** A pickup of the type dropped just above the player, and caught. */
	private void catchPickup(int type) {
		// nextInt answering type - 1 picks the type, e.g. 3 for type 4; spawned at the player's x,
		// the pickup is caught within five frames.
		randomAnswers(type - 1);
		game.pickups.spawn(game.player.x, 150);
		frames(5);
		assertEquals(0, pickups());
	}

	private int enemyStep() {
		int y = game.units.units[0].y;
		frames(1);
		return game.units.units[0].y - y;
	}

	@Test
	public void eachPickupHasItsEffect() {
		toMainMenu();
		newGame();
		game.units.reset();
		catchPickup(2);
		assertEquals(0, enemyStep());
		catchPickup(3);
		// Type 2 stops the units, type 3 makes them fall 3 pixels a frame and type 4 1 pixel,
		// until MODE_NORMAL restores level 1's 2.
		assertEquals(3, enemyStep());
		catchPickup(4);
		assertEquals(1, enemyStep());
		game.units.setMode(UnitGroup.MODE_NORMAL);
		assertEquals(2, enemyStep());

		catchPickup(5);
		assertTrue(((Boolean) field(game.player, "boosted")).booleanValue());
		int score = game.score;
		catchPickup(6);
		assertEquals(score + 100, game.score);

		game.units.units[3].init(Enemy.SPRITE_SMALL, 100, 100);
		key('4');
		int x = game.player.x;
		game.keyPressed('2');
		catchPickup(1);
		game.keyReleased('2');
		// Type 1 gives STATE_POWER, which freezes the units and ends after ten frames without
		// moving the player, leaving unit 3 inactive or back at or above the top, plus explosions.
		assertEquals(Player.STATE_POWER, game.player.state);
		assertEquals(0, enemyStep());
		frames(10);
		assertEquals(Player.STATE_STAND, game.player.state);
		assertEquals(x, game.player.x);
		assertFalse(game.units.units[3].active && game.units.units[3].y > 0);
		assertTrue(explosions() > 0);
	}

	@Test
	public void pauseStopsPlayUntilTheRightSoftKey() {
		toMainMenu();
		newGame();
		key(RIGHT_SOFT);
		frames(1);
		assertEquals(4, game.screenMode);
		int y = game.units.units[0].y;
		frames(5);
		assertEquals(y, game.units.units[0].y);
		key(RIGHT_SOFT);
		assertEquals(game.MODE_GAME, game.screenMode);
	}

	@Test
	public void landedParatrooperOrBombCostsALifeAndPlayGoesOn() {
		toMainMenu();
		newGame();
		game.units.units[0].y = 180;
		game.bullets.clear();
		frames(3);
		// Unit 0 at y=180 lands within three frames, costing one life and giving screenMode 6,
		// which '5' leaves with unit 0 back at or above the top.
		assertEquals(2, game.lives);
		assertEquals(6, game.screenMode);
		key('5');
		assertEquals(game.MODE_GAME, game.screenMode);
		assertTrue(game.units.units[0].y <= 0);

		frames(12);
		// A SPRITE_SPECIAL unit dropped at the player's x near the ground costs a life as well.
		game.units.units[0].init(Enemy.SPRITE_SPECIAL, game.player.x, 170);
		frames(6);
		assertEquals(1, game.lives);
		assertEquals(6, game.screenMode);
	}

	@Test
	public void losingTheLastLifeEndsTheGameIntoTheHighScores() {
		toMainMenu();
		newGame();
		game.lives = 1;
		game.score = 420;
		game.units.units[0].y = 180;
		game.bullets.clear();
		frames(3);
		assertEquals(0, game.lives);
		// The last life lost shows a page first; FIRE moves on to game over, and 26 frames later
		// the fresh table holds 420 at the top.
		assertEquals(10, game.screenMode);
		key(FIRE);
		assertEquals(game.MODE_GAME_OVER, game.screenMode);
		frames(26);
		assertEquals(0, game.screenMode);
		assertEquals(2, menu("screenState"));
		assertEquals(420, new HighScores().getScores()[0]);
	}

	/** Clears the level with the score given, loads the next and pages through its briefing. */
	private void clearLevel(int score) {
		game.score = score;
		frames(1);
		// One frame past the threshold clears the level; 26 frames later the next level loads, and
		// 11 more bring its briefing, paged with FIRE.
		assertEquals(5, game.screenMode);
		frames(26);
		assertEquals(1, game.screenMode);
		frames(11);
		for (int i = 0; i < 5 && game.screenMode == 10; i++) {
			key(FIRE);
		}
	}

	@Test
	public void levelClearLoadsTheNextLevelAndLevelFourEndsInVictory() {
		toMainMenu();
		newGame();
		clearLevel(1001);
		assertEquals(2, game.level);
		assertEquals(game.MODE_GAME, game.screenMode);
		frames(12);
		// Level 2 units fall 3 pixels a frame and level 4 units 5, against 2 on level 1.
		assertEquals(3, enemyStep());
		clearLevel(3001);
		clearLevel(5001);
		assertEquals(4, game.level);
		frames(12);
		assertEquals(5, enemyStep());

		game.score = 10001;
		// 27 frames after passing 10000 on level 4 the victory pages show; three FIREs page
		// through to MODE_WIN.
		frames(27);
		assertEquals(10, game.screenMode);
		for (int pages = 0; pages < 3; pages++) {
			key(FIRE);
		}
		assertEquals(game.MODE_WIN, game.screenMode);
		frames(26);
		assertEquals(2, menu("screenState"));
		assertEquals(10001, new HighScores().getScores()[0]);
	}

	@Test
	public void levelsClearOnlyPastTheirThresholds() {
		toMainMenu();
		newGame();
		int[] thresholds = { 1000, 3000, 5000, 10000 };
		for (int level = 1; level <= 4; level++) {
			game.level = level;
			// A score equal to the threshold stays in play and one point more clears; screenMode
			// is reset by hand so that the next level's check runs.
			game.score = thresholds[level - 1];
			frames(1);
			assertEquals(game.MODE_GAME, game.screenMode);
			game.score++;
			frames(1);
			assertEquals(5, game.screenMode);
			game.screenMode = game.MODE_GAME;
		}
	}
}
