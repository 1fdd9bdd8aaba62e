/*
 * Holds one scan record with its user and makes it Parcelable, writing fields in a fixed order
 * that createFromParcel reads back in the same sequence. Equality and hashing use uuid alone, so
 * two records with the same uuid but different other fields compare equal and collapse in sets or
 * map keys.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

import com.taldeto.code.data.SimpleUserDto

/**
 * @param name 流程名称
 * @param mark 流程备注
 * @param content 流程码
 */
data class TtFlowScanDto(
    var uuid: String,
    var content: String,
    var mark: String?,
    var user: SimpleUserDto,
    //流程名称
    var name: String?,
    //创建时间
    var createTime: String,
    //更新时间
    var updateTime: String,
    //关联该数码的扫码记录数量
    var count: Int,
    //扫码记录创建时间
    var scanTime: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false

        other as TtFlowScanDto

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    /**
     * The write order must match createFromParcel exactly; swapping two writes shifts every later
     * read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(content)
        out.writeString(mark)
        // The user is written inline through its own writeToParcel, so it sits between mark and
        // name in the parcel.
        user.writeToParcel(out, flags)
        out.writeString(name)
        out.writeString(createTime)
        out.writeString(updateTime)
        out.writeInt(count)
        out.writeString(scanTime)
    }

    companion object CREATOR : Parcelable.Creator<TtFlowScanDto> {
        override fun createFromParcel(parcel: Parcel): TtFlowScanDto {
            // The !! reads throw if a required field arrives null; only mark and name may be null.
            val uuid = parcel.readString()!!
            val content = parcel.readString()!!
            val mark = parcel.readString()
            val user = SimpleUserDto.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val createTime = parcel.readString()!!
            val updateTime = parcel.readString()!!
            val count = parcel.readInt()
            val scanTime = parcel.readString()!!
            return TtFlowScanDto(
                uuid,
                content,
                mark,
                user,
                name,
                createTime,
                updateTime,
                count,
                scanTime
            )
        }

        override fun newArray(size: Int): Array<TtFlowScanDto?> {
            return arrayOfNulls<TtFlowScanDto?>(size)
        }
    }
}
