package com.evdavan.control.sleepdb

import com.evdavan.aio.App
import com.evdavan.aio.bean.HeartRateEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Heart-rate readings are kept in BiologyDb, listed oldest first, and a retried one is deleted. */
@RunWith(RobolectricTestRunner::class)
class BiologyDbTest {
    @Test
    fun readingsAreStoredListedAndDeleted() {
        val dao = BiologyDb.getInstance(App.application).heartRateDao()
        val first = HeartRateEntity(bmp = 62, measureTime = 1_000L, measureDate = "2026-12-14")
        first.id = dao.insert(first)
        val second = HeartRateEntity(bmp = 71, measureTime = 2_000L, measureDate = "2026-12-14", heartState = 1)
        second.id = dao.insert(second)

        assertEquals(listOf(62, 71), dao.getAll().map { it.bmp })
        dao.delete(second)
        assertEquals(listOf(first), dao.getAll())
    }
}
