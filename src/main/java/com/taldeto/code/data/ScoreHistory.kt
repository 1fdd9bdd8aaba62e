/*
 * Holds one billing-history record and makes it Parcelable by hand instead of generated code.
 * writeToParcel writes all seventeen constructor fields in declaration order, with booleans as
 * ints. Creator.createFromParcel reads them back in that same order into the constructor. CREATOR
 * exposes that Creator as the static field the Parcelable mechanism looks up.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 计费历史
 */
@Suppress("CanBeParcelable")
data class ScoreHistory(
    var url: String,
    var checkCode: String = "",
    var type: Int = -1,
    var brand: String = "", //品牌
    var state: String = "",
    var comment: String = "", //内容
    var msg: String = "", //错误信息
    var body: String = "",
    var success: Boolean = false, //计费是否成功
    var isUsed: Boolean = false,//是否使用了积分
    var useType: Int = 0,//积分使用方式
    var createTime: String = "",
    var updateTime: String = "",
    var uuid: String = "", //主键uuid
    var nUuid: String = "", //通知uuid
    var justReturn: Boolean = false, //直接返回解析结果
    var hasCode: Boolean = false
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The order of writes is the wire format. Adding, removing or moving a field without the same
     * change in createFromParcel shifts every later read onto the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(checkCode)
        out.writeInt(type)
        out.writeString(brand)
        out.writeString(state)
        out.writeString(comment)
        out.writeString(msg)
        out.writeString(body)
        // Booleans travel as ints: true writes 1 and false writes 0. The reader treats any nonzero
        // int as true.
        out.writeInt(if (success) 1 else 0)
        out.writeInt(if (isUsed) 1 else 0)
        out.writeInt(useType)
        out.writeString(createTime)
        out.writeString(updateTime)
        out.writeString(uuid)
        out.writeString(nUuid)
        out.writeInt(if (justReturn) 1 else 0)
        out.writeInt(if (hasCode) 1 else 0)
    }

    class Creator : Parcelable.Creator<ScoreHistory> {
        /**
         * The !! reads assume non-null strings. A parcel produced by writeToParcel has them
         * because every String field here is non-nullable.
         */
        override fun createFromParcel(parcel: Parcel) = ScoreHistory(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<ScoreHistory?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreHistory> = Creator()
    }
}
