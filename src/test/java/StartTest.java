/*
 * Drives the MIDlet that GameTest's static block started: its own canvas reaches the main menu
 * unaided, the same boot replayed frame by frame on the test's canvas shows logo1, logo2 and
 * splash in turn, and exiting from the main menu ends the MIDlet. It also counts trial checks
 * across repeated startApp calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.fourthpass.billing.midp.TrialOnLaunches;

/**
 * The MIDlet that MicroEmulator started, driven by its own frame loop.
 */
public class StartTest extends GameTest {

	private static final MIDlet midlet = MIDletBridge.getCurrentMIDlet();

	private GameCanvas current() throws Exception {
		// Polls for up to five seconds until the MIDlet has set its canvas.
		for (int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() == null; i++) {
			Thread.sleep(100);
		}
		return (GameCanvas) Display.getDisplay(midlet).getCurrent();
	}

	@Test
	public void startRunsTheLogosIntoTheMainMenuAndExitEndsTheMidlet() throws Exception {
		assertTrue(midlet instanceof GameMIDlet);
		GameCanvas canvas = current();
		for (int i = 0; i < 300 && menu(canvas, "screenState") != 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, menu(canvas, "screenState"));

		// the same boot, frame by frame, on a canvas of the test's own
		frames(18);
		assertEquals(colour("logo1"), pixel(0, 0));
		frames(24);
		assertEquals(colour("logo2"), pixel(0, 0));
		frames(18);
		assertEquals(colour("splash"), pixel(0, 0));
		// The splash ends by itself after 18 frames, whereas toMainMenu presses FIRE one frame
		// into it.
		frames(1);
		assertEquals(2, menu("screenState"));
		assertEquals(0, pixel(0, 0));

		// Up from row 0 wraps to row 6, and FIRE there ends the MIDlet; its context must be gone
		// within two seconds.
		canvas.keyPressed(canvas.getKeyCode(UP));
		canvas.keyPressed(canvas.getKeyCode(FIRE));
		for (int i = 0; i < 20 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void trialIsCheckedOnEveryStartUntilPaid() throws Exception {
		GameMIDlet game = (GameMIDlet) midlet;
		int checks = TrialOnLaunches.checks;
		game.startApp();
		game.startApp();
		assertEquals(checks + 2, TrialOnLaunches.checks);
		assertFalse(((Boolean) field(game, "isMasTrialStarted")).booleanValue());

		TrialOnLaunches.setPaid(true);
		game.startApp();
		// Only one of these two starts adds a check, and the flag ends true, so once a paid check
		// has run, later starts skip it.
		TrialOnLaunches.setPaid(false);
		game.startApp();
		assertEquals(checks + 3, TrialOnLaunches.checks);
		assertTrue(((Boolean) field(game, "isMasTrialStarted")).booleanValue());
	}
}
