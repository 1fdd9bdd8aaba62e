/*
 * Holds one express waybill scan as a Parcelable record: its waybill number, type, recipient
 * contact fields, labels, comment, exception and completed flags, and timestamps. writeToParcel
 * and CREATOR.createFromParcel share one fixed field order, and both booleans travel as ints.
 * Unlike ScanCodeDto, equals and hashCode cover all sixteen constructor fields. So two instances
 * are equal only when every field matches.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class ScanExpressDto(
    var uuid: String,

    var waybillNo: String,

    var type: Int,

    var userId: String,

    var address: String?,

    var name: String?,

    var phone: String?,

    var image: String?,

    var labels: String?,

    var comment: String?,

    var exception: Boolean,

    var extend: String?,

    var completed: Boolean,

    var createTime: String,

    var updateTime: String,

    var userName: String?,
) : Parcelable {
    /**
     * The write order must stay identical to the read order in createFromParcel. Nullable strings
     * are written directly and come back as null.
     */
    override fun writeToParcel(p: Parcel, flags: Int) = p.run {
        writeString(uuid)
        writeString(waybillNo)
        writeInt(type)
        writeString(userId)
        writeString(address)
        writeString(name)
        writeString(phone)
        writeString(image)
        writeString(labels)
        writeString(comment)
        // Booleans are written as 1 or 0. The reader treats any nonzero int as true.
        writeInt(if (exception) 1 else 0)
        writeString(extend)
        writeInt(if (completed) 1 else 0)
        writeString(createTime)
        writeString(updateTime)
        writeString(userName)
    }

    override fun describeContents() = 0

    /**
     * The is-check rejects null and other types. After that, every field is compared, and a
     * difference in any single field, even comment or userName, makes the objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanExpressDto) return false

        return uuid == other.uuid &&
                waybillNo == other.waybillNo &&
                type == other.type &&
                userId == other.userId &&
                address == other.address &&
                name == other.name &&
                phone == other.phone &&
                image == other.image &&
                labels == other.labels &&
                comment == other.comment &&
                exception == other.exception &&
                extend == other.extend &&
                completed == other.completed &&
                createTime == other.createTime &&
                updateTime == other.updateTime &&
                userName == other.userName
    }

    /**
     * This follows the usual 31-multiplier scheme over the same fields equals compares, so equal
     * objects hash alike. For example, if uuid hashes to 1 and waybillNo hashes to 2, result is
     * 31*1+2=33 after the second step. Null fields and false booleans add 0, true adds 1, and
     * overflow simply wraps. Because all fields are mutable vars, changing one after insertion
     * into a hash set changes the hash.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + waybillNo.hashCode()
        result = 31 * result + type
        result = 31 * result + userId.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (labels?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (if (exception) 1 else 0)
        result = 31 * result + (extend?.hashCode() ?: 0)
        result = 31 * result + (if (completed) 1 else 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (userName?.hashCode() ?: 0)
        return result
    }

    /**
     * Fields are printed in declaration order, with nulls shown as "null".
     */
    override fun toString(): String {
        return buildString {
            append("ScanExpressDto(")
                .append("uuid=").append(uuid).append(", ")
                .append("waybillNo=").append(waybillNo).append(", ")
                .append("type=").append(type).append(", ")
                .append("userId=").append(userId).append(", ")
                .append("address=").append(address).append(", ")
                .append("name=").append(name).append(", ")
                .append("phone=").append(phone).append(", ")
                .append("image=").append(image).append(", ")
                .append("labels=").append(labels).append(", ")
                .append("comment=").append(comment).append(", ")
                .append("exception=").append(exception).append(", ")
                .append("extend=").append(extend).append(", ")
                .append("completed=").append(completed).append(", ")
                .append("createTime=").append(createTime).append(", ")
                .append("updateTime=").append(updateTime).append(", ")
                .append("userName=")
            append(userName).append(')')
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanExpressDto> = object : Parcelable.Creator<ScanExpressDto> {
            // The reads mirror writeToParcel one for one. The !! unwraps throw a
            // NullPointerException if uuid, waybillNo, userId, createTime or updateTime arrive as
            // null.
            override fun createFromParcel(p: Parcel) = p.run {
                ScanExpressDto(
                    uuid = readString()!!,
                    waybillNo = readString()!!,
                    type = readInt(),
                    userId = readString()!!,
                    address = readString(),
                    name = readString(),
                    phone = readString(),
                    image = readString(),
                    labels = readString(),
                    comment = readString(),
                    exception = readInt() != 0,
                    extend = readString(),
                    completed = readInt() != 0,
                    createTime = readString()!!,
                    updateTime = readString()!!,
                    userName = readString()
                )
            }

            // This returns an empty array of the requested size for Parcelable array
            // unmarshalling.
            override fun newArray(size: Int): Array<ScanExpressDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
