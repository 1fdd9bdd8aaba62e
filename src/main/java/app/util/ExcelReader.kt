/*
 * readExcel2 is the only entry point. It checks the file's first two bytes to pick a reader, gets
 * back raw rows with the title row still in them, and then cuts them down to data rows. The .xls
 * path leaves parsing to jxl. The .xlsx path opens the file as a zip and loads the shared-string
 * table before the sheet, because sheet cells point into that table by index. It then streams one
 * worksheet through a pull parser, filling skipped rows and columns with empty entries.
 */
package app.util

import android.util.Xml
import jxl.Workbook
import jxl.WorkbookSettings
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile

/**
 * Reads the first sheet of an Excel file (.xls through jxl, .xlsx from its XML parts) into rows of
 * cell texts, for the imports (preset codes, accurate-check lists). The first row holds the column
 * titles and is left out; every row is padded with empty cells to the title row's width, and fully
 * empty rows are dropped.
 */
class ExcelReader private constructor() {

    /** The data rows of [path]'s first sheet; empty when the file can't be read. */
    fun readExcel2(path: String): List<ArrayList<String>> {
        val file = File(path)
        if (!file.isFile) return emptyList()
        val rows = try {
            // The reader is chosen by content rather than by extension: a zip signature means
            // .xlsx, and anything else goes to jxl.
            if (isZip(file)) readXlsx(file) else readXls(file)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read or parse failure gives an empty list instead of throwing.
            return emptyList()
        }
        // The width comes from the title row. For example, four titles and a data row of two cells
        // give four cells. Data cells past the title width are kept, not cut.
        val width = rows.firstOrNull()?.size ?: 0
        // onEach pads the same list objects it filters. Cells were already trimmed, so a row of
        // only spaces counts as empty.
        return rows.drop(1).filter { row -> row.any { it.isNotEmpty() } }.onEach { row ->
            while (row.size < width) row.add("")
        }
    }

    private fun isZip(file: File): Boolean = file.inputStream().use { input ->
        val head = ByteArray(2)
        // A file shorter than two bytes counts as not a zip.
        input.read(head) == 2 && head[0] == 'P'.code.toByte() && head[1] == 'K'.code.toByte()
    }

    private fun readXls(file: File): List<ArrayList<String>> {
        val settings = WorkbookSettings().apply {
            encoding = "UTF-8"
            setGCDisabled(true)
        }
        val workbook = Workbook.getWorkbook(file, settings)
        try {
            // A workbook with no sheets gives no rows, and the finally block closes the workbook
            // on every exit.
            if (workbook.numberOfSheets == 0) return emptyList()
            val sheet = workbook.getSheet(0)
            val rows = ArrayList<ArrayList<String>>(sheet.rows)
            for (r in 0 until sheet.rows) {
                val cells = sheet.getRow(r)
                val row = ArrayList<String>(cells.size)
                cells.forEach { row.add(it.contents?.trim().orEmpty()) }
                rows.add(row)
            }
            return rows
        } finally {
            workbook.close()
        }
    }

    private fun readXlsx(file: File): List<ArrayList<String>> {
        ZipFile(file).use { zip ->
            val shared = zip.getEntry("xl/sharedStrings.xml")?.let { e -> zip.getInputStream(e).use { readSharedStrings(it) } }
                ?: emptyList()
            // sheet1.xml is used when present. Otherwise the smallest entry name is taken in text
            // order, so sheet10.xml comes before sheet2.xml.
            val sheetEntry = zip.getEntry("xl/worksheets/sheet1.xml")
                ?: zip.entries().asSequence().filter { it.name.startsWith("xl/worksheets/") && it.name.endsWith(".xml") }
                    .minByOrNull { it.name }
                ?: return emptyList()
            return zip.getInputStream(sheetEntry).use { readSheet(it, shared) }
        }
    }

    private fun readSharedStrings(input: InputStream): List<String> {
        val parser = Xml.newPullParser()
        parser.setInput(input, "UTF-8")
        val strings = ArrayList<String>()
        var current: StringBuilder? = null
        var inText = false
        var inPhonetic = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "si" -> current = StringBuilder()
                    "t" -> inText = !inPhonetic
                    "rPh" -> {
                        // Text in phonetic runs is skipped, while several t runs inside one si are
                        // joined together.
                        inText = false
                        inPhonetic = true
                    }
                }
                XmlPullParser.TEXT -> if (inText) current?.append(parser.text)
                XmlPullParser.END_TAG -> when (parser.name) {
                    "t" -> inText = false
                    "rPh" -> inPhonetic = false
                    "si" -> {
                        // One entry is added for every si, even an empty one, so list indices stay
                        // in line with the numbers in the sheet's "s" cells.
                        strings.add(current?.toString().orEmpty())
                        current = null
                    }
                }
            }
            event = parser.next()
        }
        return strings
    }

    private fun readSheet(input: InputStream, shared: List<String>): List<ArrayList<String>> {
        val parser = Xml.newPullParser()
        parser.setInput(input, "UTF-8")
        val rows = ArrayList<ArrayList<String>>()
        var row: ArrayList<String>? = null
        var col = 0
        var type: String? = null
        var value: StringBuilder? = null
        var inValue = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "row" -> {
                        val index = parser.getAttributeValue(null, "r")?.toIntOrNull()
                        // The r attribute is 1-based. A row with r=5 that follows two rows first
                        // adds two empty rows, so it lands at index 4.
                        if (index != null) while (rows.size < index - 1) rows.add(ArrayList())
                        row = ArrayList()
                        col = 0
                    }
                    "c" -> {
                        val ref = parser.getAttributeValue(null, "r")
                        // A cell without r takes the column after the previous cell.
                        if (ref != null) col = columnIndex(ref)
                        type = parser.getAttributeValue(null, "t")
                        value = StringBuilder()
                    }
                    "v", "t" -> inValue = true
                }
                // Plain values arrive in v, and inline strings arrive in t, so both are collected
                // into the same buffer.
                XmlPullParser.TEXT -> if (inValue) value?.append(parser.text)
                XmlPullParser.END_TAG -> when (parser.name) {
                    "v", "t" -> inValue = false
                    "c" -> {
                        val raw = value?.toString().orEmpty()
                        // "s" looks up the shared string by index and gives empty when the index
                        // is out of range. "b" maps 1 to TRUE. String types are kept as written.
                        // Anything else, including numbers and dates, goes through plainNumber.
                        val text = when (type) {
                            "s" -> raw.trim().toIntOrNull()?.let { shared.getOrNull(it) }.orEmpty()
                            "b" -> if (raw == "1") "TRUE" else "FALSE"
                            "str", "inlineStr" -> raw
                            else -> plainNumber(raw)
                        }
                        // Gap columns are filled first, so a row holding only B1 and D1 becomes
                        // ["", b, "", d]. Cells outside a row are dropped.
                        row?.let { r ->
                            while (r.size < col) r.add("")
                            r.add(text.trim())
                        }
                        col++
                        value = null
                    }
                    "row" -> {
                        row?.let { rows.add(it) }
                        row = null
                    }
                }
            }
            event = parser.next()
        }
        return rows
    }

    /** "BC12" -> 54 (zero-based column of a cell reference). */
    private fun columnIndex(ref: String): Int {
        var n = 0
        for (ch in ref) {
            // Reading stops at the first non-letter, so only the column letters count.
            if (!ch.isLetter()) break
            n = n * 26 + (ch.uppercaseChar() - 'A' + 1)
        }
        // A reference with no letters gives -1, which is clamped to column 0.
        return (n - 1).coerceAtLeast(0)
    }

    /** "12.0" -> "12"; other texts unchanged. */
    private fun plainNumber(raw: String): String {
        val d = raw.toDoubleOrNull() ?: return raw
        // Whole values below 1e15 lose their ".0". Values such as 3.5, 1e20 and NaN stay as
        // written.
        return if (d == Math.floor(d) && !d.isInfinite() && Math.abs(d) < 1e15) d.toLong().toString() else raw
    }

    companion object {
        /**
         * The lazy block creates the single reader on first use.
         */
        private val INSTANCE by lazy { ExcelReader() }

        @JvmStatic
        fun getInstance(): ExcelReader = INSTANCE
    }
}
