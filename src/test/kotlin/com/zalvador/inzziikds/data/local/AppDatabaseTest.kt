/*
 * Drives the Room database that RoomModule builds through the app's own repositories. The tests
 * cover migration from schemas 21 and 6, ticket equality, the paged queries behind the pages, the
 * one-row-per-ticket done and extra tables, and print job statuses. One `now`, taken when the test
 * is constructed, anchors every date that `at` builds, so the expected orders do not depend on how
 * long a test runs. The database is closed after each test.
 */
package com.zalvador.inzziikds.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.paging.PagingSource
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.models.DoneTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.di.MIGRATION_6_7
import com.zalvador.inzziikds.di.RoomModule
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A var, because the migration test closes the database and opens it again.
     */
    private var db: AppDatabase = RoomModule.provideRoom(context)
    private val now = Clock.System.now()

    /**
     * Gives now plus the given minutes as a local date-time in the system zone. With at(-30 + id),
     * ticket 1 is dated 29 minutes ago and ticket 8 is dated 22 minutes ago, so date order follows
     * id.
     */
    private fun at(minutesFromNow: Int) = (now + minutesFromNow.minutes).toLocalDateTime(TimeZone.currentSystemDefault())

    /**
     * Built again on every call over the current db, so the repository follows the database after
     * it is reopened.
     */
    private fun tickets() = KitchenPrintJobRepository(
        RoomModule.provideKitchenTicketsDao(db), RoomModule.provideExtraKitchenTicketsDao(db),
        RoomModule.provideKitchenItemsDao(db), RoomModule.provideDoneTicketsDao(db)
    )

    /**
     * Loads a first page of up to 20 with no key. The cast fails the test if the load returns an
     * error or an invalid result instead of a page.
     */
    private suspend fun ids(source: PagingSource<Int, KitchenTicketEntity>) =
        (source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data.map { it.id }

    @After
    fun close() = db.close()

    @Test
    fun freshDatabaseOpensAndAVersion21DatabaseMigratesThroughRoomsSchemaCheck() = runBlocking {
        assertTrue(tickets().insertItem(KitchenTicketEntity(id = 1, transactionNumber = 11)))
        db.close()
        // Turn the file back into the version 21 schema, which lacks MoveNote and IsItemsMovedTicket.
        SQLiteDatabase.openDatabase(context.getDatabasePath("inzziikds_database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("ALTER TABLE KitchenTicket DROP COLUMN MoveNote")
            it.execSQL("ALTER TABLE KitchenTicket DROP COLUMN IsItemsMovedTicket")
            // Setting user_version to 21 makes Room see a version 21 file on the next open and
            // migrate from there.
            it.version = 21
        }
        db = RoomModule.provideRoom(context)
        // Room runs MIGRATION_21_22, then checks the tables against AppDatabase_Impl's expectations.
        assertEquals(11L, tickets().getKitchenTicketEntityById(1)?.transactionNumber)
        // The new columns can be written and read back after the migration.
        assertTrue(tickets().insertItem(KitchenTicketEntity(id = 2, moveNote = "moved", isItemsMovedTicket = true)))
        assertEquals(true, tickets().getKitchenTicketEntityById(2)?.isItemsMovedTicket)
    }

    @Test
    fun aVersion6DatabaseWithTicketsTakesTheLocalStatusColumn() {
        // A helper with no name is an in-memory database at version 6 holding only the Id column,
        // so MIGRATION_6_7 meets a bare table that Room does not manage.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(null).callback(object : SupportSQLiteOpenHelper.Callback(6) {
                override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE KitchenTicket (Id INTEGER PRIMARY KEY NOT NULL)")
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        )
        helper.writableDatabase.run {
            execSQL("INSERT INTO KitchenTicket (Id) VALUES (1)")
            MIGRATION_6_7.migrate(this)
            // The row that existed before the migration reads LocalStatus 0.
            query("SELECT LocalStatus FROM KitchenTicket").use { assertTrue(it.moveToFirst()); assertEquals(0, it.getInt(0)) }
        }
        helper.close()
    }

    @Test
    fun ticketsEqualOnTheComparedFieldsHashAlike() {
        val ticket = KitchenTicketEntity(id = 1, transactionNumber = 11, numberOfGuests = 2)
        val sameTicketMoreGuests = ticket.copy(numberOfGuests = 4)
        // numberOfGuests is left out of equality. The hash must agree too, or the set would keep
        // two entries.
        assertEquals(ticket, sameTicketMoreGuests)
        assertEquals(1, hashSetOf(ticket, sameTicketMoreGuests).size)
    }

    @Test
    fun ticketsWithLinesComeBackThroughThePagedQueriesOfThePages() = runBlocking {
        val repo = tickets()
        fun ticket(id: Long, status: KitchenTicketStatus) =
            KitchenTicketEntity(id = id, transactionNumber = 100 + id, status = status, date = at(-30 + id.toInt()))
        // Ticket 7's delay runs 10 minutes into the future, and ticket 8's ended a minute ago.
        // Tickets 3 to 6 are given Ready, ReadyToBeTaken and Taken, which are outside the
        // requested statuses.
        assertTrue(repo.insertItems(listOf(
            ticket(1, KitchenTicketStatus.Preparing).copy(estimatedDeliveryDateTime = at(5)),
            ticket(2, KitchenTicketStatus.Pending),
            ticket(3, KitchenTicketStatus.Ready).copy(doneDateTime = at(-2)),
            ticket(4, KitchenTicketStatus.ReadyToBeTaken).copy(doneDateTime = at(-1)),
            ticket(5, KitchenTicketStatus.Taken).copy(takenDateTime = at(-3)),
            ticket(6, KitchenTicketStatus.Taken).copy(takenDateTime = at(-1)),
            ticket(7, KitchenTicketStatus.Preparing).copy(delayedUntil = at(10)),
            ticket(8, KitchenTicketStatus.Preparing).copy(delayedUntil = at(-1)),
        )))
        // kps is stored as the text "[1]", and toKitchenItem turns it into the list [1]. Fries has
        // no kps.
        assertTrue(repo.insertLines(listOf(
            KitchenItemEntity(kitchenTicketId = 1, lineNumber = 1, dataName = "Burger", quantity = 2f, kps = "[1]"),
            KitchenItemEntity(kitchenTicketId = 1, lineNumber = 2, dataName = "Fries", quantity = 1f),
        )))

        // Orders page: statuses 0-2 not (or no longer) delayed, tickets due within the window first, then the rest by date.
        val active = repo.getPagedItemsByPickupTimeAndStatus(
            intArrayOf(0, 1, 2), (now + 20.minutes).toEpochMilliseconds(), now.toEpochMilliseconds()
        )
        // Ticket 1 is due in 5 minutes, inside the 20-minute window, so it comes first. Tickets 2
        // and 8 follow by date, and 2 is the older. Ticket 7 stays out while its delay lasts.
        assertEquals(listOf(1L, 2L, 8L), ids(active))
        assertEquals(listOf("Burger", "Fries"), repo.getDetails(1).map { it.dataName })
        assertEquals(listOf(1), repo.getDetails(1).first().toKitchenItem().kps)
        // The done page runs by doneDateTime, newest first: ticket 4 at −1 minute, then ticket 3
        // at −2. The taken page likewise gives 6 (−1) before 5 (−3).
        assertEquals(listOf(4L, 3L), ids(repo.getPagedDoneItemsInDescendingOrderOfDoneDateTime()))
        assertEquals(listOf(6L, 5L), ids(repo.getPagedTakenItemsInDescendingOrderOfTakenDateTime()))
        // The flow gives every delayed ticket, whether or not its delay is over, while
        // getDelayedKitchenTickets gives only ticket 8.
        assertEquals(setOf(7L, 8L), repo.getDelayedKitchenTicketsFlow().first().map { it.id }.toSet())
        // The 60 s sweep reactivates what getDelayedKitchenTickets returns: only delays that have run out.
        assertEquals(listOf(8L), withContext(Dispatchers.IO) { repo.getDelayedKitchenTickets() }.map { it.id })

        // A status change invalidates the shown page (asynchronously in Room 2.8), and the ticket moves on.
        assertTrue(repo.updateKitchenTicketStatus(1, KitchenTicketStatus.Ready.value))
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s. refreshVersionsSync makes the tracker check the tables now, and
        // idling the main looper runs what it posted there.
        while (!active.invalid && System.currentTimeMillis() < deadline) {
            db.invalidationTracker.refreshVersionsSync()
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
        assertTrue(active.invalid)
        // Once Ready, ticket 1 is expected on the done page after 4 and 3.
        assertEquals(listOf(4L, 3L, 1L), ids(repo.getPagedDoneItemsInDescendingOrderOfDoneDateTime()))
        // Deleting a ticket takes its lines with it.
        assertTrue(repo.deleteOneJob(1))
        assertEquals(emptyList<KitchenItemEntity>(), repo.getDetails(1))
    }

    @Test
    fun doneAndExtraTicketRowsAreKeptOnePerTicket() = runBlocking {
        val repo = tickets()
        assertTrue(repo.insertDoneTicket(DoneTicketEntity(kitchenTicketId = 1, doneDateTime = 10)))
        // A second row for ticket 1 replaces the first, so only doneDateTime 20 is left.
        assertTrue(repo.insertDoneTicket(DoneTicketEntity(kitchenTicketId = 1, doneDateTime = 20)))
        assertTrue(repo.insertDoneTicket(DoneTicketEntity(kitchenTicketId = 2, doneDateTime = 30)))
        assertEquals(listOf(20L), repo.getDoneTicket(1).map { it.doneDateTime })
        assertTrue(repo.deleteDoneTicketWithId(1))
        assertEquals(listOf(2L), repo.getAllDoneTickets().map { it.kitchenTicketId })

        // Extra-ticket rows are keyed by transaction number, here 501 and 502, not by ticket id.
        repo.insertItems(listOf(KitchenTicketEntity(id = 1, transactionNumber = 501), KitchenTicketEntity(id = 2, transactionNumber = 502)))
        assertTrue(repo.setTicketPriority(501, 2))
        assertTrue(repo.setTicketPriority(502, 1))
        // Setting 501 again overwrites its priority to 3 rather than adding a row.
        assertTrue(repo.setTicketPriority(501, 3))
        assertEquals(mapOf(501L to 3L, 502L to 1L), repo.getAllExtraTickets().associate { it.transactionNumber to it.priority })
        // Resetting one ticket keeps its row with priority 0, while resetTicketsOrder removes
        // every row.
        assertTrue(repo.resetTicketOrder(501))
        assertEquals(0L, repo.getAllExtraTickets().single { it.transactionNumber == 501L }.priority)
        assertTrue(repo.resetTicketsOrder())
        assertEquals(emptyList<Any>(), repo.getAllExtraTickets())
    }

    @Test
    fun printJobStatusChangesAreSeenByTheRequestedQuery() = runBlocking {
        val printJobs = PrintJobRepository(RoomModule.providePrintJobDao(db))
        assertTrue(printJobs.insertPrintJob(PrintJobEntity(ticketId = 7, kpTicket = "{}")))
        val id = printJobs.getPrintJobByTicketId(7)!!.id
        // A new print job is not in the requested state. It enters that query on request and
        // leaves it once completed.
        assertEquals(emptyList<Any>(), printJobs.getPrintJobsWithStatusRequested())
        assertTrue(printJobs.setPrintJobStatusOnPrintOnDoneRequested(id))
        assertEquals(listOf(id), printJobs.getPrintJobsWithStatusRequested().map { it.id })
        assertTrue(printJobs.setPrintJobStatusOnPrintOnDoneCompleted(id))
        assertEquals(emptyList<Any>(), printJobs.getPrintJobsWithStatusRequested())
    }
}
