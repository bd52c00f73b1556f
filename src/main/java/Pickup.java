/*
 * Handles a falling bonus item that the player can catch. initialize stores the shared GameCanvas
 * and loads the item sheet, and spawn then creates an item of random type 1–6 at a point. Each
 * paint moves the item down and draws it, and it deactivates itself once it passes the ground
 * line. tryCollect checks overlap with the player and applies the item's effect through the shared
 * game: a player power, a unit mode, a boost or score.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

public class Pickup extends PlayerStats {
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_THREE = 3;
    public static final byte TYPE_FOUR = 4;
    public static final byte TYPE_FIVE = 5;
    public static final byte TYPE_SIX = 6;
    public static Image sheetImage;
    /**
     * Shared by every pickup. spawn and tryCollect read it, so initialize must be called before
     * either.
     */
    private static GameCanvas game;

    public Pickup() {
        this.width = 16;
        this.height = 16;
        this.active = true;
    }

    /**
     * The item type is kept in state, which both drawItem and tryCollect switch on.
     */
    public Pickup(int type, int x, int y) {
        this();
        this.state = type;
        this.x = x;
        this.y = y;
    }

    public static Pickup spawn(int x, int y) {
        // nextInt() % 6 lies in -5..5, so abs gives 0..5 and the type is 1..6 for any int. For
        // example, -13 % 6 = -1 gives type 2.
        int type = Math.abs(game.random.nextInt() % 6) + 1;
        return new Pickup(type, x, y);
    }

    public static void initialize(GameCanvas canvas) {
        game = canvas;
        if(sheetImage == null) {
            sheetImage = Drawing.loadImage("/images/tool.png");
        }

    }

    public void paint(Graphics graphics) {
        this.fall();
        this.drawItem(graphics);
    }

    /**
     * Each type is a 16×16 cell in one row of the sheet. Types 1–5 use columns 0–4 (source x 0 to
     * 64) and type 6 uses column 7 (x 112). The item is drawn with its bottom edge at y.
     */
    private final void drawItem(Graphics graphics) {
        switch(this.state) {
            case 1:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, 0, 0, this.width, this.height);
                break;
            case 2:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, this.width, 0, this.width, this.height);
                break;
            case 3:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, 2 * this.width, 0, this.width, this.height);
                break;
            case 4:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, 3 * this.width, 0, this.width, this.height);
                break;
            case 5:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, 4 * this.width, 0, this.width, this.height);
                break;
            case 6:
                Drawing.drawClippedImage(graphics, sheetImage, this.x, this.y - this.height, 7 * this.width, 0, this.width, this.height);
        }

    }

    private final void fall() {
        // Falls 2 px per paint. 181 is also the y that Player.setup stands the player on, so an
        // item is dropped once it passes that line.
        this.y += 2;
        if(this.y > 181) {
            this.active = false;
        }

    }

    public void tryCollect(Player player) {
        // Needs horizontal overlap and the item's bottom below player.y - 26. With a player at x
        // 78, width 28 and y 181, an item at x 80 and y 160 passes (80 < 106, 96 > 78, 160 > 155).
        // Clearing active first means the item is never collected twice.
        if(this.x < player.x + player.width && this.x + this.width > player.x && this.y > player.y - this.height - 10) {
            game.playSound("getGood");
            this.active = false;
            // Type 1 calls player.usePower(), types 2–4 set the units' mode to 1–3, type 5 boosts, and type 6
            // adds 100 points.
            switch(this.state) {
                case 1:
                    game.player.usePower();
                    break;
                case 2:
                    game.units.setMode(UnitGroup.MODE_FROZEN);
                    break;
                case 3:
                    game.units.setMode(UnitGroup.MODE_FAST);
                    break;
                case 4:
                    game.units.setMode(UnitGroup.MODE_SLOW);
                    break;
                case 5:
                    game.player.boost();
                    break;
                case 6:
                    game.score += 100;
            }
        }

    }
}
