/*
 * Holds one scanned code with its count, times, optional second code, allow-other flag, check
 * codes, two optional scan rules and a name, and lets it pass through a Parcel. The write and read
 * sides must handle fields in the same order, and each nullable Boolean or rule is preceded by a
 * 0/1 presence marker.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable
import com.taldeto.code.db.model.ScanRule

data class AccurateItem(
    var code: String,
    var count: Int = 1,
    var times: Int = 0,
    var code2: String? = null,
    var allowOther: Boolean? = false,
    var checkCodes: List<String>? = null,
    var rule: ScanRule? = null,
    var rule2: ScanRule? = null,
    var name: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code)
            writeInt(count)
            writeInt(times)
            writeString(code2)
            // Nullable Boolean becomes a marker plus a value: null writes 0; true writes 1,1;
            // false writes 1,0.
            if (allowOther == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (allowOther!!) 1 else 0)
            }
            writeStringList(checkCodes)
            // A present rule is written inline right after its marker, so the reader checks the
            // marker before handing the parcel to ScanRule.CREATOR.
            if (rule == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rule!!.writeToParcel(dest, flags)
            }
            if (rule2 == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rule2!!.writeToParcel(dest, flags)
            }
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<AccurateItem> {
        override fun createFromParcel(parcel: Parcel): AccurateItem {
            // Arguments are read in exactly the write order; a mismatch would shift every later
            // field.
            return AccurateItem(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else ScanRule.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ScanRule.CREATOR.createFromParcel(parcel),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<AccurateItem?> {
            return arrayOfNulls(size)
        }
    }
}
