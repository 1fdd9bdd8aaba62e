/*
 * Holds a stock item record with four stock counts and passes it between Android components
 * through a Parcel. writeToParcel and Creator.createFromParcel must keep the same field order, and
 * the nullable unit and brand are each preceded by a 0/1 presence flag. Equality and hashing use
 * only uuid, so two records with the same uuid but different counts compare equal.
 */
package com.taldeto.code.net.dto

import android.os.Parcel
import android.os.Parcelable

data class KucunGoodDto(
        var uuid: String,
        var name: String,
        var unit: UnitDto?,
        var brand:BrandDto?,
        var image: String?,
        var specs: String?,
        var comment: String?,
        var kucunNum: Int,//完好库存
        var daiRuNum: Int,//待入库
        var daiChuNum: Int,//待出库
        var totalNum: Int// 总库存
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        // A 0 flag marks a missing unit; otherwise a 1 is followed by the unit's own fields.
        // createFromParcel reads the flag first to decide whether to read them.
        if (unit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            unit!!.writeToParcel(parcel, flags)
        }
        if (brand == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            brand!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(image)
        parcel.writeString(specs)
        parcel.writeString(comment)
        parcel.writeInt(kucunNum)
        parcel.writeInt(daiRuNum)
        parcel.writeInt(daiChuNum)
        parcel.writeInt(totalNum)
    }

    /**
     * Replaces the data class equality so that only uuid is compared; for example, two copies that
     * differ only in totalNum are still equal in sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as KucunGoodDto

        if (uuid != other.uuid) return false

        return true
    }

    /**
     * Hashes uuid alone, so objects that equals treats as the same also get the same hash.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    class Creator : Parcelable.Creator<KucunGoodDto> {
        override fun createFromParcel(parcel: Parcel): KucunGoodDto {
            // Values are read in exactly the order writeToParcel wrote them, and reordering either
            // side shifts every later value. The two !! throw if uuid or name comes back null.
            return KucunGoodDto(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else UnitDto.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else BrandDto.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KucunGoodDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KucunGoodDto> = Creator()
    }

}
