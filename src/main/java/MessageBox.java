/*
 * Shows a short boxed message and, on a key press, sends the owner a command chosen by the mode.
 * setMode must be called first: it fills messages with pages of lines and goes back to the first
 * page. draw handles only the saved, life-lost and level-clear modes; advance steps through the
 * pages and sends the command after the last one.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ui.Drawing;

public class MessageBox {
	public static final byte MODE_LEVEL_CLEAR = 1;

	public static final byte MODE_SAVED = 2;

	public static final byte MODE_LEVEL_FAILED_INFO = 3;

	public static final byte MODE_ENEMY_LANDED = 4;

	public static final byte MODE_WIN_INFO = 5;

	public static final byte MODE_LIFE_LOST = 6;

	private byte mode;

	/**
	 * Index of the page being shown in messages; each page is an array of lines.
	 */
	private byte lineIndex;

	private String[][] messages;

	private Font font;

	private GameCanvas owner;

	public MessageBox(GameCanvas owner) {
		font = Drawing.font;
		this.owner = owner;
	}

	public void setMode(final byte newMode) {
		mode = newMode;
		lineIndex = 0;

		switch (mode) {
		case MODE_ENEMY_LANDED:
			messages = new String[][] { { "敌人占领阵地", "游戏结束" } };
			break;

		case MODE_LEVEL_CLEAR:
			messages = new String[][] { { "恭喜过关", "按任意键继续" } };
			break;

		case MODE_WIN_INFO:
			messages = new String[][] { { "成功守住阵地", "援救部队赶到" } };
			break;

		case MODE_LIFE_LOST:
			messages = new String[][] { { "敌人登陆成功", "失去一条生命" } };
			break;

		case MODE_SAVED:
			messages = new String[][] { { "保存进度成功", "按任意键返回" } };
			break;

		default: // one empty page, so the first key sends the mode's command
			messages = new String[][] { {} };
			break;
		}
	}

	public void draw(final Graphics g) {
		int x, y, w, h;

		switch (mode) {
		case MODE_LEVEL_CLEAR:
			h = 30 + font.getHeight();
			x = (owner.screenWidth - font.stringWidth(messages[lineIndex][0])) / 2;
			w = font.stringWidth(messages[lineIndex][0]) + 10;
			y = 94;

			drawBox(g, x - 5, y - 5, w, h);
			g.setColor(0xff0000);
			g.setFont(font);

			Drawing.drawTextBlock(g, messages[lineIndex], 0,
					messages[lineIndex].length, y, 0xff0000);

			break;

		case MODE_LIFE_LOST:
			h = 30 + font.getHeight();
			x = (owner.screenWidth - font.stringWidth(messages[lineIndex][0])) / 2;
			w = font.stringWidth(messages[lineIndex][0]) + 10;
			y = 94;

			drawBox(g, x - 5, y - 5, w, h);

			Drawing.drawTextBlock(g, messages[lineIndex], 0,
					messages[lineIndex].length, y, 0xff0000);

			break;

		case MODE_SAVED:
			h = 30 + font.getHeight();
			x = (owner.screenWidth - font.stringWidth(messages[lineIndex][0])) / 2;
			w = font.stringWidth(messages[lineIndex][0]) + 10;
			y = 94;

			drawBox(g, x - 5, y - 5, w, h);
			g.setColor(0xff0000);
			g.setFont(font);

			Drawing.drawTextBlock(g, messages[lineIndex], 0,
					messages[lineIndex].length, y, 0xff0000);

			break;
		}
	}

	private void drawBox(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xffffff);

		g.fillRoundRect(x, y, w, h, 10, 10);
	}

	/**
	 * Every page set by setMode is a single page, so the first key sends the command at once; a
	 * mode with no case here leaves the box showing.
	 */
	public void advance(final int keyCode) {
		if (lineIndex < messages.length - 1) {
			lineIndex++;
		} else {
			switch (mode) {
			case MODE_LEVEL_FAILED_INFO:
				owner.changeScreen("开始游戏");
				break;

			case MODE_ENEMY_LANDED:
				owner.changeScreen("游戏结束");
				break;

			case MODE_WIN_INFO:
				owner.changeScreen("主菜单");
				break;

			case MODE_LIFE_LOST:
				owner.changeScreen("主角死亡继续");
				break;

			case MODE_SAVED:
				owner.changeScreen("保存进度返回");
				break;
			}
		}
	}
}
