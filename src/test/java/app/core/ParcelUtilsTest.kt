/*
 * Checks the SafeParcel creators for work requests and location availability. It also checks
 * ParcelUtils helpers that read a parcelable, require a parcel to be fully read, and write an
 * interface as its binder. safeParcel writes an object header, lets the test add fields with
 * SafeParcelWriter, then closes the header so it records the object's length. It rewinds the
 * parcel so a creator reads from the start.
 */
package app.core

import android.os.BadParcelableException
import android.os.Binder
import android.os.Parcel
import android.os.WorkSource
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter as W
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelUtilsTest {
    /** A SafeParcel object written by [fields], ready to read. */
    private fun safeParcel(fields: (Parcel) -> Unit) = Parcel.obtain().apply {
        val start = W.beginObjectHeader(this)
        fields(this)
        W.finishObjectHeader(this, start)
        setDataPosition(0)
    }

    @Test fun eachCreatorReadsItsFieldsInAnyOrderSkipsUnknownOnesAndKeepsDefaults() {
        // Fields arrive out of order and id 99 is unknown. The creator reads by field id, skips 99
        // and leaves unwritten fields at their defaults, so granularity stays 0 and
        // maxWaitTimeMillis stays Long.MAX_VALUE.
        val work = WorkSourceCreator().createFromParcel(safeParcel {
            W.writeBoolean(it, 5, true); W.writeInt(it, 3, 100); W.writeLong(it, 99, 7); W.writeLong(it, 1, 2000)
        }) as WorkRequest
        assertEquals(listOf<Any>(2000L, 0, 100, Long.MAX_VALUE, true, WorkSource()),
            listOf(work.minIntervalMillis, work.granularity, work.priority, work.maxWaitTimeMillis, work.waitForAccurateLocation, work.workSource))
        val entry = LocationStatusEntry(1, 2, 3, 4)
        // Field 77 is unknown and skipped. Field 4 sets availabilityStatus to 3, and the unwritten
        // fields come back as 1, 1 and 0.
        val availability = LocationAvailabilityCreator().createFromParcel(safeParcel {
            W.writeBoolean(it, 6, true); W.writeTypedArray(it, 5, arrayOf(entry), 0, false); W.writeInt(it, 77, 1); W.writeInt(it, 4, 3)
        }) as LocationAvailability
        assertEquals(listOf<Any>(3, 1, 1, 0L), listOf(availability.availabilityStatus, availability.firstStatus, availability.secondStatus, availability.elapsedTime))
        val read = availability.statusEntries.single()
        assertEquals(listOf<Any>(1, 2, 3L, 4L), listOf(read.wifiStatus, read.cellStatus, read.systemTimeMillis, read.elapsedTimeNanos))
    }

    @Test fun aParcelWithBytesLeftOverIsRefused() {
        val parcel = Parcel.obtain().apply { writeInt(0); writeInt(1); writeStringList(listOf("s")); writeTypedList(listOf(TypedItem("t"))); writeInt(9); setDataPosition(0) }
        // The leading 0 makes the first read answer null; the 1 after it marks a present object
        // for the second read, which takes both lists.
        assertNull(ParcelUtils.readParcelable(parcel, StringAndTypedListParcel.CREATOR))
        val lists = ParcelUtils.readParcelable(parcel, StringAndTypedListParcel.CREATOR) as StringAndTypedListParcel
        assertEquals(listOf("s", "t"), listOf(lists.stringList.single(), (lists.typedList.single() as TypedItem).value))
        // The trailing int 9, four bytes, is still unread, so the check throws. After readInt
        // consumes it, the same check passes.
        val error = assertThrows(BadParcelableException::class.java) { ParcelUtils.enforceAllDataRead(parcel) }
        assertEquals("Parcel data not fully consumed, unread size: 4", error.message)
        parcel.readInt()
        ParcelUtils.enforceAllDataRead(parcel)
    }

    @Test fun anInterfaceIsWrittenAsItsBinder() {
        val binder = Binder()
        val parcel = Parcel.obtain()
        // The stub is written as its binder, and a null interface as a null binder.
        ParcelUtils.writeInterface(parcel, DeviceOrientationListenerStub(binder))
        ParcelUtils.writeInterface(parcel, null)
        parcel.setDataPosition(0)
        assertSame(binder, parcel.readStrongBinder())
        assertNull(parcel.readStrongBinder())
    }
}
