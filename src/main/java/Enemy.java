import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

/**
 * kind picks the image and behaviour. state holds the phase: in PHASE_1 the enemy descends by
 * offset each update; in PHASE_2 it falls faster every update until it is removed.
 */
public class Enemy extends PlayerStats {
    // Enemy Kind
    
    public static final byte SPRITE_SMALL = 1;
    public static final byte SPRITE_MEDIUM = 2;
    public static final byte SPRITE_LARGE = 3;
    public static final byte SPRITE_SPECIAL = 4;
    
    // Enemy Phases
    
    public static final byte PHASE_1 = 1;
    public static final byte PHASE_2 = 2;
    public static final byte PHASE_3 = 3;
    public static final byte PHASE_4 = 4;
    public static final byte PHASE_5 = 5;
    
    // fields
    public int kind;
    
    /**
     * Base step; the setOffset methods shift it by game.level to get offset, the amount added to
     * y per update.
     */
    private static final byte SPEED = 3;
    private int offset;
    
    
    private static Image enemy1Image;
    private static Image enemy2Image;
    private static Image enemy3Image;
    private static Image currentImage;
    private static Image bloodImage;
    private static Image balloonImage;
    
    
    private static GameCanvas game;
    
    private static int bottomLimit;
    
    
    /**
     * Writes the superclass fields, then kind, then offset; loadFrom reads them in this same
     * order.
     */
    public final void saveTo (DataOutputStream o) {
        super.saveTo (o);
        try {
            o.writeInt (kind);
            o.writeInt (offset);
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    
    
    /**
     * Levels 1 to 4 give offsets 1, 2, 2 and 3. Any other level leaves offset unchanged, which is
     * 0 for a new Enemy.
     */
    public void setOffsetSlow() {
        switch (game.level) {
            
            case 1:
                offset = SPEED - 2;
                break;
                
            case 2:
                offset = SPEED - 1;
                break;
                
            case 3:
                offset = SPEED - 1;
                break;
                
            case 4:
                offset = SPEED;
                break;
                
            default:
                break;
        }
    }
    
    
    /**
     * Levels 1 to 4 give offsets 3, 4, 5 and 6; any other level leaves offset unchanged.
     */
    public void setOffsetFast() {
        switch (game.level) {
            
            case 1:
                offset = SPEED;
                break;
                
            case 2:
                offset = SPEED + 1;
                break;
                
            case 3:
                offset = SPEED + 2;
                break;
                
            case 4:
                offset = SPEED + 3;
                break;
                
            default:
                break;
        }
    }
    
    
    
    /**
     * Levels 1 to 4 give offsets 2, 3, 4 and 5; any other level leaves offset unchanged.
     */
    public void setOffsetNormal() {
        switch (game.level) {
            
            case 1:
                offset = SPEED - 1;
                break;
                
            case 2:
                offset = SPEED;
                break;
                
            case 3:
                offset = SPEED + 1;
                break;
                
            case 4:
                offset = SPEED + 2;
                break;
                
            default:
                break;
        }
    }
    
    
    
    public final void loadFrom (DataInputStream o) {
        super.loadFrom (o);
        try {
            kind = o.readInt ();
            offset = o.readInt ();
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    
    
    /**
     * Resets the phase to PHASE_1 but does not set offset, so a setOffset method must be called or
     * the old value stays. SPRITE_SPECIAL keeps its earlier width and height, which the hit
     * tests use.
     */
    public void init (int kind, int x, int y) {
        
        active = true;
        
        this.kind = kind;
        this.x = x;
        this.y = y;
        
        state = PHASE_1;
        
        switch (kind) {
            case SPRITE_SMALL:
            case SPRITE_MEDIUM:
                state = PHASE_1;
                width = 18;
                height = 28;
                break;
            case SPRITE_LARGE:
                state = PHASE_1;
                width = 20;
                height = 28;
                break;
            
        }
        
    }
    
    
    
    
    /**
     * Loads the images required by this class.
     * 
     * @param game the GameCanvas that holds important variables, such as the level the user is in
     */
    public static void loadImages (GameCanvas game) {
        Enemy.game = game;
        
        // Lower bound for y while descending: 176 + 5 = 181.
        bottomLimit = 176 + 5;
        
        // Images load once and are kept across calls. game and bottomLimit are reset on every
        // call.
        if (enemy1Image == null) {
            enemy1Image = Drawing.loadImage ("/images/enemy1.png");
        }
        
        if (enemy2Image == null) {
            enemy2Image = Drawing.loadImage ("/images/enemy2.png");
        }
        
        if (enemy3Image == null) {
            enemy3Image = Drawing.loadImage ("/images/enemy3.png");
        }
        
        if (balloonImage == null) {
            balloonImage = Drawing.loadImage ("/images/ballute.png");
        }
        
        if (bloodImage == null)
        {
            bloodImage= Drawing.loadImage("/images/blood.png");
        }
    }
    
    
    public void render (Graphics g) {
        
        // set appropriate image to use, before drawing enemy
        switch (kind) {
            case SPRITE_SMALL:
                currentImage = enemy1Image;
                break;
                
            case SPRITE_MEDIUM:
                currentImage = enemy2Image;
                break;
                
            case SPRITE_LARGE:
                currentImage = enemy3Image;
                break;
                
            // SPRITE_SPECIAL leaves currentImage as it was, because it draws from
            // Pickup.sheetImage instead.
            default:
                break;
        }
        
        switch (kind) {
            case SPRITE_SMALL:
            case SPRITE_MEDIUM:
                // choose drawing method based upon phase of enemy that should be drawn
                switch (state) {
                    // The balloon sheet holds two 39x31 frames: x 0 in PHASE_1 and x 39 in
                    // PHASE_2. It is drawn 10 pixels left of the body and 25 above it.
                    case PHASE_1:
                        
                        // draw balloon
                        Drawing.drawClippedImage (g, balloonImage, x - 10, y - height - 25, 0, 0, 39, 31);
                        
                        // draw enemy
                        Drawing.drawClippedImage (g, currentImage, x, y - height, 0, 0, 18, 28);
                        
                        break;
                        
                    case PHASE_2:
                        
                        // draw deflated balloon
                        Drawing.drawClippedImage (g, balloonImage, x - 10, y - height - 25, 39, 0, 39, 31);
                        
                        // draw enemy
                        Drawing.drawClippedImage (g, currentImage, x, y - height, 0, 0, 18, 28);
                        
                        // timer becomes 1 after the first PHASE_2 frame, so the blood image is
                        // drawn only once unless timer is reset.
                        if(timer == 0)
                        {
                        	g.drawImage(bloodImage,x,y - height + 10, 0);
                        	timer = 1;
                        }
                        
                        break;
                        
                    default:
                        break;
                }
                
                break;
                
                
            case SPRITE_LARGE:
                
                // choose drawing method based upon phase of enemy that should be drawn
                switch (state) {
                    case PHASE_1:
                        
                        // draw balloon
                        Drawing.drawClippedImage (g, balloonImage, x - 10, y - height - 25, 0, 0, 39, 31);
                        
                        // draw enemy
                        Drawing.drawClippedImage (g, currentImage, x, y - height, 0, 0, 20, 28);
                        
                        break;
                        
                    case PHASE_2:
                        
                        // draw deflated balloon
                        Drawing.drawClippedImage (g, balloonImage, x - 10, y - height - 25, 39, 0, 39, 31);
                        
                        // draw enemy
                        Drawing.drawClippedImage (g, currentImage, x, y - height, 20, 0, 20, 28);
                        
                        if(timer == 0)
                        {
                        	g.drawImage(bloodImage,x,y - height + 10, 0);
                        	timer = 1;
                        }
                        
                        break;
                        
                    default:
                        break;
                }
                
                break;
                
                
            case SPRITE_SPECIAL:
                
                // Two 16x16 frames at x 80 and 96 alternate by timer; any other timer value draws
                // nothing.
                switch (timer) {
                    case 0:
                        Drawing.drawClippedImage (g, Pickup.sheetImage, x, y - height, 80 , 0, 16, 16);
                        break;
                        
                    case 1:
                        Drawing.drawClippedImage (g, Pickup.sheetImage, x, y - height, 96 , 0, 16, 16);
                        break;
                }
                
                break;
        }
        
    }
    
    
    public void update () {
        switch (kind) {
            case SPRITE_SMALL:
            case SPRITE_MEDIUM:
            case SPRITE_LARGE:
                
                switch (state) {
                    case PHASE_1:
                        // At the bound, y is clamped to bottomLimit and screenMode is set to
                        // 7 on every update from then on.
                        if (y < bottomLimit) {
                            addY (offset);
                        }
                        else {
                            y = bottomLimit;
                            game.screenMode = game.MODE_LIFE_LOST;
                        }
                        break;
                        
                    case PHASE_2:
                        // the falling enemy speeds up and is deactivated once below the screen
                        offset  += 3;
                        addY (+offset);
                        // With height 28 the cutoff is 236, so y - height, the top of the body,
                        // has passed 208 before removal.
                        if (y > 208 + height) {
                            active = false;
                        }
                        break;
                }
                
                
                
                break;
                
            case SPRITE_SPECIAL:
                // Advances the two-frame animation that render picks by timer.
                tickTimer (1);
                
                if (y < bottomLimit) {
                    addY (offset);
                }
                else {
                    y = bottomLimit;
                    active = false;
                    game.explosions.spawn (x - 5, y);
                    game.playSound ("explode");
                }
                
                // Only PHASE_1 is tested against the player.
                if (state == PHASE_1) {
                    
                    // check to see if player has been hit by collectable
                    checkPlayerHit (game.player);
                }
                
                break;
        }
    }
    
    
    
    
    
    /** Checks for collisions between the enemy and the player.
     * @param player the Player object for the game
     */
    private final void checkPlayerHit (Player player) {
        // The spans x to x + width must overlap horizontally. Vertically there is
        // only a lower bound on y, player.y - player.height + 10, and no upper one.
        if (x + width > player.x && x < player.x + player.width && y > player.y - player.height + 10) {
            
            active = false;
            player.state = Player.STATE_HIT;
            
            game.explosions.spawn (x - 5, y);
            game.playSound ("explode");
            
        }
    }
    
}
