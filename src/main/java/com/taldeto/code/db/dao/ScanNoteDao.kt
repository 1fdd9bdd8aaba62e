/*
 * Declares the Room data access object for the t_note table, where rows are soft-deleted by
 * setting deleted to 1 rather than being removed. Every read except getDeletedAll and
 * getDeletedAll2 skips flagged rows, and the restore queries clear the flag. clearOutData is the
 * only query that physically deletes, and it takes only rows that are already flagged and were
 * last updated before a cutoff. The flagging, mark and upload updates stamp update_time, which
 * defaults to the call time, and clearOutData measures age from that stamp. Flowable and Single
 * variants return RxJava streams, while the plain variants run synchronously.
 */
package com.taldeto.code.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.taldeto.code.db.model.ScanNote

import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface ScanNoteDao {
    @Insert
    fun save(vararg note: ScanNote): List<Long>

    @Insert
    fun insert(vararg note: ScanNote): Single<List<Long>>

    @Update
    fun update(vararg note: ScanNote): Int

    @Update
    fun updateList(vararg note: ScanNote): Single<Int>

    @Query("SELECT * FROM t_note WHERE uuid = :uuid AND deleted != 1")
    fun getByUuid(uuid: String): ScanNote

    /**
     * BETWEEN includes both ends, so a row created exactly at startTime or exactly at endTime is
     * counted.
     */
    @Query("SELECT count(*) FROM t_note WHERE user_id = :userId AND create_time BETWEEN :startTime AND :endTime AND deleted != 1")
    fun countByTime(userId: String, startTime: Long, endTime: Long): Int

    /**
     * Counts the same rows as countByTime, but only those whose server_time is at least 0.
     */
    @Query("SELECT count(*) FROM t_note WHERE user_id = :userId AND create_time BETWEEN :startTime AND :endTime AND server_time >= 0 AND deleted != 1")
    fun countByTime2(userId: String, startTime: Long, endTime: Long): Int

    @Query("SELECT * FROM t_note WHERE user_id = :userId AND input = :input AND deleted != 1 ORDER BY update_time DESC,create_time DESC")
    fun getByUserIdAndInput(userId: String, input: Boolean = true): Flowable<List<ScanNote>>

    /**
     * With the default serverTime the filter admits any row whose server_time is at least -1000;
     * passing 0 narrows it to the rows countByTime2 counts.
     */
    @Query("SELECT * FROM t_note WHERE user_id = :userId AND deleted != 1 AND create_time >= :startTime AND server_time >= :serverTime ORDER BY create_time DESC")
    fun getByUserId(userId: String, startTime: Long, serverTime: Long = -1000): Flowable<List<ScanNote>>

    /**
     * The blurry pattern is bound as given, so the caller adds the wildcards, e.g. "%abc%" matches
     * abc anywhere in name or comment.
     */
    @Query("SELECT * FROM t_note WHERE user_id = :userId AND input = :input AND deleted != 1 AND (name LIKE :blurry OR comment LIKE :blurry) ORDER BY create_time DESC")
    fun getByBlurryUserIdAndInput(userId: String, blurry: String, input: Boolean = true): Flowable<List<ScanNote>>

    @Query("SELECT * FROM t_note WHERE user_id = :userId AND deleted != 1 AND create_time >= :startTime AND server_time >= :serverTime AND (name LIKE :blurry OR comment LIKE :blurry) ORDER BY create_time DESC")
    fun getByBlurryUserIdAndInput2(userId: String, blurry: String, startTime: Long, serverTime: Long = -1000): Flowable<List<ScanNote>>

    @Query("SELECT uuid FROM t_note WHERE user_id = :userId AND deleted != 1")
    fun queryUuids(userId: String): List<String>

    @Query("UPDATE t_note SET deleted = 1, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun deletesByUuid(uuids: List<String>, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE t_note SET comment = :mark, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun updateMarkByUuids(uuids: ArrayList<String>, mark: String, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE t_note SET deleted = 1, update_time = :updateTime WHERE uuid = :uuid")
    fun deleteByUuid(uuid: String, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE t_note SET upload = :upload, update_time = :updateTime WHERE uuid = :scanId")
    fun updateServiceFlag(scanId: String, upload: Boolean, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE t_note SET upload = :upload, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun updateServiceFlags(uuids: List<String>, upload: Boolean, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE t_note SET upload = :upload, user_id = :userId, update_time = :updateTime WHERE uuid IN (:scanIds)")
    fun updateServiceFlagAndUserId(scanIds: List<String>, upload: Boolean, userId: String, updateTime: Long = System.currentTimeMillis())

    // ---------del----

    @Query("UPDATE t_note SET deleted = 0 WHERE deleted = 1")
    fun restoreDelNotes()

    /**
     * Unlike the flagging queries, this leaves update_time unchanged, so a restored row keeps the
     * timestamp set when it was deleted.
     */
    @Query("UPDATE t_note SET deleted = 0 WHERE uuid IN (:uuids)")
    fun restoreNotes(uuids: List<String>)

    /**
     * Active rows are never removed here; e.g. a cutoff of now minus seven days drops only rows
     * that were flagged more than a week ago.
     */
    @Query("DELETE FROM t_note WHERE update_time < :startTime AND deleted = 1")
    fun clearOutData(startTime: Long)

    @Query("SELECT * FROM t_note WHERE deleted = 1")
    fun getDeletedAll(): List<ScanNote>

    @Query("SELECT * FROM t_note WHERE deleted = 1")
    fun getDeletedAll2(): Flowable<List<ScanNote>>
}
