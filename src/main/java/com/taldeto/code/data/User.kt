/*
 * Holds an account's profile, tokens, VIP state and family links in a mutable data class that can
 * be passed through an Android Parcel. Identity depends on userId alone: equals and hashCode
 * ignore every other field, so two snapshots of the same account compare equal in sets and maps.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel carries no field names. Adding, removing or reordering a property therefore
 * means changing both methods together.
 */
package com.taldeto.code.data

import android.os.Parcel
import android.os.Parcelable

data class User(
    var userId:String,
    var groupId:String,
    var phone:String,
    var name:String,
    var sex:Int,
    var oldVip:Boolean = false,
    var company:String?,
    var token:String,
    var avator:String?,
    var childCount:Int?,
    var vipLimitTime:Long = 0,
    var vipTime:Long?,
    var isChild:Boolean = false,
    var moment:String?,
    var mainUser:SimpleUserDto?,
    var points:Int = 0,
    var wechat:String?,
    var userLevel:Int?,
    var childUserList:MutableList<SimpleUserDto>?,
    var testDay:Int = 0,
    var createTime:Long = 0,
    var config:String? = null,
    var usedWeek:Boolean? = false,
    var xToken: String = "",
    var warning: Boolean = false,
    var forceWarning: Boolean = false,
    var userEnc: String? = null,
    var salt: String? = null,
    var timestamp: String? = null
): Parcelable {

    // Users are identified by userId alone
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as User
        // Only userId decides equality, which matches hashCode below; changing one without the
        // other would break HashSet and HashMap lookups.
        if (userId != other.userId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable strings go through writeString, which accepts null directly. Nullable numbers,
        // booleans, objects and the list are preceded by a 1 or 0 presence flag, and
        // createFromParcel reads that flag before deciding whether a value follows.
        parcel.apply {
            writeString(userId)
            writeString(groupId)
            writeString(phone)
            writeString(name)
            writeInt(sex)
            // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any
            // nonzero int as true.
            writeInt((if (oldVip) 1 else 0))
            writeString(company)
            writeString(token)
            writeString(avator)
            if (childCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(childCount!!)
            }
            writeLong(vipLimitTime)
            if (vipTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(vipTime!!)
            }
            writeInt((if (isChild) 1 else 0))
            writeString(moment)
            if (mainUser == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes itself into the same parcel, so its fields sit inline
                // here, and SimpleUserDto.CREATOR must read back exactly what its writeToParcel
                // produced.
                mainUser!!.writeToParcel(this, flags)
            }
            writeInt(points)
            writeString(wechat)
            if (userLevel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(userLevel!!)
            }
            if (childUserList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size comes before the elements so the reader knows how many records to read;
                // for two children the stream is flag 1, size 2, then both records.
                writeInt(childUserList!!.size)
                childUserList!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            writeInt(testDay)
            writeLong(createTime)
            writeString(config)
            if (usedWeek == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // usedWeek takes up to two ints: false is written as 1 then 0, while null is a
                // single 0.
                writeInt((if (usedWeek!!) 1 else 0))
            }
            writeString(xToken)
            writeInt((if (warning) 1 else 0))
            writeInt((if (forceWarning) 1 else 0))
            writeString(userEnc)
            writeString(salt)
            writeString(timestamp)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            // Arguments are evaluated in the order they are written, which keeps each readX call
            // lined up with its matching write.
            override fun createFromParcel(parcel: Parcel): User {
                return parcel.run {
                    User(
                        userId = readString()!!,
                        groupId = readString()!!,
                        phone = readString()!!,
                        name = readString()!!,
                        sex = readInt(),
                        oldVip = (readInt() != 0),
                        company = readString(),
                        token = readString()!!,
                        avator = readString(),
                        childCount = (if (readInt() == 0) { null } else { readInt() }),
                        vipLimitTime = readLong(),
                        vipTime = (if (readInt() == 0) { null } else { readLong() }),
                        isChild = (readInt() != 0),
                        moment = readString(),
                        mainUser = (if (readInt() == 0) { null } else { SimpleUserDto.CREATOR.createFromParcel(this) }),
                        points = readInt(),
                        wechat = readString(),
                        userLevel = (if (readInt() == 0) { null } else { readInt() }),
                        childUserList = (if (readInt() == 0) { null } else {
                            // Sizing the list to the written count up front avoids regrowth while
                            // the loop reads each child in turn.
                            val size = readInt()
                            val list = ArrayList<SimpleUserDto>(size)
                            (0 until size).forEach {
                                list.add(SimpleUserDto.CREATOR.createFromParcel(this))
                            }
                            list
                        }),
                        testDay = readInt(),
                        createTime = readLong(),
                        config = readString(),
                        usedWeek = (if (readInt() == 0) { null } else { (readInt() != 0) }),
                        xToken = readString()!!,
                        warning = (readInt() != 0),
                        forceWarning = (readInt() != 0),
                        userEnc = readString(),
                        salt = readString(),
                        timestamp = readString(),
                    )
                }
            }

            // Parcelable.Creator requires this for arrays of the type; every slot starts as null.
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
