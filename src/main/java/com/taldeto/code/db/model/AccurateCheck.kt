/*
 * Holds one check record as a Room entity in t_check and carries it between Android components as
 * a Parcelable. equals and hashCode rest on uuid alone, while the table's unique index pairs uuid
 * with user_id, so two records for different users that share a uuid compare equal. The json
 * column keeps the check data as one string.
 */
package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.util.DbConverters

@Entity(tableName = "t_check", indices = [Index("uuid", "user_id", unique = true)])
@TypeConverters(DbConverters::class)
data class AccurateCheck(
    /** uuid */
    var uuid: String,
    /** 标识名 */
    var name: String = "",
    /** 核查数据json */
    var json: String,
    /** 用户id */
    @ColumnInfo(name = "user_id") var userId: String,
    /** 创建时间 */
    @ColumnInfo(name = "create_time") var createTime: Long,
    /** 备注*/
    var mark: String = "",
    /** 更新时间 */
    @ColumnInfo(name = "update_time") var updateTime: Long = 0L,
    /** 已完成*/
    var completed: Boolean = false,
    /** 主键 */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
) :Parcelable{
    override fun equals(other: Any?): Boolean { if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AccurateCheck
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode() = uuid.hashCode()

    override fun toString() = "AccurateCheck(uuid=$uuid, name=$name, json=$json, userId=$userId, createTime=$createTime, mark=$mark, updateTime=$updateTime, completed=$completed, id=$id)"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the order in which createFromParcel reads; completed is sent as
     * an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeString(json)
        dest.writeString(userId)
        dest.writeLong(createTime)
        dest.writeString(mark)
        dest.writeLong(updateTime)
        dest.writeInt(if(completed) 1 else 0)
        dest.writeLong(id)
    }

    /**
     * Each string is read with !!, which matches the non-null properties that writeToParcel
     * writes.
     */
    companion object CREATOR : Parcelable.Creator<AccurateCheck> {
        override fun createFromParcel(parcel: Parcel): AccurateCheck {
            return AccurateCheck(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readLong(), parcel.readString()!!,
                parcel.readLong(), parcel.readInt() != 0, parcel.readLong())
        }

        override fun newArray(size: Int): Array<AccurateCheck?> {
            return arrayOfNulls(size)
        }
    }
}
