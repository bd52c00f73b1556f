/*
 * Runs the whole game on one full-screen canvas as a state machine keyed by screenMode. runLoop
 * repaints about ten times a second, and paint both draws and advances the current mode, so game
 * logic, timers and mode changes all happen inside paint. Keys are routed by the same mode, and
 * string commands come in through changeScreen. A load spreads object setup over eleven
 * loading-screen frames, and SaveStore writes and reads the game through saveState and loadState.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import score.HighScores;
import audio.Sound;
import ui.Drawing;

public class GameCanvas extends FullCanvas {
	/**
	 * 是否开启调试功能。
	 */
	public static final boolean DEBUG = false;

	public final int screenWidth = 176;

	public final int screenHeight = 208;

	public final int mapWidth = 176;

	private final byte MODE_MENU = 0;

	private final byte MODE_LOADING = 1;

	private final byte MODE_SAVE_DONE = 2;

	public final byte MODE_GAME = 3;

	private final byte MODE_PAUSED = 4;

	private final byte MODE_LEVEL_CLEAR = 5;

	private final byte MODE_MESSAGE = 6;

	public final byte MODE_LIFE_LOST = 7;

	public final byte MODE_WIN = 8;

	public final byte MODE_GAME_OVER = 9;

	private final byte MODE_DIALOGUE = 10;

	/**
	 * 当前场景状态。
	 */
	public byte screenMode;

	/**
	 * 当前关卡。
	 */
	public int level;

	/**
	 * 玩家剩余生命。
	 */
	public int lives;

	/**
	 * 玩家分数。
	 */
	public int score;

	/**
	 * 是否允许播放音乐。
	 */
	private boolean soundEnabled;

	/**
	 * 通用的随机数。
	 */
	public Random random;

	private MenuScreen menuScreen;

	private MessageBox messageBox;

	public Player player;

	public Hud hud;

	public ItemList bullets;

	public UnitGroup units;

	public ExplosionManager explosions;

	public EnemyManager pickups;

	public DialogBox dialogBox;

	private final Font font = Drawing.font;

	/**
	 * 通用计数器。
	 */
	private int frameCounter;

	/**
	 * Loaded only while the win or game-over screen is showing, and set back to null when that
	 * screen ends.
	 */
	private Image overImage;

	private Sound startSound;

	private Sound getGoodSound;

	private Sound explodeSound;

	private Sound winSound;

	private Sound failSound;

	/**
	 * 是否载入存档进度。false则为开始新游戏。
	 */
	private boolean loadSave;

	/**
	 * Step index for drawLoading, from 0 to 10; one step runs per frame, and the same value sizes
	 * the progress bar.
	 */
	private int loadProgress;

	/**
	 * True until the first load finishes; only that load constructs the game objects and loads
	 * static images, and later loads just reset them.
	 */
	private boolean firstLoad;

	/**
	 * 请求在下一帧进入暂停状态。
	 */
	private boolean pauseRequested;

	/**
	 * message事件后的过渡场景。
	 */
	private byte lastMode;

	private boolean running;

	/**
	 * Starts in the menu with player, hud, units and the other game objects still null; the
	 * loading steps create them, so nothing that touches them may run before the first load.
	 */
	public GameCanvas() {
		loadProgress = 0;
		pauseRequested = false;
		running = true;
		random = new Random();
		menuScreen = new MenuScreen(this);
		dialogBox = new DialogBox(this);
		messageBox = new MessageBox(this);
		firstLoad = true;

		initSounds();

		screenMode = MODE_MENU;
	}

	/**
	 * 保存游戏状态。
	 * 
	 * @param out
	 */
	public final void saveState(DataOutputStream out) {
		// Write order is level, lives, score, then player, units, bullets, explosions, pickups.
		// loadState must read in exactly this order. SaveStore also treats the first int (level)
		// as the "has save" flag, where 0 means none.
		try {
			out.writeInt(level);
			out.writeInt(lives);
			out.writeInt(score);
		} catch (Exception e) {
			e.printStackTrace();
		}

		player.saveTo(out);
		units.saveUnits(out);
		bullets.save(out);
		explosions.writeState(out);
		pickups.writeState(out);
	}

	/**
	 * 读取游戏状态。
	 * 
	 * @param in
	 */
	public final void loadState(DataInputStream in) {
		// Mirrors saveState field for field; a failed header read is only printed, and the
		// components still read from wherever the stream stopped.
		try {
			level = in.readInt();
			lives = in.readInt();
			score = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		player.loadFrom(in);
		units.loadUnits(in);
		bullets.load(in);
		explosions.readState(in);
		pickups.readState(in);
	}

	/**
	 * 加载音乐，预备播放。
	 */
	private void initSounds() {
		startSound = new Sound();
		startSound.load("/sound/start.mid");

		getGoodSound = new Sound();
		getGoodSound.load("/sound/getGood.mid");

		winSound = new Sound();
		winSound.load("/sound/win.mid");

		failSound = new Sound();
		failSound.load("/sound/fail.mid");

		explodeSound = new Sound();
		explodeSound.load("/sound/explode.mid");
	}

	/**
	 * Matches on the end of the name, so any string ending in a known key plays that sound;
	 * unknown names, or a false soundEnabled, do nothing.
	 */
	public final void playSound(String name) {
		if (!soundEnabled) {
			return;
		}

		if (name.endsWith("start")) {
			startSound.play();
		} else if (name.endsWith("getGood")) {
			getGoodSound.play();
		} else if (name.endsWith("fail")) {
			failSound.play();
		} else if (name.endsWith("explode")) {
			explodeSound.play();
		} else if (name.endsWith("win")) {
			winSound.play();
		}
	}

	/**
	 * 停止所有音乐的播放。
	 */
	public final void stopSounds() {
		if (!soundEnabled) {
			return;
		}

		startSound.stop();
		getGoodSound.stop();
		failSound.stop();
		explodeSound.stop();
		winSound.stop();
	}

	/**
	 * 刷新音效设置状态。
	 */
	private void refreshSoundFlag() {
		soundEnabled = menuScreen.isSoundOn();
	}

	/**
	 * 加载等待场景。
	 * 
	 * @param loadSave
	 *            是否载入存档进度。
	 */
	public void startLoading(final boolean loadSave) {
		// A new game starts with 3 lives, score 0 and level 1; a saved game leaves them alone here
		// because loading steps 1 and 10 read them from the store. loadProgress is not reset, so
		// this relies on the previous load having left it at 0.
		this.loadSave = loadSave;

		if (!loadSave) {
			lives = 3;
			score = 0;
			level = 1;
		}

		screenMode = MODE_LOADING;
	}

	/**
	 * Draws the loading screen, runs one setup step per call, then advances loadProgress. The red
	 * fill is loadProgress * 96 / 10 pixels of the 96-pixel white bar, so step 5 fills 48 pixels.
	 */
	private void drawLoading(final Graphics g, final int y) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(0xffffff);
		g.fillRect(40, y, 96, 5);

		g.setColor(0xff0000);
		g.fillRect(40, y, loadProgress * 96 / 10, 5);

		g.setFont(font);
		g.drawString("载入中...",
				(screenWidth - font.stringWidth("载入中...")) / 2, y
						- font.getHeight(), 0);

		switch (loadProgress) {
		case 0:
			if (firstLoad) {
			}
			break;

		case 1:
			// Only the level is read this early; the full state is read at step 10, once every
			// component exists.
			if (loadSave) {
				new SaveStore().loadLevel(this);
			}
			break;

		case 2:
			// Steps 2 to 9 construct each object only on the first load and reset it on every
			// load, so later loads reuse the same instances.
			if (firstLoad) {
				hud = new Hud(this);
			}
			hud.loadImages();
			break;

		case 3:
			if (firstLoad) {
				player = new Player(this);
			}
			player.setup();
			break;

		case 4:
			if (firstLoad) {
				bullets = new ItemList(this);
				Bullet.loadImages(this);
			}
			bullets.clear();
			break;

		case 5:
			if (firstLoad) {
				units = new UnitGroup(this);
				Enemy.loadImages(this);
			}
			units.reset();
			break;

		case 6:
			if (firstLoad) {
				Explosion.loadImages();
			}
			break;

		case 7:
			if (firstLoad) {
				explosions = new ExplosionManager();
			}
			explosions.clear();
			break;

		case 8:
			if (firstLoad) {
				Pickup.initialize(this);
			}
			refreshSoundFlag();
			break;

		case 9:
			if (firstLoad) {
				pickups = new EnemyManager(this);
			}
			pickups.clear();
			break;

		case 10:
			// Set to -1 so the increment below leaves 0 ready for the next load.
			loadProgress = -1;
			dialogBox.loadDialogue();
			if (loadSave) {
				// Runs after all components were reset, so the saved values overwrite the fresh
				// ones; a saved game goes straight to play, while a new game opens with the
				// dialogue.
				new SaveStore().loadGame(this);
				loadSave = false;
				screenMode = MODE_GAME;
			} else {
				screenMode = MODE_DIALOGUE;
			}
			playSound("start");
			firstLoad = false;
			break;
		}

		loadProgress++;
	}

	/**
	 * 重置游戏原件。
	 */
	private void resetLevelParts() {
		// Same resets as the loading steps, without reloading images or constructing anything;
		// level, lives and score are kept. Used when play continues after a lost life.
		player.setup();
		bullets.clear();
		units.reset();
		explosions.clear();
		pickups.clear();
	}

	/**
	 * Also the per-frame update: each mode changes state here, and a new screenMode takes effect
	 * on the next frame.
	 */
	public void paint(final Graphics g) {
		switch (screenMode) {
		case MODE_MENU:
			menuScreen.paint(g);

			break;

		case MODE_LOADING:
			drawLoading(g, 170);
			break;

		case MODE_GAME:
			hud.renderBackground(g);
			player.render(g);
			bullets.paint(g);
			hud.renderForeground(g);

			units.drawUnits(g);
			pickups.render(g);
			explosions.render(g);

			// A pause requested by a key is applied only after this frame is drawn; the paused
			// mode then draws just its text, without clearing.
			if (pauseRequested) {
				pauseRequested = false;

				screenMode = MODE_PAUSED;
			} else {
				checkLevelClear();
			}

			break;

		case MODE_PAUSED:
			g.setColor(0xffffff);
			g.setFont(font);
			g.drawString("暂停",
					(screenWidth - font.stringWidth("暂停")) / 2, 94, 0);
			break;

		case MODE_LEVEL_CLEAR:
			hud.renderBackground(g);

			g.setColor(0xffffff);
			g.setFont(font);
			g.drawString("恭喜过关", (screenWidth - font.stringWidth("恭喜过关")) / 2,
					94, 0);

			// Waits 26 frames (counter above 25), about 2.6 seconds at 100 ms per frame. After
			// level 4 it ends the game; otherwise it goes straight to loading without
			// startLoading, so lives and score carry over.
			frameCounter++;
			if (frameCounter > 25) {
				frameCounter = 0;

				if (level == 4) {
					dialogBox.loadEndingDialogue();
					screenMode = MODE_DIALOGUE;
					playSound("win");
				} else {
					level++;
					screenMode = MODE_LOADING;
				}
			}

			break;

		case MODE_MESSAGE:
			messageBox.draw(g);

			break;

		case MODE_LIFE_LOST:
			// Runs once, because the decrement and the mode change happen in the same frame. With
			// 1 life left, lives becomes 0 and the ending dialogue plays with the fail sound.
			lives--;

			// 游戏结束
			if (lives < 1) {
				dialogBox.loadEndingDialogue();
				screenMode = MODE_DIALOGUE;
				playSound("fail");
			} else {
				messageBox.setMode(MessageBox.MODE_LIFE_LOST);
				screenMode = MODE_MESSAGE;
			}

			break;

		case MODE_WIN:
			// Win and game over draw the same image. They differ only in the 0 or 52 argument,
			// giving 52-pixel-high bands. The image is dropped again on leaving.
			if (overImage == null) {
				overImage = Drawing.loadImage("/images/over.png");
			}
			Drawing.drawClippedImage(g, overImage, (screenWidth - overImage
					.getWidth()) / 2, 70, 0, 0, overImage.getWidth(), 52);

			frameCounter++;
			if (frameCounter > 25) {
				frameCounter = 0;

				overImage = null;

				saveHighScore();

				changeScreen("主菜单");
			}
			break;

		case MODE_GAME_OVER:
			if (overImage == null) {
				overImage = Drawing.loadImage("/images/over.png");
			}
			Drawing.drawClippedImage(g, overImage, (screenWidth - overImage
					.getWidth()) / 2, 70, 0, 52, overImage.getWidth(), 52);

			frameCounter++;
			if (frameCounter > 25) {
				frameCounter = 0;

				overImage = null;

				saveHighScore();

				changeScreen("主菜单");
			}
			break;

		case MODE_DIALOGUE:
			dialogBox.draw(g, 140);

			break;
		}
	}

	/**
	 * 检查是否完成当前任务，任务分数达到某个值时。
	 */
	private final void checkLevelClear() {
		// The score must strictly exceed each level's threshold: at level 1, 1000 does not clear
		// and 1001 does. Score is not reset between levels, and a level outside 1 to 4 never
		// clears.
		boolean clear = false;
		switch (level) {
		case 1:
			if (score > 1000) {
				clear = true;
			}
			break;
		case 2:
			if (score > 3000) {
				clear = true;
			}
			break;
		case 3:
			if (score > 5000) {
				clear = true;
			}
			break;
		case 4:
			if (score > 10000) {
				clear = true;
			}
			break;
		}
		if (clear) {
			screenMode = MODE_LEVEL_CLEAR;
		}
	}

	/**
	 * 游戏结束时调用，保存最高分数。
	 */
	private void saveHighScore() {
		// Only the fifth entry is compared and replaced; nothing here reorders the array, which
		// must hold at least five scores.
		HighScores hs = new HighScores();
		int[] scores = hs.getScores();
		if (scores[4] < score) {
			scores[4] = score;
			hs.saveScores(scores);
		}
	}

	public void keyPressed(final int keyCodeOrig) {
		// Modes without a case here, such as loading, level clear and game over, ignore keys.
		int keyCode = translateKey(keyCodeOrig);

		switch (screenMode) {
		case MODE_MENU:
			menuScreen.handleKey(keyCode);

			break;

		case MODE_DIALOGUE:
			dialogBox.advance(keyCode);
			break;

		case MODE_GAME:
			switch (keyCode) {
			// #, -6 and -7 are consumed here and never reach player. -7 also leaves the paused
			// mode.
			case Canvas.KEY_POUND:
				changeScreen("保存进度");
				return;

			case -6:
				changeScreen("游戏菜单");
				return;

			case -7:
				pauseRequested = true;
				stopSounds();
				return;
			}

			player.handleKey(keyCode);

			break;

		case MODE_PAUSED:
			// Only key code -7 resumes; it arrives here raw because translateKey keeps it
			// unchanged.
			if (keyCode == -7) {
				screenMode = MODE_GAME;
			}
			break;

		case MODE_MESSAGE:
			messageBox.advance(keyCode);
			break;
		}

		return;
	}

	public void keyReleased(final int keyCodeOrig) {
		int keyCode = translateKey(keyCodeOrig);

		switch (screenMode) {
		case MODE_GAME:
			player.handleKeyUp(keyCode);
			break;
		}

		return;
	}

	/**
	 * 将按键值转换成游戏需要的值：数字键、左右软键和#保留原值，其余按键取游戏动作。
	 */
	private int translateKey(final int keyCodeOrig) {
		int keyCode = 0;

		// 数字、左右软键和#
		if ((keyCodeOrig >= '0' && keyCodeOrig <= '9')
				|| keyCodeOrig == -6
				|| keyCodeOrig == -7
				|| keyCodeOrig == Canvas.KEY_POUND) {
			keyCode = keyCodeOrig;
		} else {
			keyCode = getGameAction(keyCodeOrig);
		}

		return keyCode;
	}

	/**
	 * 将game mode转换为对应的game意义。
	 * 
	 * @param command
	 */
	public final void changeScreen(final String command) {
		// Dispatches command strings, such as those MessageBox.advance sends; a string that
		// matches no branch changes nothing.
		if (command.equals("主菜单")) {
			stopSounds();
			screenMode = MODE_MENU;
			menuScreen.handleCommand("主菜单");
		} else if (command.equals("游戏菜单")) {
			stopSounds();
			screenMode = MODE_MENU;
			menuScreen.handleCommand("游戏菜单");
		} else if (command.equals("保存进度")) {
			saveGame();
		} else if (command.equals("保存进度返回")) {
			screenMode = lastMode;
		} else if (command.equals("新游戏")) {
			startLoading(false);
		} else if (command.equals("继续游戏")) {
			screenMode = MODE_GAME;
			refreshSoundFlag();
		} else if (command.equals("主角死亡继续")) {
			resetLevelParts();

			screenMode = MODE_GAME;
		} else if (command.equals("开始游戏")) {
			screenMode = MODE_GAME;
		} else if (command.equals("保存进度")) {
			saveGame();
		} else if (command.equals("载入进度")) {
			startLoading(true);
		} else if (command.equals("游戏结束")) {
			screenMode = MODE_GAME_OVER;
		} else if (command.equals("退出游戏")) {
			running = false;
		}
	}

	/**
	 * Writes the save at once, then records the current mode before switching to the message, so
	 * the return command can restore it.
	 */
	private final void saveGame() {
		new SaveStore().saveGame(this);
		messageBox.setMode(MessageBox.MODE_SAVED);
		lastMode = screenMode;
		screenMode = MODE_MESSAGE;
	}

	/**
	 * 主游戏循环。
	 * 
	 * @return
	 */
	public boolean runLoop() {
		// Paces frames to about 100 ms: a frame that took 30 ms sleeps 70 ms, and one over 100 ms
		// does not sleep. Returns false once running is cleared.
		long timeMs = 0;

		while (running) {
			timeMs = System.currentTimeMillis();

			repaintFrame();

			timeMs = System.currentTimeMillis() - timeMs;
			if (timeMs < 100) {
				try {
					Thread.sleep(100 - timeMs);
				} catch (Exception e) {
				}
			}
		}

		return false;
	}

	private final void repaintFrame() {
		// serviceRepaints blocks until paint has run, so the frame's drawing and logic are done
		// before the loop measures its time.
		repaint();
		serviceRepaints();
	}

}
