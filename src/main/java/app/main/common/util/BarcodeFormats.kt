package app.main.common.util

import com.google.zxing.BarcodeFormat

/**
 * The code formats the scan settings offer, by the names stored under KEY_SE_SCAN_FORMATS
 * ("EAN13", "QRCode", ...), and their ZXing formats.
 */
object BarcodeFormats {

    /** The one-dimensional formats, in the order the format screen lists them. */
    @JvmField
    val barFormats: List<String> = listOf(
        "CODABAR", "EAN8", "EAN13", "C128_ISBT", "GS1_128", "CODE128", "CODE11",
        "CODE39", "CODE93", "UPCA", "UPC_E0", "UPC_E1"
    )

    /** The two-dimensional formats. */
    @JvmField
    val qrFormats: List<String> = listOf("QRCode", "DATAMATRIX", "AZTEC", "MAXICODE")

    /** Every format the settings offer: the 1D ones, then the 2D ones. */
    @JvmField
    val allFormats: List<String> = barFormats + qrFormats

    /** ZXing format names that are two-dimensional. */
    private val zxing2d = setOf(
        BarcodeFormat.QR_CODE.name, BarcodeFormat.DATA_MATRIX.name, BarcodeFormat.AZTEC.name,
        BarcodeFormat.MAXICODE.name, BarcodeFormat.PDF_417.name
    )

    /** The ZXing format of one stored name (or of a ZXing name), null when ZXing has none (CODE11). */
    @JvmStatic
    fun toFormat(name: String?): BarcodeFormat? {
        return when (name?.trim()) {
            null, "" -> null
            "CODABAR" -> BarcodeFormat.CODABAR
            "EAN8" -> BarcodeFormat.EAN_8
            "EAN13" -> BarcodeFormat.EAN_13
            "C128_ISBT", "GS1_128", "CODE128" -> BarcodeFormat.CODE_128
            "CODE39" -> BarcodeFormat.CODE_39
            "CODE93" -> BarcodeFormat.CODE_93
            "UPCA" -> BarcodeFormat.UPC_A
            "UPC_E0", "UPC_E1" -> BarcodeFormat.UPC_E
            "QRCode" -> BarcodeFormat.QR_CODE
            "DATAMATRIX" -> BarcodeFormat.DATA_MATRIX
            "AZTEC" -> BarcodeFormat.AZTEC
            "MAXICODE" -> BarcodeFormat.MAXICODE
            else -> try {
                BarcodeFormat.valueOf(name.trim().uppercase())
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /** The ZXing formats of the stored names, each once; names ZXing can't read are left out. */
    @JvmStatic
    fun toFormats(names: List<String>?): List<BarcodeFormat> {
        val set = LinkedHashSet<BarcodeFormat>()
        names?.forEach { name -> toFormat(name)?.let { set.add(it) } }
        return ArrayList(set)
    }

    /** True for a two-dimensional format, by stored name ("QRCode") or ZXing name ("QR_CODE"). */
    @JvmStatic
    fun is2dFormat(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        return qrFormats.contains(name) || zxing2d.contains(name)
    }
}
