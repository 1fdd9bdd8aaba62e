/*
 * A Parcelable code/format pair. It also fills in a scan record's code and format from JSON kept
 * in its content. Both toObj overloads change the given record in place and return nothing. They
 * act only when code is null or empty.
 */
package com.taldeto.code.data

import android.os.Parcelable
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.net.dto.ScanCodeDto
import app.util.JsonUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class CodeInfo(var code: String, var format: String) : Parcelable {
    companion object {
        fun toObj(scanCode: ScanCode) {
            if (scanCode.code.isNullOrEmpty()) {
                try {

                    // If parsing throws, the catch stores the whole content as the code and leaves
                    // format untouched.
                    val codeInfo = JsonUtils.fromJson(scanCode.content, CodeInfo::class.java)
                    scanCode.code = codeInfo.code
                    scanCode.format = codeInfo.format
                } catch (e: Exception) {
                    // Content is not JSON: use it as the raw code
                    scanCode.code = scanCode.content
                }
            }
        }

        fun toObj(scanCode: ScanCodeDto) {
            if (scanCode.code.isNullOrEmpty()) {
                try {

                    // Same steps as the ScanCode overload, applied to the network DTO.
                    val codeInfo = JsonUtils.fromJson(scanCode.content, CodeInfo::class.java)
                    scanCode.code = codeInfo.code
                    scanCode.format = codeInfo.format
                } catch (e: Exception) {
                    // Content is not JSON: use it as the raw code
                    scanCode.code = scanCode.content
                }
            }
        }
    }
}
