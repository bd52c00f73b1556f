import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

public class Explosion extends PlayerStats {
    
    private static Image explosionImage;
    
    
    public Explosion() {}
    
    
    /**
     * Frames are 31x35 and are drawn at y - height, so x and y give the top-left of the
     * frame's bottom row.
     */
    public Explosion (int x, int y) {
        active = true;
        this.x = x;
        this.y = y;
        resetTimer();
        width = 31;
        height = 35;
    }
    
    
    
    public final void saveTo (DataOutputStream o) {
        super.saveTo (o);
    }
    
    
    public final void loadFrom (DataInputStream o) {
        super.loadFrom (o);
    }
    
    
    /**
     * Loads the images required by this class.
     */
    public static void loadImages () {
    
        if (explosionImage == null) {
            explosionImage = Drawing.loadImage ("/images/explode.png");
        }
    }
    
    
    public void render (Graphics g) {
        
        // The frame's left edge is 31 * timer; for example, timer 6 reads from x 186.
        Drawing.drawClippedImage (g, explosionImage, x, y - height, width * timer, 0, width, height);
        
        // if the explosion animation has been completed, set the active field as false so that it can be removed
        if (timer >= 6) {
            active = false;
        }
        
        tickTimer (7);
    }
    
}
