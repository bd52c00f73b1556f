/*
 * Keeps the game's Pickup objects in a Vector. spawn appends a new one. Each frame, render lets
 * every active pickup try collection by game.player, paints it, and drops inactive ones.
 * writeState and readState save and restore only the active pickups, as a count followed by each
 * pickup's own record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EnemyManager {
    
    private Vector pickups;
    private GameCanvas game;
    
    public EnemyManager (GameCanvas game) {
        this.game = game;
        pickups = new Vector ();
    }
    
    
    public void clear () {
        pickups.removeAllElements ();
    }
    
    
    /**
     * The count goes first because readState reads exactly that many records. With no active
     * pickups only the zero is written.
     */
    public final void writeState (DataOutputStream o) {
        int activePickups = 0;
        
        for (int i = 0; i < pickups.size (); i++) {
            if (((Pickup) pickups.elementAt (i)).active) {
                activePickups++;
            }
        }
        
        try {
            o.writeInt (activePickups);
        } catch (Exception e) { e.printStackTrace(); }
        
        if (activePickups == 0) {
            return;
        }
        
        for (int i = 0; i < pickups.size (); i++) {
            Pickup pickup = (Pickup) pickups.elementAt (i);
            if (pickup.active) {
                pickup.saveTo (o);
            }
        }
    }
    
    
    /**
     * If readInt fails, size stays 0 and nothing is added. Restored pickups are appended to
     * whatever the list already holds.
     */
    public final void readState (DataInputStream in) {
        int size = 0;
        try {
            size = in.readInt ();
        } catch (Exception e) { e.printStackTrace(); }
        for (int i = 0; i < size; i++) {
            Pickup pickup = new Pickup ();
            pickup.loadFrom (in);
            add (pickup);
        }
    }
    
    
    public void render (Graphics g) {
        // i advances only when an element is kept. removeElementAt shifts the next element into
        // slot i. For [A inactive, B], A is removed and B, now at 0, is checked on the next pass.
        int i = 0;
        while (i < pickups.size ()) {
            
            Pickup pickup = (Pickup) pickups.elementAt (i);
            
            if (pickup.active) {
                pickup.tryCollect (game.player);
                pickup.paint (g);
                pickups.setElementAt (pickup, i);
                i++;
            } else {
                pickups.removeElementAt (i);
            }
        }
    }
    
    
    
    private final void add (Pickup pickup) {
        pickups.addElement (pickup);
    }
    
    
    public void spawn (int x, int y) {
        add (Pickup.spawn (x, y));
    }
    
    
}
