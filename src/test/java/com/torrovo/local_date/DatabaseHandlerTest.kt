/*
 * Drives DatabaseHandler against the Robolectric application's SQLite database in a single
 * scenario: two adds, a lookup and a quantity update of the first line, existence checks, a
 * read-back of all rows, then a delete. The asserted counts show that recordsCount totals
 * quantities rather than rows.
 */
package com.torrovo.local_date

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The guest cart: rows kept in SQLite until the guest signs in. */
@RunWith(RobolectricTestRunner::class)
class DatabaseHandlerTest {
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    /**
     * Only the product, color, size and quantity vary; the remaining fields are fixed values the
     * read-back checks.
     */
    private fun item(productId: String, colorId: String, sizeId: String, qty: String) =
        Contact("Dress $productId", "M", "1200", qty, "Red", productId, "https://img/$productId.png",
            colorId, sizeId, "5", "1500", "20", "12")

    @Test
    fun guestCartAddsChangesAndCountsItems() {
        db.addContact(item("11", "4", "7", "2"))
        db.addContact(item("12", "5", "8", "1"))
        // 2 units plus 1 unit gives 3.
        assertEquals(3, db.recordsCount)

        // getAllContacts2 answers "rowId:qty" for a product, color and size triple.
        val (rowId, qty) = db.getAllContacts2("11", "4", "7").split(":")
        assertEquals("2", qty)
        db.updateColorSize(rowId, "4", "7", "3", "5")
        // After the first line's quantity becomes "3", the total is 3 + 1 = 4.
        assertEquals(4, db.recordsCount)
        // isExist answers "false" for a product id that is stored and "true" for one that is not.
        assertEquals("false", db.isExist(11))
        assertEquals("true", db.isExist(99))

        val rows = db.allContacts
        // Rows come back in insertion order.
        assertEquals(listOf("Dress 11", "Dress 12"), rows.map { it._name })
        assertEquals("1500", rows[0].orginal_price)
        assertEquals("12", rows[1].luluPoints)

        db.deleteTitle(rowId.toInt())
        // Deleting the first line by its row id leaves only product 12's single unit.
        assertEquals(1, db.recordsCount)
    }
}
