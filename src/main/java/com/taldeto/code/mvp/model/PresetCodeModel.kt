/*
 * Replaces the current user's local scan presets with the server's copy. merge requests a pull
 * with an empty list and, on success, deletes all local presets of the user before inserting the
 * presets the server returned. Any preset count from the server is also saved in MMKV. No
 * schedulers are applied, so callers decide which threads the request and the database writes run
 * on.
 */
package com.taldeto.code.mvp.model

import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanPreset
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.CodePreset
import com.taldeto.code.net.dto.CodePresetsDto
import com.taldeto.code.net.vo.BaseResponse
import com.tencent.mmkv.MMKV

import app.util.DateFormatter
import app.util.UserManager

import io.reactivex.Observable

public class PresetCodeModel {

    public fun merge(): Observable<BaseResponse<CodePresetsDto>> {
        return RetrofitCreateHelper.createApi<CodePreset>(CodePreset::class.java)
            .pull(arrayListOf())
            .doOnNext {
                if (it.isResult) {
                    // The delete runs before the insert, so the local presets end up matching the
                    // server's. If the response has no addPresets, the user is left with no local
                    // presets.
                    MyApp.db
                        .scanPresetDao()
                        .deleteAll(UserManager.currentUserId())
                    if (it.obj.addPresets != null && it.obj.addPresets!!.isNotEmpty()) {
                        val presets = arrayListOf<ScanPreset>()
                        // Content is trimmed, a null comment becomes "", and the create and update
                        // times are parsed with the pattern "yyyy-MM-dd HH:mm:ss". A missing or
                        // empty time falls back to the current time.
                        it.obj.addPresets!!.forEach { p ->
                            val preset = ScanPreset(
                                uuid = p.uuid,
                                name = p.name,
                                content = p.content.trim().toString(),
                                userId = UserManager.currentUserId(),
                                desc = p.comment ?: "",
                                createTime = if (!p.createTime.isNullOrEmpty()) DateFormatter.parse(p.createTime!!, "yyyy-MM-dd HH:mm:ss") else System.currentTimeMillis(),
                                upload = true,
                                serverTime = if (!p.updateTime.isNullOrEmpty()) DateFormatter.parse(p.updateTime!!, "yyyy-MM-dd HH:mm:ss") else System.currentTimeMillis()
                            )
                            preset.count = p.count
                            // The count is saved in MMKV only when it is non-null, under a key
                            // built from the uuid, so uuid "abc" is stored as "PRESET_COUNT_abc".
                            if (p.count != null) {
                                MMKV.defaultMMKV().encode("PRESET_COUNT_${p.uuid}", p.count!!)
                            }
                            presets.add(preset)
                        }
                        // All converted presets are inserted in a single DAO call after the loop.
                        MyApp.db
                            .scanPresetDao()
                            .insertList(*presets.toTypedArray())
                    }
                }
            }
    }
}
