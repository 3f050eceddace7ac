/*
 * Persists game settings and a saved board in two MIDP record stores, moving values between them
 * and the static fields of GameCanvas and the score and board of the held canvas. Settings are one
 * fixed 15-byte record laid out as level, sound, vibration and professional-mode bytes. The grid
 * store holds one record of board cells, then seven score digits, then the level. The constructor
 * seeds the settings store, so saveSettings can later overwrite record 1. Every method opens its
 * store afresh on each call, and failures are caught inside the methods rather than thrown.
 */
import javax.microedition.rms.RecordStore;

public class GameStore {
	GameCanvas game;
	/**
	 * Length of the settings record; loadSettings reads back only its first four bytes.
	 */
	private static final int recordSize = 15;

	public GameStore(GameCanvas g) {
		game = g;
		RecordStore recordStore = null;
		try {
			// Passing true creates the store if it is missing; record IDs in a new store start at
			// 1, which is the ID the other methods use.
			recordStore = RecordStore.openRecordStore("AlphaMania", true);
			if (recordStore.getNumRecords() < 1) {
				byte[] settingsRecord = new byte[recordSize];
				int i = 0;
				// Byte order matches loadSettings: level, then sound, vibration and professional
				// flags; unset bytes stay zero.
				settingsRecord[i++] = 0;

				settingsRecord[i++] = 1;
				settingsRecord[i++] = 1;

				settingsRecord[i++] = 0;
				settingsRecord[i++] = 1;

				GameCanvas.soundEnabled = true;
				GameCanvas.vibrationEnabled = true;
				GameCanvas.professionalMode = false;

				recordStore.addRecord(settingsRecord, 0,
						settingsRecord.length);

				recordStore.closeRecordStore();
			} else {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public boolean saveSettings() {
		RecordStore recordStore = null;
		try {

			recordStore = RecordStore.openRecordStore("AlphaMania", true);

			byte[] record = new byte[recordSize];
			int i = 0;
			// The cast keeps only the low eight bits, so levels outside -128..127 do not
			// round-trip.
			record[i++] = (byte) GameCanvas.level;

			if (GameCanvas.soundEnabled)
				record[i++] = 1;
			else
				record[i++] = 0;

			if (GameCanvas.vibrationEnabled)
				record[i++] = 1;
			else
				record[i++] = 0;

			if (GameCanvas.professionalMode)
				record[i++] = 1;
			else
				record[i++] = 0;

			// Overwrites record 1 instead of adding, so the store keeps a single settings record.
			recordStore.setRecord(1, record, 0, record.length);
		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

		return false;
	}

	public boolean loadSettings() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("AlphaMania", true);
			byte[] record = new byte[recordSize];
			if (recordStore.getNumRecords() >= 1) {
				// The 15-byte buffer must fit the stored record, otherwise getRecord throws and
				// the statics keep their current values.
				recordStore.getRecord(1, record, 0);
				int i = 0;

				GameCanvas.level = record[i++];
				if (record[i++] == 1)
					GameCanvas.soundEnabled = true;
				else
					GameCanvas.soundEnabled = false;
				if (record[i++] == 1)
					GameCanvas.vibrationEnabled = true;
				else
					GameCanvas.vibrationEnabled = false;
				if (record[i++] == 1)
					GameCanvas.professionalMode = true;
				else
					GameCanvas.professionalMode = false;

				recordStore.closeRecordStore();
			} else {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
		}

		return true;
	}

	public boolean saveGrid(int x, int y, byte[][] array) {
		RecordStore recordStore = null;
		try {

			recordStore = RecordStore.openRecordStore("Grid", true);

			// Room for x*y cells plus the eight trailing bytes; for an 8x8 board this is 81+10=91
			// bytes, of which 72 are used.
			byte[] record = new byte[(x + 1) * (y + 1) + 10];
			int i = 0;
			// Cells are written row by row, so cell [i1][i2] lands at index i1*y+i2.
			for (int i1 = 0; i1 < x; i1++) {
				for (int i2 = 0; i2 < y; i2++) {
					record[i++] = array[i1][i2];
				}
			}
			int score = game.score;

			// score is stored as seven decimal digits, least significant first
			record[i++] = (byte) (score % 10);
			// For a score of 4321 the digit bytes are 1,2,3,4,0,0,0; digits above the seventh are
			// dropped.
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;
			record[i++] = (byte) (score % 10);
			score = (score - score % 10) / 10;

			record[i++] = (byte) GameCanvas.level;

			// The first save adds record 1, and later saves overwrite it.
			if (recordStore.getNumRecords() < 1) {
				recordStore.addRecord(record, 0, record.length);
			} else
				recordStore.setRecord(1, record, 0, record.length);
			return true;
		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

		return false;
	}

	public boolean hasGrid() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("Grid", true);
			if (recordStore.getNumRecords() >= 1) {
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	public boolean loadGrid(byte[][] array) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("Grid", true);
			// The board size comes from game.board, so it must match the x and y given to
			// saveGrid.
			byte[] record = new byte[(game.board.rows + 1)
					* (game.board.cols + 1) + 10];
			int i = 0;
			if (recordStore.getNumRecords() >= 1) {
				recordStore.getRecord(1, record, 0);
				int x = game.board.rows;
				int y = game.board.cols;
				for (int i1 = 0; i1 < x; i1++) {
					for (int i2 = 0; i2 < y; i2++) {
						array[i1][i2] = record[i++];
					}
				}
				// Java evaluates operands left to right, so the digits are read in stored order:
				// 1+2*10+3*100+4*1000 = 4321.
				int score =0+record[i++]+record[i++]*10+record[i++]*100+record[i++]*1000+record[i++]*10000+record[i++]*100000+record[i++]*1000000;

				game.score = score;
				// The level byte follows directly after the seven score digits.
				GameCanvas.level = record[i++];
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

	}
}
