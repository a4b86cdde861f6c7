/*
 * Exercises the Room DAO for post drafts directly, without screens. It covers inserting, counting
 * per user, finding by user and time, replacing on a repeated time, and deleting by time. Each DAO
 * call returns an RxJava result that the test reads with blockingGet.
 */
package cc.zenrirex.redplay

import cc.zenrirex.database.AppDatabase
import cc.zenrirex.database.bean.PublishPostBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Drafts: saved per user in the app's Room database, found, counted and deleted by their time. */
@RunWith(RobolectricTestRunner::class)
class DraftsTest {
    /**
     * The DAO comes from the app database built on the Robolectric application.
     */
    private val drafts = AppDatabase.getDatabaseWithContext(RuntimeEnvironment.getApplication()).publishPostDao()

    private fun draft(uid: String, time: Long, title: String) = PublishPostBean().apply {
        this.uid = uid
        this.time = time
        this.value = title
        this.type = 1
    }

    @Test
    fun draftsAreKeptPerUserAndDeletedByTime() {
        drafts.insertArray(draft("1001", 1L, "first"), draft("1001", 2L, "second"), draft("1003", 3L, "other")).blockingGet()
        assertEquals(2, drafts.getLocalStatus("1001").blockingGet())
        assertEquals("second", drafts.findByUidAndTime("1001", 2L).blockingGet().value)

        // Saving again under the same time replaces the draft instead of adding one.
        drafts.insertArray(draft("1001", 2L, "second, edited")).blockingGet()
        assertEquals(2, drafts.getLocalStatus("1001").blockingGet())
        assertEquals("second, edited", drafts.findByUidAndTime("1001", 2L).blockingGet().value)

        // deleteByTime takes no user and returns the number of rows it removed. Time 1 matches
        // only the first draft, so user 1001 drops from 2 drafts to 1 and user 1003 keeps its 1.
        assertEquals(1, drafts.deleteByTime(1L).blockingGet())
        assertEquals(1, drafts.getLocalStatus("1001").blockingGet())
        assertEquals(1, drafts.getLocalStatus("1003").blockingGet())
    }
}
