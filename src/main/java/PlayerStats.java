import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PlayerStats {

	public boolean active;

	public int coins;

	public int energy;

	public int experience;

	public int level;

	public int timer;

	public int maxTimer;

	/**
	 * Field order must match loadFrom.
	 */
	public void saveTo(DataOutputStream dos) {
		try {
			dos.writeBoolean(active);
			dos.writeInt(coins);
			dos.writeInt(energy);
			dos.writeInt(experience);
			dos.writeInt(level);
			dos.writeInt(timer);
			dos.writeInt(maxTimer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadFrom(DataInputStream dis) {
		try {
			active = dis.readBoolean();
			coins = dis.readInt();
			energy = dis.readInt();
			experience = dis.readInt();
			level = dis.readInt();
			timer = dis.readInt();
			maxTimer = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Counts up to value, then resets on the next call. With value 3 the sequence is 0, 1, 2, 3,
	 * 0, a cycle of value + 1 calls.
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

	/**
	 * No upper bound is applied.
	 */
	public void addCoins(final int addAmount) {
		coins = coins + addAmount;
	}

	public void addEnergy(final int addAmount) {
		energy = energy + addAmount;
	}

}
