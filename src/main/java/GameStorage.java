/*
 * Keeps the settings and one saved board in MIDP record stores. On first run the constructor
 * writes a default settings record, so that saveSettings can overwrite record 1 later;
 * loadSettings and saveSettings move the level and the three flags between that record and the
 * static GameCanvas fields. saveGrid, hasSavedGrid and loadGrid handle the board, score and level
 * in the second store. Each method opens and closes its store itself and swallows exceptions, so
 * on a failure the fields keep their previous values.
 */
import javax.microedition.rms.RecordStore;

/**
 * The "AlphaMania" store's record 1 holds level, sound, vibration and professional flags as bytes
 * 0 to 3. The "Grid" store's record 1 holds the board cells row by row, then seven score digits,
 * then the level.
 */
public class GameStorage
{
	GameCanvas game;

	/**
	 * Only the first four bytes are read back; the remaining bytes of the 15 stay zero.
	 */
	private static final int RECORD_SIZE = 15;

	public GameStorage(GameCanvas game)
	{
		this.game = game;

		RecordStore storeRMS = null;

		try
		{
			storeRMS = RecordStore.openRecordStore("AlphaMania", true);

			// Record IDs start at 1 in a new store, so the record added here becomes the record 1
			// that the other settings methods use.
			if (storeRMS.getNumRecords() < 1)
			{
				byte outputBuffer[] = new byte[RECORD_SIZE];

				int index = 0;

				outputBuffer[index++] = 0;

				outputBuffer[index++] = 1;

				outputBuffer[index++] = 1;

				outputBuffer[index++] = 0;

				outputBuffer[index++] = 1;

				GameCanvas.soundEnabled = true;

				GameCanvas.vibrationEnabled = true;

				GameCanvas.professionalMode = false;

				storeRMS.addRecord(outputBuffer, 0, outputBuffer.length);

				storeRMS.closeRecordStore();
			}

			else
				storeRMS.closeRecordStore();
		}

		catch (Exception e)
		{
			
		}
	}

	public boolean saveSettings()
	{
		RecordStore storeRMS = null;

		try
		{
			storeRMS = RecordStore.openRecordStore("AlphaMania", true);

			byte outputBuffer[] = new byte[RECORD_SIZE];

			int index = 0;

			// The level is stored as one signed byte, so it reads back unchanged only in the range
			// -128 to 127; for example 130 is read back as -126.
			outputBuffer[index++] = (byte) GameCanvas.level;

			if (GameCanvas.soundEnabled)
				outputBuffer[index++] = 1;

			else
				outputBuffer[index++] = 0;

			if (GameCanvas.vibrationEnabled)
				outputBuffer[index++] = 1;

			else
				outputBuffer[index++] = 0;

			if (GameCanvas.professionalMode)
				outputBuffer[index++] = 1;

			else
				outputBuffer[index++] = 0;

			// Record 1 must already exist, which the constructor ensures; if setRecord fails, the
			// stored values stay as they were.
			storeRMS.setRecord(1, outputBuffer, 0, outputBuffer.length);
		}

		catch (Throwable e)
		{
		}

		finally
		{
			try
			{
				if (storeRMS != null)
					storeRMS.closeRecordStore();
			}

			catch (Exception e)
			{
			}
		}

		return false;
	}

	public boolean loadSettings()
	{
		RecordStore storeRMS = null;

		try
		{
			storeRMS = RecordStore.openRecordStore("AlphaMania", true);

			byte inputBuffer[] = new byte[RECORD_SIZE];

			if (storeRMS.getNumRecords() >= 1)
			{
				storeRMS.getRecord(1, inputBuffer, 0);

				int index = 0;

				GameCanvas.level = inputBuffer[index++];

				// Any stored value other than 1 reads as off.
				if (inputBuffer[index++] == 1)
					GameCanvas.soundEnabled = true;

				else
					GameCanvas.soundEnabled = false;

				if (inputBuffer[index++] == 1)
					GameCanvas.vibrationEnabled = true;

				else
					GameCanvas.vibrationEnabled = false;

				if (inputBuffer[index++] == 1)
					GameCanvas.professionalMode = true;

				else
					GameCanvas.professionalMode = false;

				storeRMS.closeRecordStore();
			}

			else
				storeRMS.closeRecordStore();
		}

		catch (Exception e)
		{
		}

		return true;
	}

	public boolean saveGrid(int rows, int cols, byte[][] grid)
	{
		RecordStore storeRMS = null;

		try
		{
			storeRMS = RecordStore.openRecordStore("Grid", true);

			// The buffer always has room: rows*cols cells plus 8 bytes for score and level fit
			// within (rows+1)*(cols+1)+10; for an 8 by 8 board, 72 of the 91 bytes are used and
			// the rest stay zero.
			byte outputBuffer[] = new byte[((rows + 1) * (cols + 1)) + 10];

			int index = 0;

			for (int row = 0; row < rows; row++)
			{
				for (int col = 0; col < cols; col++)
				{
					outputBuffer[index++] = grid[row][col];
				}
			}

			// score is stored as seven decimal digits, least significant first
			int score = game.score;

			outputBuffer[index++] = (byte) (score % 10);

			// For a non-negative score this equals score / 10, dropping the digit just stored; for
			// 1234567 the seven bytes are 7, 6, 5, 4, 3, 2, 1. Digits above the seventh are lost:
			// 12345678 reads back as 2345678.
			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) (score % 10);

			score = (score - (score % 10)) / 10;

			outputBuffer[index++] = (byte) GameCanvas.level;

			// The first save adds record 1; later saves overwrite it, so only one board is ever
			// kept.
			if (storeRMS.getNumRecords() < 1)
				storeRMS.addRecord(outputBuffer, 0, outputBuffer.length);

			else
				storeRMS.setRecord(1, outputBuffer, 0, outputBuffer.length);

			// The finally block still closes the store after this return.
			return true;
		}

		catch (Throwable e)
		{
		}

		finally
		{
			try
			{
				if (storeRMS != null)
					storeRMS.closeRecordStore();
			}

			catch (Exception e2)
			{
			}
		}

		return false;
	}

	public boolean hasSavedGrid()
	{
		RecordStore storeRMS = null;

		try
		{
			// The store is opened with create set to true, so this call creates an empty store if
			// none exists, and it reports true only once saveGrid has written a record.
			storeRMS = RecordStore.openRecordStore("Grid", true);

			if (storeRMS.getNumRecords() >= 1)
				return true;

			else
				return false;
		}

		catch (Exception e)
		{
			return false;
		}

		finally
		{
			try
			{
				if (storeRMS != null)
					storeRMS.closeRecordStore();
			}

			catch (Exception e2)
			{
			}
		}
	}

	public boolean loadGrid(byte[][] grid)
	{
		RecordStore storeRMS = null;

		try
		{
			storeRMS = RecordStore.openRecordStore("Grid", true);

			// The buffer is sized from the current board, which must have the same rows and cols
			// as when saveGrid ran; under MIDP, getRecord throws if the record does not fit, and
			// the catch then makes this return false.
			byte inputBuffer[] = new byte[((game.board.rows + 1) * (game.board.cols + 1)) + 10];

			int index = 0;

			if (storeRMS.getNumRecords() < 1)
			{
				return false;
			}

			else
			{
				storeRMS.getRecord(1, inputBuffer, 0);

				int rows = game.board.rows;

				int cols = game.board.cols;

				for (int row = 0; row < rows; row++)
				{
					for (int col = 0; col < cols; col++)
					{
						grid[row][col] = inputBuffer[index++];
					}
				}

				// This rebuilds the score from the seven low-first digits; for the bytes 7, 6, 5,
				// 4, 3, 2, 1 it gives 7 + 60 + 500 + 4000 + 30000 + 200000 + 1000000 = 1234567.
				int score = 0;

				score += inputBuffer[index++];

				score += inputBuffer[index++] * 10;

				score += inputBuffer[index++] * 100;

				score += inputBuffer[index++] * 1000;

				score += inputBuffer[index++] * 10000;

				score += inputBuffer[index++] * 100000;

				score += inputBuffer[index++] * 1000000;

				game.score = score;

				GameCanvas.level = inputBuffer[index++];
			}

			// Cells, score and level are all overwritten here; when no record exists the method
			// returns false earlier and leaves the grid untouched.
			return true;
		}

		catch (Exception e)
		{
		}

		finally
		{
			try
			{
				if (storeRMS != null)
					storeRMS.closeRecordStore();
			}

			catch (Exception e2)
			{
			}
		}

		return false;
	}
}
