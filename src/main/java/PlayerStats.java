/*
 * Holds an active flag, position, size, a frame timer and a state value. Save and load must keep
 * the same field order: one boolean, then six ints.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PlayerStats {

	public boolean active;

	public int x;

	public int y;

	public int width;

	public int height;

	public int timer;

	public int state;

	public void saveTo(DataOutputStream dos) {
		try {
			dos.writeBoolean(active);
			dos.writeInt(x);
			dos.writeInt(y);
			dos.writeInt(width);
			dos.writeInt(height);
			dos.writeInt(timer);
			dos.writeInt(state);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadFrom(DataInputStream dis) {
		try {
			active = dis.readBoolean();
			x = dis.readInt();
			y = dis.readInt();
			width = dis.readInt();
			height = dis.readInt();
			timer = dis.readInt();
			state = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Counts up to value and wraps: with value 3 the timer goes 0, 1, 2, 3, then 0, a cycle of
	 * four calls.
	 */
	public final void tickTimer(final int value) {
		if (timer >= value) {
			resetTimer();
		} else {
			timer++;
		}
	}

	public final void resetTimer() {
		timer = 0;
	}

	public void addX(final int addAmount) {
		x = x + addAmount;
	}

	public void addY(final int addAmount) {
		y = y + addAmount;
	}

}
