/*
 * Wraps a total with a list of scan entries and makes both Parcelable. The list goes out as its
 * size followed by each entry, and is read back in that same order; total is stored separately and
 * need not match the list length.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class TtFlowScanData(
    var total: Int,
    var list: List<TtFlowScanDto>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(total)
        // The size comes before the entries so createFromParcel knows how many to read; for
        // example, three entries write 3 and then three records.
        out.writeInt(list.size)
        list.forEach {
            it.writeToParcel(out, flags)
        }
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when unparceling.
     */
    companion object CREATOR: Parcelable.Creator<TtFlowScanData> {
        override fun createFromParcel(parcel: Parcel): TtFlowScanData {
            val total = parcel.readInt()
            val size = parcel.readInt()
            val list = ArrayList<TtFlowScanDto>(size)
            repeat(size) {
                list.add(TtFlowScanDto.CREATOR.createFromParcel(parcel))
            }
            return TtFlowScanData(total, list)
        }

        override fun newArray(size: Int): Array<TtFlowScanData?> {
            return arrayOfNulls<TtFlowScanData?>(size)
        }
    }
}
