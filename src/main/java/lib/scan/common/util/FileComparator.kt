package lib.scan.common.util

import java.io.File

/** Newest file first (by last change), then by name. */
class FileComparator<T : File> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val byTime = b.lastModified().compareTo(a.lastModified())
        return if (byTime != 0) byTime else a.name.compareTo(b.name)
    }
}
