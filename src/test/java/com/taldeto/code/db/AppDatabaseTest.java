/*
 * Opens a fresh in-memory Room database for each test and drives one ScanNote through ScanNoteDao:
 * insert, lookups, a flag update, a delete and a purge. allowMainThreadQueries lets the DAO's
 * plain methods run on the test thread. insert and the list query return RxJava types, which are
 * read with blocking calls.
 */
package com.taldeto.code.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.taldeto.code.db.dao.ScanNoteDao;
import com.taldeto.code.db.model.ScanNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The app's Room database keeps a scan note the way the scan screens save and read it. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void scanNoteRoundTripsThroughItsDao() {
        ScanNoteDao dao = db.scanNoteDao();
        long now = System.currentTimeMillis();
        // Both time fields are set to now, so the window of one second on each side passed to
        // countByTime below contains the note.
        ScanNote note = new ScanNote("n-1", "Shelf A", "first count", "u-7", now, now, true, "", 0, false, 0L, 0L, 0);

        List<Long> ids = dao.insert(note).blockingGet();
        assertEquals(1, ids.size());

        ScanNote back = dao.getByUuid("n-1");
        assertEquals("Shelf A", back.getName());
        assertEquals("u-7", back.getUserId());
        // The stored note carries the id that insert returned.
        assertEquals((long) ids.get(0), back.getId());
        assertEquals(1, dao.countByTime("u-7", now - 1000, now + 1000));
        List<ScanNote> listed = dao.getByUserIdAndInput("u-7", true).blockingFirst();
        // The note built here equals the one read back, so every field survives the round trip.
        assertEquals(Collections.singletonList(note), listed);

        dao.updateServiceFlags(Collections.singletonList("n-1"), true, now + 1);
        assertTrue(dao.getByUuid("n-1").getUpload());

        // After deleteByUuid, getByUuid no longer finds the note, but getDeletedAll still lists it
        // until clearOutData runs with a later time.
        dao.deleteByUuid("n-1", now + 2);
        assertNull(dao.getByUuid("n-1"));
        assertEquals(1, dao.getDeletedAll().size());
        dao.clearOutData(now + 3);
        assertEquals(0, dao.getDeletedAll().size());
    }
}
