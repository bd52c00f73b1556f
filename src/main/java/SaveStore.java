/*
 * Keeps the game save as record 1 of one record store. The constructor makes sure the store exists
 * and reads its first int to set hasSave, where nonzero means a save exists. saveGame overwrites
 * record 1 with GameCanvas.saveState output; loadLevel reads only the leading level, and loadGame
 * hands the whole record to GameCanvas.loadState.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveStore {

	private String storeName;

	private boolean hasSave;

	public SaveStore() {
		storeName = "LastLandInfo";

		initStore();
	}

	public final boolean saveGame(GameCanvas gameCanvas) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			gameCanvas.saveState(dos);
			byte[] dataArray = bos.toByteArray();
			if (dataArray != null) {
				// setRecord replaces record 1 and needs it to exist already; every SaveStore runs
				// initStore in its constructor first.
				rs.setRecord(1, dataArray, 0, dataArray.length);
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
			dos.close();
			bos.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStore(rs);
			return false;
		}
	}

	/**
	 * If the first int reads back, the method returns early with hasSave set from it. If the store
	 * is missing, which openRecordStore with false reports by throwing, or the record cannot be
	 * read, it falls through to create the store and add a record holding a single 0 int, the
	 * value that means no save.
	 */
	private final void initStore() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);
			if (rs != null) {
				byte[] dataArray = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(dataArray);
				DataInputStream dis = new DataInputStream(bais);
				int i = dis.readInt();
				rs.closeRecordStore();
				if (i == 0) {
					hasSave = false;
				} else {
					hasSave = true;
				}
				return;
			} else {
				hasSave = false;
			}
		} catch (Exception ex) {
			hasSave = false;
			closeStore(rs);
		}
		// 无法读取存档时新建一条记录。

		rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(0);
			byte[] dataArray = bos.toByteArray();
			rs.addRecord(dataArray, 0, dataArray.length);
			rs.closeRecordStore();
			dos.close();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStore(rs);
		}
	}

	/**
	 * Closes a store that an error left open.
	 */
	private final void closeStore(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean hasSave() {
		return hasSave;
	}

	public void loadLevel(GameCanvas gameCanvas) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);
			byte[] dataArray = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(dataArray);
			DataInputStream dis = new DataInputStream(bais);
			gameCanvas.level = dis.readInt();
			if (rs != null) {
				rs.closeRecordStore();
			}
			dis.close();
			bais.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStore(rs);
		}
	}

	public void loadGame(GameCanvas gameCanvas) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);
			byte[] dataArray = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(dataArray);
			DataInputStream dis = new DataInputStream(bais);
			gameCanvas.loadState(dis);
			if (rs != null) {
				rs.closeRecordStore();
			}
			dis.close();
			bais.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStore(rs);
		}
	}
}
