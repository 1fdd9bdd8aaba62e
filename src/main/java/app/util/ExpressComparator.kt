package app.util

import com.taldeto.code.db.model.ScanExpress

/** Orders parcels by scan time (creation time when never scanned), oldest first, then waybill number. */
object ExpressComparator : Comparator<ScanExpress> {
    override fun compare(a: ScanExpress, b: ScanExpress): Int {
        // A parcel never scanned (scanTime 0 or less) sorts by creation time.
        val ta = if (a.scanTime > 0) a.scanTime else a.createTime
        val tb = if (b.scanTime > 0) b.scanTime else b.createTime
        // Equal times fall back to the waybill number, so the order stays the same between sorts.
        return if (ta != tb) ta.compareTo(tb) else a.waybillNo.compareTo(b.waybillNo)
    }
}
