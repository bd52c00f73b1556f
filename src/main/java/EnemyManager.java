import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Every element is a Pickup; writeState, readState and render all cast to it.
 */
public class EnemyManager {
    
    private Vector enemies;
    private GameCanvas game;
    
    public EnemyManager (GameCanvas game) {
        this.game = game;
        enemies = new Vector ();
    }
    
    
    public void clear () {
        enemies.removeAllElements ();
    }
    
    
    /**
     * Layout is a count, then the saveTo data of each active pickup. With none active, only a 0
     * count is written, and readState reads it back as no entries.
     */
    public final void writeState (DataOutputStream o) {
        int activeenemies = 0;
        
        for (int i = 0; i < enemies.size (); i++) {
            if (((Pickup) enemies.elementAt (i)).active) {
                activeenemies++;
            }
        }
        
        try {
            o.writeInt (activeenemies);
        } catch (Exception e) { e.printStackTrace(); }
        
        if (activeenemies == 0) {
            return;
        }
        
        for (int i = 0; i < enemies.size (); i++) {
            PlayerStats enemy = (Pickup) enemies.elementAt (i);
            if (enemy.active) {
                enemy.saveTo (o);
            }
        }
    }
    
    
    public final void readState (DataInputStream in) {
        int size = 0;
        try {
            size = in.readInt ();
        } catch (Exception e) { e.printStackTrace(); }
        for (int i = 0; i < size; i++) {
            Pickup enemy = new Pickup ();
            enemy.loadFrom (in);
            add (enemy);
        }
    }
    
    
    public void render (Graphics g) {
        int i = 0;
        while (i < enemies.size ()) {
            
            Pickup enemy = (Pickup) enemies.elementAt (i);
            
            if (enemy.active) {
                // Drawn even if collection happens this frame; an entry is removed only when it is
                // found inactive at the start of a pass.
                enemy.tryCollect (game.stage);
                enemy.paint (g);
                enemies.setElementAt (enemy, i);
                i++;
            } else {
                enemies.removeElementAt (i);
            }
        }
    }
    
    
    
    private final void add (Pickup enemy) {
        enemies.addElement (enemy);
    }
    
    
    public void spawn (int x, int y) {
        add (Pickup.spawn (x, y));
    }
    
    
}
