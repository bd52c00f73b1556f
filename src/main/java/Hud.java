/*
 * Draws the level backdrop and the foreground overlay with the score and lives counters for
 * GameCanvas. loadImages must run before any rendering and again whenever game.level changes. Only
 * the background image name depends on the level, for example /images/back2.png for level 2. The
 * other images load once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

public class Hud {
    
    private Image backImage;
    private Image groundImage;
    private Image frontImage;
    private Image numberImage;
    private Image railImage;
    
    private GameCanvas game;
    
    // positions of the lives and score counters
    private final int livesX = 21, livesY = 196, scoreX = 140, scoreY = 198;
    
    
    public Hud (GameCanvas game) {
        this.game = game;
    }
    
    
    public void loadImages () {
        backImage = null;
        backImage = Drawing.loadImage ("/images/back" + game.level + ".png");
        
        if (groundImage == null) {
            groundImage = Drawing.loadImage ("/images/ground.png");
        }
        
        if (frontImage == null) {
            frontImage = Drawing.loadImage ("/images/front.png");
        }
        
        if (numberImage == null) {
            numberImage = Drawing.loadImage ("/images/number.png");
        }
        
        if (railImage == null) {
            railImage = Drawing.loadImage ("/images/langan.png");
        }
        
    }
    
    public void renderBackground (Graphics g) {
        g.drawImage (backImage, 0, 0, 0);
        // Level 4 repeats the background to its right, one image width along.
        if (game.level == 4) {
            g.drawImage (backImage, backImage.getWidth(), 0, 0);
        }
        // The rail sits at 208 - 36 - 22 = 150 and the ground at 172. The front image is drawn so
        // that its bottom edge lands at 208.
        g.drawImage (railImage, 0, 208 - 36 - 22, 0);
        g.drawImage (groundImage, 0, 208 - 36, 0);
    }
    
    public void renderForeground (Graphics g) {
        g.drawImage (frontImage, 0, 208 - frontImage.getHeight(), 0);
        
        drawNumber (g, game.score, 5, scoreX, scoreY);
        drawNumber (g, game.lives, 1, livesX, livesY);
    }
    
    
    
    /**
     * Digit n is the 7x9 cell starting at x = n * 7 in numberImage.
     */
    private void drawDigit (Graphics g, int x, int y, int number) {
        Drawing.drawClippedImage (g, numberImage, x, y, number * 7, 0, 7, 9);
    }
    
    
    
    private void drawNumber (Graphics g, int number, int digits, int x, int y) {
        
        int tmpScore = number;
        int [] score = new int [digits];
        
        int i = 0;
        
        for (int j = score.length - 1; j >= 0; j--) {
            score [j] = 0;
        }
        
        // Digits are stored least significant first. A value of zero skips this loop and shows all
        // zeros. Digits beyond the digits count are dropped, so 12 lives with one digit shows 2.
        while (tmpScore != 0 && i < score.length) {
            score [i] = tmpScore % 10;
            
            i++;
            tmpScore = tmpScore / 10;
            
        }
        
        // Drawing runs from the highest index, so zeros pad on the left. Score 123 with 5 digits
        // gives {3,2,1,0,0}, drawn as 00123 from x to x + 28.
        for (int j = score.length - 1; j >= 0; j--) {
            drawDigit (g, x + 7 * (score.length - 1 - j), y, score [j]);
        }
    }
    
    
    
}
