/*
 * Holds the settings for one scan session as mutable properties and passes them between Android
 * components through a Parcel. writeToParcel writes every property in a fixed order, storing each
 * boolean as 1 or 0 and the optional rule list as a presence flag, a count and then each rule.
 * CREATOR.createFromParcel reads that same order back and rebuilds the object through the
 * constructor. Any property that is added, removed or reordered must change in both methods
 * together, or every later field is read from the wrong position.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable
import com.taldeto.code.db.model.ScanRule

data class ScanConfig(
    var scanId: String? = null,
    var type: String = "普通扫码",
    var rules: List<ScanRule>? = null,
    var gapTime: Int = 300,
    var continueScan: Boolean = false,
    var scanGun: Boolean = true,
    var scanGun2: Boolean = false,
    var together: Boolean = false,
    var together2: Boolean = false,
    var repeatTip: Boolean = false,
    var limitCurrRepeat: Boolean = false,
    var limitAllRepeat: Boolean = false,
    var autoSave: Boolean = true,
    var doCopy: Boolean = false,
    var isQuery: Boolean = false,
    var showScanGun: Boolean = false,
    var hadTipRepeat: Boolean = false,
    var scanCount: Int = 1,
    var playSound: Boolean = true,
    var scanVirbate: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(scanId)
        out.writeString(type)
        // A null list writes only the 0 flag, while an empty list writes 1 and then a size of 0,
        // so reading gives back null and an empty list as they were.
        if (rules == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rules!!.size)
            for (rule in rules!!) {
                // Each rule writes its own fields inline, so ScanRule.CREATOR must read exactly
                // what ScanRule.writeToParcel writes, or the reads that follow lose their place.
                rule.writeToParcel(out, flags)
            }
        }
        out.writeInt(gapTime)
        out.writeInt(if (continueScan) 1 else 0)
        out.writeInt(if (scanGun) 1 else 0)
        out.writeInt(if (scanGun2) 1 else 0)
        out.writeInt(if (together) 1 else 0)
        out.writeInt(if (together2) 1 else 0)
        out.writeInt(if (repeatTip) 1 else 0)
        out.writeInt(if (limitCurrRepeat) 1 else 0)
        out.writeInt(if (limitAllRepeat) 1 else 0)
        out.writeInt(if (autoSave) 1 else 0)
        out.writeInt(if (doCopy) 1 else 0)
        out.writeInt(if (isQuery) 1 else 0)
        out.writeInt(if (showScanGun) 1 else 0)
        out.writeInt(if (hadTipRepeat) 1 else 0)
        out.writeInt(scanCount)
        out.writeInt(if (playSound) 1 else 0)
        out.writeInt(if (scanVirbate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ScanConfig> {
        override fun createFromParcel(parcel: Parcel): ScanConfig {
            var scanId: String? = parcel.readString()
            // The non-null assertion matches writeToParcel, which writes type as a non-null
            // String; a parcel holding null at this position throws here.
            var type: String = parcel.readString()!!
            var rules: ArrayList<ScanRule>? = null
            // Mirrors the presence flag: a flag of 1 followed by a size of 3 reads three rules,
            // and a flag of 0 leaves rules null.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                rules = ArrayList(size)
                for (i in 0 until size) {
                    rules.add(ScanRule.CREATOR.createFromParcel(parcel))
                }
            }
            val gapTime = parcel.readInt()
            val continueScan = parcel.readInt() != 0
            val scanGun = parcel.readInt() != 0
            val scanGun2 = parcel.readInt() != 0
            val together = parcel.readInt() != 0
            val together2 = parcel.readInt() != 0
            val repeatTip = parcel.readInt() != 0
            val limitCurrRepeat = parcel.readInt() != 0
            val limitAllRepeat = parcel.readInt() != 0
            val autoSave = parcel.readInt() != 0
            val doCopy = parcel.readInt() != 0
            val isQuery = parcel.readInt() != 0
            val showScanGun = parcel.readInt() != 0
            val hadTipRepeat = parcel.readInt() != 0
            val scanCount = parcel.readInt()
            val playSound = parcel.readInt() != 0
            val scanVirbate = parcel.readInt() != 0
            // Arguments are positional, so their order must match the constructor's property order
            // exactly.
            return ScanConfig(
                scanId, type, rules, gapTime, continueScan, scanGun, scanGun2, together, together2,
                repeatTip, limitCurrRepeat, limitAllRepeat, autoSave, doCopy, isQuery, showScanGun,
                hadTipRepeat, scanCount, playSound, scanVirbate
            )
        }

        override fun newArray(size: Int): Array<ScanConfig?> {
            return arrayOfNulls(size)
        }
    }

}
