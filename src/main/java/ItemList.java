/*
 * Holds the Bullet objects for a GameCanvas, saving and restoring only active ones and drawing
 * them each frame. save writes a count followed by each active bullet's data, and load reads that
 * count back. paint renders each active bullet, checks it against the owner's units and drops
 * inactive ones in the same pass.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemList	{
	private Vector items;
	private GameCanvas owner;
	
	public ItemList(GameCanvas gameCanvas) {
		owner = gameCanvas;
		items = new Vector();
	}
	
	public final void save(DataOutputStream dos) {
		int count = 0;
		for (int i = 0; i < items.size(); ++i) {
			if (((Bullet)items.elementAt(i)).active) {
				++count;
			}
		}
		try {
			dos.writeInt(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count == 0) return;
		for (int i = 0; i < items.size(); ++i) {
			Bullet item = (Bullet)items.elementAt(i);
			if (item.active) {
				item.saveTo(dos);
			}
		}
	}
	
	public final void load(DataInputStream dis) {
		int count = 0;
		try {
			// If reading fails, count stays 0 and nothing is added.
			count = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < count; ++i) {
			Bullet item = new Bullet();
			item.loadFrom(dis);
			// Loaded bullets are appended to any already held, so call clear() first to replace
			// them.
			add(item);
		}
	}
	
	public void add(final Bullet element) {
		items.addElement(element);
	}
	
	public void paint(final Graphics g) {
		int i = 0;
		while (i < items.size()) {
			Bullet item = (Bullet)items.elementAt(i);
			if (item.active) {
				item.render(g);
				item.checkCollisions(owner.units);
				items.setElementAt(item, i);
				++i;
			} else {
				// i is not advanced here because removal shifts the next bullet into slot i. For
				// [A, B inactive, C], B goes and C, now at index 1, is drawn next.
				items.removeElementAt(i);
			}
		}
	}
	
	public void clear() {
		items.removeAllElements();
	}
}
