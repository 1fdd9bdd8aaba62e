package com.taldeto.code.db.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.util.DbConverters

/**
 * 离线请求操作
 */
@Entity(tableName = "t_offline", indices = [Index("uuid", "user_id", unique = true)])
@TypeConverters(DbConverters::class)
data class RequestOffline(
    /** 主键 */
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    /** uuid 区分每个请求 */
    var uuid: String,
    /** 用户id */
    @ColumnInfo(name = "user_id") var userId: String,
    /** 请求类型 post get */
    var type: String = "post",
    /** 请求链接 */
    var url: String,
    /** 请求参数 */
    var param: String? = null,
    /** 扩展，其他需要保存的数据jsonString */
    var extend: String? = null,
    /**
     * 状态
     * 0-未开始  1-开始中  2-遇到错误  10-成功
     */
    var status: Int = 0,
    /** 创建时间 */
    @ColumnInfo(name = "create_time") var createTime: Long = 0,
    /** 更新时间 */
    @ColumnInfo(name = "update_time") var updateTime: Long = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestOffline

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun toString(): String {
        return "RequestOffline(id=$id, uuid=$uuid, userId=$userId, type=$type, url=$url, param=$param, extend=$extend, status=$status, createTime=$createTime, updateTime=$updateTime)"
    }

    /**
     * id is written first because createFromParcel passes values by position to the constructor,
     * whose first parameter is id; reordering either side shifts every field after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(userId)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(param)
        parcel.writeString(extend)
        parcel.writeInt(status)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }


    companion object CREATOR : Parcelable.Creator<RequestOffline> {
        /**
         * param and extend are read without !! because they may be null, while uuid, userId, type
         * and url must be non-null or the read throws.
         */
        override fun createFromParcel(parcel: Parcel): RequestOffline {
            return RequestOffline(
                parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readLong(), parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RequestOffline?> {
            return arrayOfNulls(size)
        }
    }
}
