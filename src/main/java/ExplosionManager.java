/*
 * Holds the live Explosion objects in a Vector. spawn appends a new explosion at a point. render
 * draws each active one, which also advances its animation, and removes the inactive ones.
 * writeState and readState save and restore the active explosions as a count followed by each
 * explosion's record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ExplosionManager {
    
    private Vector explosions;
    
    public ExplosionManager() {
        explosions = new Vector ();
    }
    
    public final void writeState (DataOutputStream o) {
        // only active explosions are written, so only they are counted
        int activeExplosions = 0;
        for (int i = 0; i < explosions.size (); i++) {
            if (((Explosion) explosions.elementAt (i)).active) {
                activeExplosions++;
            }
        }
        try {
            o.writeInt (activeExplosions);
        } catch (Exception e) { e.printStackTrace(); }
        for (int i = 0; i < explosions.size (); i++) {
            Explosion explosion = (Explosion) explosions.elementAt (i);
            if (explosion.active) {
                explosion.saveTo (o);
            }
        }
    }
    
    
    /**
     * A failed count read leaves count at 0, so nothing is restored. Each record fills an
     * Explosion built with the no-argument constructor, and the results are appended to the
     * current list.
     */
    public final void readState (DataInputStream in) {
        int count = 0;
        try {
            count = in.readInt ();
        } catch (Exception e) { e.printStackTrace(); }
        for (int i = 0; i < count; i++) {
            Explosion explosion = new Explosion ();
            explosion.loadFrom (in);
            add (explosion);
        }
    }
    
    
    public void render (Graphics g) {
        int i = 0;
        // An explosion that turns itself inactive while drawing its last frame stays in the list
        // until the next render call. Removal does not advance i, because the following element
        // slides into that slot.
        while (i < explosions.size ()) {
            
            Explosion explosion = (Explosion) explosions.elementAt (i);
            
            if (explosion.active) {
                explosion.render (g);
                explosions.setElementAt (explosion, i);
                i++;
            } else {
                explosions.removeElementAt (i);
            }
        }
    }
    
    
    
    public void clear () {
        explosions.removeAllElements ();
    }
    
    
    public final void add (Explosion explosion) {
        explosions.addElement (explosion);
    }
    
    
    public void spawn (int x, int y) {
        add (new Explosion (x, y));
    }
    
    
    
    
}
