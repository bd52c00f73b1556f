/*
 * Keeps the high-score table as ints written with DataOutputStream into record 1 of one RMS store.
 * getScores reads five of them back, and saveScores sorts the caller's array in place, highest
 * first, then writes it over record 1 or adds it as the first record. Each call opens the store,
 * creating it when absent, and closes it again; any exception is printed and swallowed.
 */
package score;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five high scores, highest first, in record 1 of the store "LastLandScore".
 */
public class HighScores {

	private String storeName = "LastLandScore";

	/**
	 * Five zeros while none are stored.
	 */
	public int[] getScores() {
		int[] scores = new int[5];
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			if (rs.getNumRecords() > 0) {
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < scores.length; i++) {
					scores[i] = dis.readInt();
				}
				dis.close();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return scores;
	}

	/**
	 * Sorts the list highest first, then stores it.
	 */
	public void saveScores(int[] scores) {
		for (int i = 1; i < scores.length; i++) {
			// Insertion sort, descending: {5, 50, 20} becomes {50, 5, 20}, then {50, 20, 5}; equal
			// scores keep their order.
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int temp = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = temp;
			}
		}
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			for (int i = 0; i < scores.length; i++) {
				dos.writeInt(scores[i]);
			}
			byte[] dataArray = bos.toByteArray();
			// A new store's first addRecord gets ID 1, the ID that getScores reads and later saves
			// overwrite.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, dataArray, 0, dataArray.length);
			} else {
				rs.addRecord(dataArray, 0, dataArray.length);
			}
			rs.closeRecordStore();
			dos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
