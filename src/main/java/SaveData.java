/*
 * Opens five MIDP record stores and stores small game values in them. The misc, level and
 * total-banana stores hold decimal text. Their add methods append a record, and their read methods
 * parse every record in id order and return the last value parsed. The score and banana stores
 * hold one 4-byte int per record. addScores and addBananas create those records, and the read
 * methods fetch them by index at id index + 1. Each failure is swallowed, including on a store
 * that failed to open and stays null. A read then returns whatever value is cached.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {
    /**
     * Cached results, starting at 0. A failed read returns whatever the field held before.
     */
    private int score;
    private int banana;
    private int lastValue;
    private int totalBanana;
    public RecordStore levelStore = null;
    public RecordStore totalBananaStore = null;
    public RecordStore scoreStore = null;
    public RecordStore bananaStore = null;
    private RecordStore miscStore = null;

    public SaveData() {
        try {
            this.miscStore = RecordStore.openRecordStore("Ganu", true);
        } catch (Exception ignored) {
        }
        try {
            this.levelStore = RecordStore.openRecordStore("Level", true);
        } catch (Exception ignored) {
        }
        try {
            this.scoreStore = RecordStore.openRecordStore("Score", true);
        } catch (Exception ignored) {
        }
        try {
            this.bananaStore = RecordStore.openRecordStore("Banana", true);
        } catch (Exception ignored) {
        }
        try {
            this.totalBananaStore = RecordStore.openRecordStore("TotalBanana", true);
        } catch (Exception ignored) {
        }
    }

    public final synchronized void addMisc(String value) {
        byte[] bytes = value.getBytes();
        try {
            this.miscStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception ignored) {
        }
    }

    public final int readMisc() {
        try {
            // The buffer starts at 5 bytes and grows to fit a larger record. A 6-byte text such as
            // "123456" gets a new 6-byte buffer.
            byte[] bytes = new byte[5];
            for (int id = 1; id <= this.miscStore.getNumRecords(); id++) {
                if (this.miscStore.getRecordSize(id) > bytes.length) {
                    bytes = new byte[this.miscStore.getRecordSize(id)];
                }
                int len = this.miscStore.getRecord(id, bytes, 0);
                // Text that is not a number throws, which ends the loop and leaves lastValue at
                // the last good value.
                this.lastValue = Integer.parseInt(new String(bytes, 0, len));
            }
        } catch (Exception ignored) {
        }
        return this.lastValue;
    }

    public final synchronized void addLevel(String value) {
        byte[] bytes = value.getBytes();
        try {
            this.levelStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception ignored) {
        }
    }

    public final int readLevel() {
        try {
            byte[] bytes = new byte[5];
            for (int id = 1; id <= this.levelStore.getNumRecords(); id++) {
                if (this.levelStore.getRecordSize(id) > bytes.length) {
                    bytes = new byte[this.levelStore.getRecordSize(id)];
                }
                int len = this.levelStore.getRecord(id, bytes, 0);
                // readLevel shares lastValue with readMisc, so a failed or empty readLevel returns
                // whatever readMisc last produced.
                this.lastValue = Integer.parseInt(new String(bytes, 0, len));
            }
        } catch (Exception ignored) {
        }
        return this.lastValue;
    }

    public final synchronized void addTotalBanana(String value) {
        byte[] bytes = value.getBytes();
        try {
            this.totalBananaStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception ignored) {
        }
    }

    public final int readTotalBanana() {
        try {
            byte[] bytes = new byte[5];
            for (int id = 1; id <= this.totalBananaStore.getNumRecords(); id++) {
                if (this.totalBananaStore.getRecordSize(id) > bytes.length) {
                    bytes = new byte[this.totalBananaStore.getRecordSize(id)];
                }
                int len = this.totalBananaStore.getRecord(id, bytes, 0);
                // Unlike the other text reads, this one caches into its own totalBanana field.
                this.totalBanana = Integer.parseInt(new String(bytes, 0, len));
            }
        } catch (Exception ignored) {
        }
        return this.totalBanana;
    }

    /**
     * Each int becomes its own 4-byte record, so values[i] lands at record id i+1 because ids start
     * at 1. The reset keeps each record to one int. A second call appends after the existing
     * records.
     */
    public final void addScores(int[] values) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
                out.flush();
                byte[] bytes = stream.toByteArray();
                this.scoreStore.addRecord(bytes, 0, bytes.length);
                stream.reset();
            }
            stream.close();
            out.close();
        } catch (Exception ignored) {
        }
    }

    public final int readScore(int index) {
        try {
            byte[] buffer = new byte[60];
            ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
            DataInputStream in = new DataInputStream(stream);
            // Index 0 maps to record id 1, the id addScores gives values[0]. Only the first 4
            // bytes of the record are decoded.
            this.scoreStore.getRecord(index + 1, buffer, 0);
            this.score = in.readInt();
            stream.reset();
            stream.close();
            in.close();
        } catch (Exception ignored) {
        }
        return this.score;
    }

    /**
     * Uses the same one-int-per-record layout as addScores. Player2 later overwrites the record
     * for level L at id L, which readBanana(L - 1) reads.
     */
    public final void addBananas(int[] values) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
                out.flush();
                byte[] bytes = stream.toByteArray();
                this.bananaStore.addRecord(bytes, 0, bytes.length);
                stream.reset();
            }
            stream.close();
            out.close();
        } catch (Exception ignored) {
        }
    }

    public final int readBanana(int index) {
        try {
            byte[] buffer = new byte[60];
            ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
            DataInputStream in = new DataInputStream(stream);
            // Ids are offset by one, so readBanana(0) reads record 1.
            this.bananaStore.getRecord(index + 1, buffer, 0);
            this.banana = in.readInt();
            stream.reset();
            stream.close();
            in.close();
        } catch (Exception ignored) {
        }
        return this.banana;
    }
}
