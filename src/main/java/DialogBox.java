/*
 * Shows the story text before and after each level as a paged dialogue box. loadDialogue fills the
 * pages for game.level and loadEndingDialogue fills the defeat or victory pages. Each loader also
 * stores the screen mode to switch to, so one of them must run before draw or advance. draw paints
 * the current page over the HUD background, plus a portrait and flag when the page begins with a
 * speaker label. advance turns the page and, after the last page, stops the sounds and hands
 * game.screenMode the stored mode.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

public class DialogBox {
    /**
     * Index into lines. Both loaders reset it to 0 and advance only raises it while a next page
     * exists, so it stays within 0..lines.length-1.
     */
    private int page;
    private String[][] lines;
    private GameCanvas game;
    /**
     * Screen mode applied when the last page is dismissed: MODE_GAME after a level briefing,
     * MODE_GAME_OVER or MODE_WIN after the ending.
     */
    private byte mode;
    private Image avatarImage;
    private Image flagImage;

    public DialogBox(GameCanvas game) {
        this.game = game;
        this.loadImages();
    }

    private void loadImages() {
        if(this.avatarImage == null) {
            this.avatarImage = Drawing.loadImage("/images/avatal.png");
        }

        if(this.flagImage == null) {
            this.flagImage = Drawing.loadImage("/images/flag.png");
        }

    }

    public void loadDialogue() {
        this.page = 0;
        this.mode = this.game.MODE_GAME;
        // For a level outside 1–4 no case matches, so lines keeps the pages it held before, while
        // page is still reset to 0.
        switch(this.game.level) {
            case 1:
                this.lines = new String[][]{{"前方阵地：", "报告总部，我方", "遭到敌人猛烈攻", "击！请求支援！"}, {"总部：", "有多少敌人？"}, {"前方阵地：", "至少一个空降师。"}, {"总部：", "你们要坚持住，", "增援部队马上", "出发！"}, {"前方阵地：", "是！"}};
                break;
            case 2:
                this.lines = new String[][]{{"前方阵地：", "报告总部，敌人", "又增加一个师的", "兵力！火力异常", "猛烈！"}, {"总部：", "知道！增援部队", "已经出发了！你", "们一定要坚持住！"}, {"前方阵地：", "是！"}};
                break;
            case 3:
                this.lines = new String[][]{{"增援部队：", "你们还能坚持多久？"}, {"前方阵地：", "最多1个小时！"}, {"增援部队：", "坚持住！我们30分", "钟后赶到！"}, {"前方阵地：", "是！"}};
                break;
            case 4:
                this.lines = new String[][]{{"增援部队：", "现在的情况如何？"}, {"前方阵地：", "我方损失惨重！", "全体将士剩下不", "足200人，机枪", "弹药也快要耗尽！"}, {"增援部队：", "我们已经接近战", "斗区，3分钟后", "赶到！"}, {"前方阵地：", "太棒了！", "狗娘养的，我们", "跟你们拼了！"}};
        }

    }

    public void loadEndingDialogue() {
        this.page = 0;
        // Any lives count of zero or less picks the single defeat page; a positive count picks the
        // three victory pages.
        if(this.game.lives <= 0) {
            this.mode = this.game.MODE_GAME_OVER;
            this.lines = new String[][]{{"敌人占领我军最", "后阵地，至此我", "军腹背受敌，已", "经回天乏术……"}};
        } else {
            this.mode = this.game.MODE_WIN;
            this.lines = new String[][]{{"增援部队赶到！", "经过16小时的浴", "血奋战，我军终", "于将敌军击退！"}, {"歼灭敌人1372人，", "击毁敌机233架，", "重创敌人的空中", "力量。我军发动"}, {"全面反攻的时机", "成熟了！"}};
        }

    }

    public void draw(Graphics graphics, int y) {
        graphics.setClip(0, 0, 176, 208);
        this.game.hud.renderBackground(graphics);
        graphics.setColor(0);
        // Centres the box on the widest line with 10 px of padding. If the widest line is 100 px,
        // x = (176 - 100) / 2 - 10 = 28 and the box is 176 - 56 = 120 px wide. With 4 lines of a
        // 12 px font, height is 48, and the box starts 10 px above drawY.
        int x = (176 - this.maxWidth(this.lines[this.page])) / 2 - 10;
        int height = this.lines[this.page].length * Drawing.font.getHeight();
        int drawY = y - height - 10;
        this.widestIndex(this.lines[this.page]);
        graphics.fillRoundRect(x, drawY - 10, 176 - 2 * x, height + 20, 10, 10);
        graphics.setColor(0);
        Drawing.drawTextBlock(graphics, this.lines[this.page], 0, this.lines[this.page].length, drawY, 16711680);
        // Picks the portrait from the first line of the page: frame x 0 for "增援部队" or "总部", and x
        // 49 for "前方阵地". The portrait is placed below the box, under the flag.
        if(this.lines[this.page][0].indexOf("增援部队") == -1 && this.lines[this.page][0].indexOf("总部") == -1) {
            if(this.lines[this.page][0].indexOf("前方阵地") != -1) {
                Drawing.drawClippedImage(graphics, this.avatarImage, x - 10, drawY + height + this.flagImage.getHeight() + 10, 49, 0, 49, 46);
            }
        } else {
            Drawing.drawClippedImage(graphics, this.avatarImage, x - 10, drawY + height + this.flagImage.getHeight() + 10, 0, 0, 49, 46);
        }

        // The ending pages open with narration rather than a speaker label, so they get neither a
        // flag nor a portrait.
        if(this.lines[this.page][0].indexOf("前方阵地") != -1 || this.lines[this.page][0].indexOf("总部") != -1 || this.lines[this.page][0].indexOf("增援部队") != -1) {
            graphics.drawImage(this.flagImage, x + 20, drawY + height + 10, 0);
        }

    }

    private final int maxWidth(String[] lines) {
        int max = 0;

        for(int i = 0; i < lines.length; ++i) {
            int width = Drawing.font.stringWidth(lines[i]);
            if(width > max) {
                max = width;
            }
        }

        return max;
    }

    private final int widestIndex(String[] lines) {
        int max = 0;
        int maxIndex = 0;

        for(int i = 0; i < lines.length; ++i) {
            int width = Drawing.font.stringWidth(lines[i]);
            if(width > max) {
                max = width;
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    public void advance(int key) {
        // 8, 6 and 5 equal the MIDP Canvas FIRE, DOWN and RIGHT game actions. Any other key leaves
        // the page unchanged.
        if(key == 8 || key == -6 || key == 6 || key == 5) {
            if(this.page < this.lines.length - 1) {
                ++this.page;
            } else {
                this.game.stopSounds();
                this.game.screenMode = this.mode;
            }
        }

    }
}
