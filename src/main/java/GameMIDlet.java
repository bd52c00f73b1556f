/*
 * Builds the GameCanvas, shows it, and starts a thread whose run executes the canvas loop. When
 * runLoop returns false, the MIDlet ends.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet implements Runnable {
    
    private static boolean isMasTrialStarted = false;
    
    private GameCanvas canvas;
    
    public GameMIDlet() {
        canvas = new GameCanvas();
        Display.getDisplay (this).setCurrent (canvas);
        new Thread(this).start();
    }
    
  
    /**
     * The static flag limits the trial check to the first successful startApp.
     */
    protected void startApp ()throws MIDletStateChangeException {
        
        // the trial expiration is only checked on the first start
        if (!isMasTrialStarted) {
            // When this returns true, startApp exits without setting the flag, so the check
            // repeats on the next start.
            if (TrialOnLaunches.expirationOnLaunches (this)) {
                return;
            }
            isMasTrialStarted = true;
            TrialOnLaunches.setIsCheckedExpiration();
        }
        
        startMainApp  ();
    }
    
    public void destroyApp (boolean unconditional) {}
    
    public void pauseApp () {}
    
    public void startMainApp () {}
    
    
    public void run() {
        if (!canvas.runLoop()) {
            notifyDestroyed();
        }
    }
    
}
