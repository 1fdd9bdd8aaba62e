/*
 * Holds one scanned code as a Parcelable record: its content, the user's note, a count, images, a
 * version and timestamps. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so any field change must be made in
 * both places. Equality and hashing look only at uuid. Two instances with different content but
 * the same uuid are therefore treated as the same record.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class ScanCodeDto(
    var uuid: String,

    var scanUuid: String?,

    var format: String?,

    var content: String,

    /** 用户描述 */
    var mark: String?,

    /** 统计数量 */
    var count: Int = 1,

    /** 名称 */
    var name: String?,

    /** 图片集合 */
    var images: String?,

    /** 版本号 */
    var version: Int = 0,

    var createTime: String,

    /** 时间戳 */
    var sortTime: Long?,

    var updateTime: String,

    var userId: String,

    var code: String? = null,
) : Parcelable {
    /**
     * Field order here is the wire format, and it must match the order of the reads in
     * createFromParcel exactly. Nullable strings go straight through writeString.
     */
    override fun writeToParcel(p: Parcel, flags: Int) = p.run {
        writeString(uuid)
        writeString(scanUuid)
        writeString(format)
        writeString(content)
        writeString(mark)
        writeInt(count)
        writeString(name)
        writeString(images)
        writeInt(version)
        writeString(createTime)
        // A nullable Long cannot go through writeLong directly, so a 0 or 1 marker is written
        // first. For example, a null sortTime writes only 0. The reader then sees 0 and skips
        // readLong.
        if (sortTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(sortTime!!)
        }
        writeString(updateTime)
        writeString(userId)
        writeString(code)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * This replaces the data class's all-field equality. Only uuid decides equality, so edits to
     * content, count or other fields do not make two copies unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ScanCodeDto::class.java) return false

        other as ScanCodeDto

        if (uuid != other.uuid) return false

        return true
    }

    /**
     * This matches equals by hashing uuid alone. Changing any other mutable field after the object
     * is put in a hash set or map keeps it findable.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    /**
     * Fields are printed in declaration order, and null values appear as "null".
     */
    override fun toString(): String {
        return buildString {
            append("ScanCodeDto(")
                .append("uuid=").append(uuid).append(", ")
                .append("scanUuid=").append(scanUuid).append(", ")
                .append("format=").append(format).append(", ")
                .append("content=").append(content).append(", ")
                .append("mark=").append(mark).append(", ")
                .append("count=").append(count).append(", ")
                .append("name=").append(name).append(", ")
                .append("images=").append(images).append(", ")
                .append("version=").append(version).append(", ")
                .append("createTime=").append(createTime).append(", ")
                .append("sortTime=").append(sortTime).append(", ")
                .append("updateTime=").append(updateTime).append(", ")
                .append("userId=").append(userId).append(", ")
                .append("code=")
            append(code).append(')')
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanCodeDto> = object : Parcelable.Creator<ScanCodeDto> {
            // Non-null fields are unwrapped with !!, so a parcel holding null in uuid, content,
            // createTime, updateTime or userId throws a NullPointerException here.
            override fun createFromParcel(p: Parcel) = p.run {
                ScanCodeDto(
                    uuid = readString()!!,
                    scanUuid = readString(),
                    format = readString(),
                    content = readString()!!,
                    mark = readString(),
                    count = readInt(),
                    name = readString(),
                    images = readString(),
                    version = readInt(),
                    createTime = readString()!!,
                    sortTime = if (readInt() == 0) null else readLong(),
                    updateTime = readString()!!,
                    userId = readString()!!,
                    code = readString(),
                )
            }

            // This returns an empty array of the requested size for Parcelable array
            // unmarshalling.
            override fun newArray(size: Int): Array<ScanCodeDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
