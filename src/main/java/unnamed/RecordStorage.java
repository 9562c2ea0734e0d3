/*
 * Saves and loads byte arrays in a single record store, mapping slot index i to record id i + 1
 * because record ids start at 1. Failures are printed and swallowed, so saving gives no sign of
 * them and loading returns null.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {
	private static final void saveRecord(byte[] data, String storeName,
			int recordId) {

		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(storeName, true);

			// When the id is past the last record, each lower id that cannot be read gets a
			// one-byte placeholder before the data is added. For example, slot 2 on an empty store
			// pads ids 1 and 2 and stores the data as id 3.
			if (store.getNumRecords() < recordId) {
				// fill missing records with placeholders so the new one gets the wanted id
				for (int id = 1; id < recordId; ++id) {
					byte[] existing = null;
					try {
						existing = store.getRecord(id);
					} catch (Exception e) {

					}

					if (existing == null) {
						store.addRecord(new byte[] { 0 }, 0, 1);
					}
				}
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(recordId, data, 0, data.length);
			}

			store.closeRecordStore();
			store = null;
		} catch (Exception e) {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
				e.printStackTrace();
			} catch (Exception closeError) {

				closeError.printStackTrace();
			}
		}

	}

	private static final byte[] loadRecord(String storeName, int recordId) {
		try {

			RecordStore store = RecordStore.openRecordStore(storeName, true);

			if (RecordStore.listRecordStores() == null
					&& store.getNumRecords() < recordId) {
				return null;
			}

			byte[] record = null;
			try {
				record = store.getRecord(recordId);
			} catch (Exception e) {

			}

			store.closeRecordStore();

			// Absent records and placeholder records both come back as null, so saved data must be
			// longer than one byte to be read back.
			if (record == null) {
				return null;
			}

			// a one-byte record is a placeholder
			if (record.length == 1) {
				return null;
			}

			return record;

		} catch (Exception e) {
			try {

				e.printStackTrace();
			} catch (Exception printError) {

				printError.printStackTrace();
			}
			return null;
		}
	}

	public static final void saveData(byte[] data, int index) {

		try {
			String storeName = "letFishFly_game";
			index++;

			saveRecord(data, storeName, index);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public static final byte[] loadData(int index) {

		try {
			String storeName = "letFishFly_game";
			index++;

			return loadRecord(storeName, index);
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}
}
