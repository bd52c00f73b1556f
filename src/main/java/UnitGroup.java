/*
 * Keeps seven enemy slots that move in one shared mode: normal, fast, slow or frozen. drawUnits is
 * the per-frame step: it counts down a non-normal mode, moves and draws active units, and respawns
 * inactive ones above the highest unit. Save and load handle the mode, the timer and the active
 * units in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class UnitGroup {

	public static final byte MODE_FROZEN = 1;

	public static final byte MODE_FAST = 2;

	public static final byte MODE_SLOW = 3;

	public static final byte MODE_NORMAL = 4;

	private byte mode;

	public Enemy[] units;

	private GameCanvas owner;

	private Random random;

	private final int[] xOffsets = { 10, 40, 70, 100, 130, 70, 140, 30 };

	private final int baseY = 50;

	private int timer;

	public UnitGroup(GameCanvas owner) {
		this.owner = owner;
		units = new Enemy[7];
		for (int i = 0; i < units.length; i++) {
			units[i] = new Enemy();
		}
		random = new Random();
	}

	public void setMode(final byte state) {
		mode = state;
	}

	public final void saveUnits(DataOutputStream dos) {
		int activeNum = 0;
		for (int i = 0; i < units.length; i++) {
			if (units[i].active) {
				activeNum++;
			}
		}

		try {
			dos.writeInt(mode);
			dos.writeInt(timer);
			dos.writeInt(activeNum);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (activeNum == 0) {
			return;
		}

		for (int i = 0; i < units.length; i++) {
			if (units[i].active) {
				units[i].saveTo(dos);
			}
		}

	}

	public final void loadUnits(DataInputStream in) {
		int num = 0;
		try {
			mode = (byte) in.readInt();
			timer = in.readInt();
			num = in.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Saved units refill slots from index 0 in order; slots at num and above keep their
		// current contents.
		for (int i = 0; i < num; i++) {
			units[i] = new Enemy();
			units[i].loadFrom(in);
		}
	}

	public void reset() {
		for (int i = 0; i < units.length; i++) {
			// Unit i starts at xOffsets[i] and y = -50 * i, so unit 0 starts at 0 and unit 6 at
			// -300.
			units[i].init(1, xOffsets[i], -50 * i);
			units[i].setOffsetNormal();
		}

		mode = MODE_NORMAL;
	}

	public final void removeLandedUnits() {
		for (int i = 0; i < units.length; i++) {
			// Units whose y is above 0 explode 5 pixels left of and 10 below their position, and
			// are deactivated.
			if (units[i].y > 0) {
				owner.explosions.spawn(units[i].x - 5, units[i].y + 10);
				units[i].active = false;
			}
		}
	}

	public void drawUnits(final Graphics g) {
		// A mode other than normal lasts 101 frames, then falls back to normal.
		if (mode != MODE_NORMAL) {
			timer++;
			if (timer > 100) {
				timer = 0;
				mode = MODE_NORMAL;
			}
		}

		for (int i = 0; i < units.length; i++) {
			if (units[i].active) {
				// Reset offsets
				switch (mode) {
				case MODE_FAST:
					units[i].setOffsetFast();
					break;

				case MODE_SLOW:
					units[i].setOffsetSlow();
					break;

				case MODE_NORMAL:
					units[i].setOffsetNormal();
					break;
				}

				// Frozen units are still drawn but do not move.
				if (mode != MODE_FROZEN) {
					units[i].update();
				}

				units[i].render(g);
			} else {
				// Math.abs of nextInt() % 4 gives 0 to 3, so the new type is 1 to 4.
				int newType = Math.abs(random.nextInt() % 4) + 1;

				units[i].init(newType, xOffsets[i], highestUnitY());
			}
		}
	}

	/**
	 * Finds the smallest y over all slots, starting from 0, then subtracts 50 and adds nextInt() %
	 * 10, which runs from -9 to 9. With the highest unit at -300, the new unit lands between -359
	 * and -341.
	 */
	private final int highestUnitY() {
		int value = 0;
		for (int i = 0; i < units.length; i++) {
			if (value > units[i].y) {
				value = units[i].y;
			}
		}
		return value - 50 + random.nextInt() % 10;
	}
}
