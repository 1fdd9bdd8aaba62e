package app.main.common.util

import com.google.zxing.BarcodeFormat

/** Barcode format names as the scan settings store them, and the 1D / 2D split of the scan filters. */
object BarcodeFormats {

    /** The 2D formats; every other one is a 1D barcode. */
    private val FORMATS_2D = setOf(
        BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
        BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE
    )

    /** Every format the scanner can read, by name. */
    @JvmStatic
    val allFormats: ArrayList<String>
        get() = BarcodeFormat.values().filter { it != BarcodeFormat.UPC_EAN_EXTENSION }.mapTo(ArrayList()) { it.name }

    /** The formats named in [names]; unknown names are left out. */
    @JvmStatic
    fun toFormats(names: Collection<String>): MutableSet<BarcodeFormat> =
        names.mapNotNullTo(LinkedHashSet()) { name -> BarcodeFormat.values().firstOrNull { it.name.equals(name.trim(), true) } }

    /**
     * A null format counts as not 2D.
     */
    @JvmStatic
    fun is2dFormat(format: BarcodeFormat?): Boolean = format != null && format in FORMATS_2D

    /**
     * Names match ignoring case after trimming; a null or unknown name gives false.
     */
    @JvmStatic
    fun is2dFormat(name: String?): Boolean =
        is2dFormat(BarcodeFormat.values().firstOrNull { it.name.equals(name?.trim(), true) })
}
