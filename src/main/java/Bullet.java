import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

/**
 * A projectile. direction picks its movement each frame and its frame within a sheet. state
 * picks the sheet (PHASE_1 to PHASE_4) and whether timer animates it.
 */
public class Bullet extends PlayerStats {
    public static final byte LEFT = 1;
    public static final byte RIGHT = 2;
    public static final byte UP = 3;
    public static final byte UP_LEFT = 4;
    public static final byte UP_RIGHT = 5;
    
    public static final byte PHASE_1 = 1;
    public static final byte PHASE_2 = 2;
    public static final byte PHASE_3 = 3;
    public static final byte PHASE_4 = 4;
    
    private static final byte BULLET1_WIDTH = 10;
    private static final byte BULLET1_HEIGHT = 10;

    private static final byte BULLET2_WIDTH = 7;
    private static final byte BULLET2_HEIGHT = 7;
    
    private static Image bullet1Image;
    private static Image bullet2Image;
    private static Image bullet3Image;
    private static Image currentImage;
    
    public int direction;
    
    private static GameCanvas game;
    
    public Bullet() {
        active = true;
    }
    
    /**
     * Writes the superclass fields, then direction; loadFrom must read them in this same order.
     * Write errors are printed and otherwise ignored.
     */
    public final void saveTo (DataOutputStream o) {
        super.saveTo (o);
        try {
            o.writeInt (direction);
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * On a read error direction keeps its earlier value. That is 0 for a new Bullet, which matches
     * no case, so it does not move and draws nothing in PHASE_1 or PHASE_3.
     */
    public final void loadFrom (DataInputStream o) {
        super.loadFrom (o);
        try {
            direction = o.readInt ();
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    
    /**
     * Loads the images required by this class.
     *
     * @param game the GameCanvas that holds important variables, such as the level the user is in
     */
    public static void loadImages (GameCanvas game) {
        
        // checkHit reads this static reference, so loadImages must run before checkCollisions.
        Bullet.game = game;
        
        bullet1Image = Drawing.loadImage ("/images/bullet1.png");
        bullet2Image = Drawing.loadImage ("/images/bullet2.png");
        bullet3Image = Drawing.loadImage ("/images/bullet3.png");
    }
    
    
    /**
     * Moves before drawing, so each frame shows the updated position.
     */
    public void render (Graphics g) {
        updateMovement ();
        drawBullet (g);
    }
    
    
    
    
    /**
     * Diagonal paths step 7 on each axis, while straight paths step 10. This keeps speeds close:
     * 7*7 + 7*7 = 98, near 10*10 = 100.
     */
    private void updateMovement () {
        
        // choose movement path based upon bullet's type (specified in 'direction' field)
        switch (direction) {
            case LEFT:
                addX (-10);
                break;
                
            case RIGHT:
                addX (10);
                break;
                
            case UP:
                addY (-10);
                break;
                
            case UP_LEFT:
                addY (-7);
                addX (-7);
                break;
                
            case UP_RIGHT:
                addY (-7);
                addX (7);
                break;
                
            // Any other direction, including 0, leaves the bullet where it is.
            default:
                break;
        }
        
        
        // Only PHASE_3 and PHASE_4 pick between two frames by timer, so only they advance it.
        if (state == PHASE_3 || state == PHASE_4) {
            tickTimer (1);
        }
        
        
        // if the Bullet has flown off-screen, mark it as inactive
        if (x < -BULLET1_WIDTH / 2 || x > 176 || y < -BULLET1_HEIGHT / 2) {
            // The margin is half a PHASE_1 bullet: -10 / 2 = -5. A bullet is dropped once it is
            // more than 5 pixels past the left or top, or past 176 on the right. No direction
            // increases y, so there is no lower bound. The PHASE_1 size is used for every
            // phase.
            active = false;
        }

    }
    
    
    
    /**
     * In PHASE_1, frames are 10x10 at x 0, 10 and 20. RIGHT and UP_RIGHT use the same frames as
     * LEFT and UP_LEFT, drawn with drawMirroredImage instead of drawClippedImage.
     */
    private void drawBullet (Graphics g) {
        
        switch (state) {
            case PHASE_1:
                
                currentImage = bullet1Image;
                
                switch (direction) {
                    case LEFT:
                        Drawing.drawClippedImage (g, currentImage, x, y, 0, 0, BULLET1_WIDTH, BULLET1_HEIGHT);
                        break;
                        
                    case RIGHT:
                        Drawing.drawMirroredImage (g, currentImage, x, y, 0, 0, BULLET1_WIDTH, BULLET1_HEIGHT);
                        break;
                        
                    case UP:
                        Drawing.drawClippedImage (g, currentImage, x, y, 20, 0, BULLET1_WIDTH, BULLET1_HEIGHT);
                        break;
                        
                    case UP_LEFT:
                        Drawing.drawClippedImage (g, currentImage, x, y, 10, 0, BULLET1_WIDTH, BULLET1_HEIGHT);
                        break;
                        
                    case UP_RIGHT:
                        Drawing.drawMirroredImage (g, currentImage, x, y, 10, 0, BULLET1_WIDTH, BULLET1_HEIGHT);
                        break;
                        
                    default:
                        break;
                }
                
                break;
                
            case PHASE_2:
                currentImage = bullet2Image;
                // BULLET2 frames are 8x8 (7 + 1), so the second PHASE_4 frame starts at x 8.
                Drawing.drawClippedImage (g, currentImage, x, y, 0, 0, BULLET2_WIDTH + 1, BULLET2_HEIGHT + 1);
                break;
                
            case PHASE_3:
                
                currentImage = bullet3Image;
                
                switch (direction) {
                    case LEFT:
                        
                        // Only timer values 0 and 1 draw anything; any other value leaves this
                        // bullet undrawn for the frame.
                        switch (timer) {
                            case 0:
                                Drawing.drawClippedImage (g, currentImage, x, y, 0, 0, 19, 20);
                                break;
                            
                            case 1:
                                Drawing.drawClippedImage (g, currentImage, x, y, 19, 0, 19, 20);
                                break;
                        }
                        
                        break;
                        
                    case RIGHT:
                        
                        switch (timer) {
                            case 0:
                                Drawing.drawMirroredImage (g, currentImage, x, y, 0, 0, 19, 20);
                                break;
                            
                            case 1:
                                Drawing.drawMirroredImage (g, currentImage, x, y, 19, 0, 19, 20);
                                break;
                        }
                        
                        break;
                        
                    case UP:
                        
                        switch (timer) {
                            case 0:
                                // UP frames are 5 wide and start at x 76 and 95, which are 4 * 19
                                // and 5 * 19, after the 19-wide frames at 0, 19, 38 and 57.
                                Drawing.drawClippedImage (g, currentImage, x, y, 76, 0, 5, 20);
                                break;
                                
                            case 1:
                                Drawing.drawClippedImage (g, currentImage, x, y, 95, 0, 5, 20);
                                break;
                        }
                        
                        break;
                        
                    case UP_LEFT:
                        
                        switch (timer) {
                            case 0:
                                Drawing.drawClippedImage (g, currentImage, x, y, 38, 0, 19, 20);
                                break;
                                
                            case 1:
                                Drawing.drawClippedImage (g, currentImage, x, y, 57, 0, 19, 20);
                                break;
                        }
                        
                        break;
                        
                    case UP_RIGHT:
                        
                        switch (timer) {
                            case 0:
                                Drawing.drawMirroredImage (g, currentImage, x, y, 38, 0, 19, 20);
                                break;
                                
                            case 1:
                                Drawing.drawMirroredImage (g, currentImage, x, y, 57, 0, 19, 20);
                                break;
                        }
                        
                        break;
                        
                    default:
                        break;
                }
                
                break;


            case PHASE_4:
                currentImage = bullet2Image;
                
                switch (timer) {
                    case 0:
                        Drawing.drawClippedImage (g, currentImage, x, y, 0, 0, BULLET2_WIDTH + 1, BULLET2_HEIGHT + 1);
                        break;
                        
                    case 1:
                        Drawing.drawClippedImage (g, currentImage, x, y, BULLET2_WIDTH + 1, 0, BULLET2_WIDTH + 1, BULLET2_HEIGHT + 1);
                        break;
                }
                
                break;
        }
    }
    
    
    
    
    /**
     * Box test. The bullet spans x to x + width and is tested at its y only. The
     * enemy spans enemy.x - 3 to enemy.x + enemy.width, and enemy.y -
     * enemy.height to enemy.y, which matches where Enemy draws its body. An inactive enemy
     * is passed over.
     */
    private boolean checkHit (Enemy enemy) {
        
        if (enemy.active && x + width > enemy.x - 3 && x < enemy.x + enemy.width && y > enemy.y - enemy.height && y < enemy.y) {
            
            // enemy has been hit with bullet, now set appropriate fields to make enemy explode
            if (enemy.kind == Enemy.SPRITE_SPECIAL) {
                game.explosions.spawn (enemy.x - 5, enemy.y);
                game.playSound ("explode");
                enemy.active = false;
            }
            else if (enemy.state == Enemy.PHASE_1) {

                // Only a PHASE_1 enemy is deactivated here. A hit on an enemy in any other phase
                // still uses up the bullet and returns true.
                game.explosions.spawn (enemy.x - 5, enemy.y);
                game.playSound ("explode");
                enemy.active = false;

                // nextInt can be negative and % keeps its sign, so only a remainder of exactly 0
                // spawns. That is about one hit in five.
                if (game.random.nextInt () % 5 == 0) {
                    game.pickups.spawn (x, y);
                }
            }
            
            // set game-based fields for this bullet
            active = false;
            
            return true;
        }
        
        return false;
        
    }
    
    
    
    /**
     * Stops at the first unit hit, so one bullet adds at most 10 to the score per call.
     */
    public void checkCollisions (UnitGroup enemyGroup) {
        for (int i = 0; i < enemyGroup.units.length; i++) {
            if (checkHit (enemyGroup.units [i])) {
                
                // when an Enemy Unit is hit, increment the user's score
                game.score += 10;
                
                break;
            }
        }
    }
    
}
