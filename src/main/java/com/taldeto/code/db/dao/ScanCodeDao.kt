/*
 * Declares the Room access layer for the t_codes table of scan records, which treats deleted = 1
 * as a soft delete that most reads filter out, then hard-removes such rows once their update_time
 * is old enough. Reads come in two kinds: blocking calls that return a row, list or number at
 * once, and Flowable queries that Room re-runs and re-emits whenever t_codes changes. The list
 * screens pair a paged query (LIMIT size OFFSET offset) with a matching count(*) or SUM(count)
 * query under the same filters, so a change to one filter must also be made in its partner. Upload
 * state, owner, remark and image path are changed in place by uuid or scan_id.
 */
package com.taldeto.code.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.taldeto.code.db.model.CodeCount
import com.taldeto.code.db.model.ScanCode

import io.reactivex.Flowable
import io.reactivex.Single

import java.util.ArrayList

/**
 * @Description 扫码记录数据库数据访问接口
 */
@Dao
interface ScanCodeDao {
    /**
     * Emits live rows again on every change to t_codes; getAll runs the same query.
     */
    @Query("SELECT * FROM t_codes WHERE deleted != 1")
    fun all(): Flowable<List<ScanCode>>

    /**
     * Returns the new rowids in the same order as the arguments; Room's default abort strategy
     * makes a conflicting row throw instead of being replaced.
     */
    @Insert
    fun save(vararg scanCode: ScanCode): List<Long>

    /**
     * Hard delete, and only of rows already soft-deleted whose last update_time falls strictly
     * before startTime; live rows are never touched.
     */
    @Query("DELETE FROM t_codes WHERE update_time < :startTime AND deleted = 1")
    fun clearOutData(startTime: Long)

    /**
     * updateTime is read from the clock at each call when omitted, so every affected row gets the
     * same stamp, which later decides when clearOutData may purge it.
     */
    @Query("UPDATE t_codes SET upload = :upload, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun updateServiceFlag(uuids: List<String>, upload: Boolean, updateTime: Long = System.currentTimeMillis())

    /**
     * Returns null both when the uuid is unknown and when its row is soft-deleted.
     */
    @Query("SELECT * FROM t_codes WHERE uuid = :uuid AND deleted != 1")
    fun getByUuid(uuid: String): ScanCode?

    @Query("UPDATE t_codes SET deleted = 1, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun deleteScanCodes(uuids: List<String>, updateTime: Long = System.currentTimeMillis())

    /**
     * Includes soft-deleted rows, newest create_time first.
     */
    @Query("SELECT * FROM t_codes ORDER BY create_time DESC")
    fun getByAll(): Flowable<List<ScanCode>>

    /**
     * Same as getByUserId but without the deleted filter, so soft-deleted rows also appear.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC")
    fun getByUserId2(userId: String, startTime: Long, endTime: Long): Flowable<List<ScanCode>>

    /**
     * BETWEEN includes both ends: with startTime 1000 and endTime 2000, a row scanned at exactly
     * 2000 is returned.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND scan_time BETWEEN :startTime AND :endTime AND deleted != 1 ORDER BY scan_time DESC")
    fun getByUserId(userId: String, startTime: Long, endTime: Long): Flowable<List<ScanCode>>

    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC")
    fun getByUserIdAndScanId(userId: String, scanId: String, startTime: Long, endTime: Long): Flowable<List<ScanCode>>

    /**
     * Oldest scan first, which keeps pending uploads in the order they were scanned.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND upload = :upload ORDER BY scan_time")
    fun getByUserIdAndUpload(userId: String, upload: Boolean): Flowable<List<ScanCode>>

    /**
     * Reassigns rows to userId while setting the upload flag, so records made under another user
     * id then show up in that user's queries.
     */
    @Query("UPDATE t_codes SET upload = :upload, user_id = :userId, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun updateServiceFlagAndUserId(uuids: List<String>, upload: Boolean, userId: String, updateTime: Long = System.currentTimeMillis()) // 更新上传标志&用户

    /**
     * Matches by scan_id without a deleted filter and leaves update_time as it was.
     */
    @Query("UPDATE t_codes SET `desc` = :mark WHERE scan_id IN (:scanIds)")
    fun updateMarkByScanIds(scanIds: ArrayList<String>, mark: String) // 更新备注

    /**
     * Counts soft-deleted rows too; countByTime2 and countByTime add filters on top of this.
     */
    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND scan_time BETWEEN :startTime AND :endTime")
    fun countByTime3(userId: String, startTime: Long, endTime: Long): Int

    /**
     * Only rows with server_time of 0 or more pass; a NULL server_time fails the comparison and is
     * not counted.
     */
    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND scan_time BETWEEN :startTime AND :endTime AND server_time >= 0 AND deleted != 1")
    fun countByTime2(userId: String, startTime: Long, endTime: Long): Int

    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND scan_time BETWEEN :startTime AND :endTime AND deleted != 1")
    fun countByTime(userId: String, startTime: Long, endTime: Long): Int

    /**
     * Counts every row, soft-deleted ones included, and re-emits on each table change.
     */
    @Query("SELECT count(*) FROM t_codes")
    fun countScan(): Flowable<Int>

    /**
     * Rows are matched by primary key; the result is how many were changed.
     */
    @Update
    fun updateList(vararg obj: ScanCode): Int

    /**
     * Blocking count of live rows for all users together.
     */
    @Query("SELECT count(*) FROM t_codes WHERE deleted != 1")
    fun countScanHistory(): Int

    @Query("SELECT * FROM t_codes WHERE id IN(:evolutionIds) AND deleted != 1")
    fun getEvolutionsByIds(evolutionIds: MutableList<String>?): Flowable<List<ScanCode>>

    @Query("SELECT * FROM t_codes WHERE deleted != 1")
    fun getAll(): Flowable<List<ScanCode>>

    /**
     * A Room Flowable of a single entity emits nothing while no live row has this id, instead of
     * emitting null.
     */
    @Query("SELECT * FROM t_codes WHERE id = :id AND deleted != 1")
    fun getById(id: String?): Flowable<ScanCode>

    /**
     * Looks up by image path with no deleted filter and no user filter.
     */
    @Query("SELECT * FROM t_codes WHERE image = :image")
    fun getOneByImage(image: String?): ScanCode?

    @Query("SELECT * FROM t_codes WHERE scan_id IN(:scanIds) AND deleted != 1 ORDER BY scan_time")
    fun getCodesByScanIds(scanIds: List<String>?): List<ScanCode>?

    @Query("SELECT * FROM t_codes WHERE scan_id = :scanId AND create_time > :time AND deleted != 1 ORDER BY scan_time")
    fun getCodesByScanId(scanId: String, time: Long = 0): Flowable<List<ScanCode>>

    /**
     * Matches search as a substring of content, name or desc; SQLite LIKE ignores ASCII case, and
     * a null search makes the pattern NULL so no row matches. Paging example: size 20 and offset
     * 40 return the 41st to 60th matches by descending scan_time.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageBySearchContentAndTime(userId: String?, search: String?, startTime: Long, endTime: Long, size: Int, offset: Int): Flowable<MutableList<ScanCode>?>?

    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC")
    fun countBySearchContentAndTime(userId: String?, search: String?, startTime: Long, endTime: Long, serverTime: Long = -1000): Flowable<Int>?

    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC")
    fun countByUserId(userId: String?, startTime: Long, endTime: Long, serverTime: Long = -1000): Flowable<Int>?

    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageBySearchContentAndTime2(userId: String?, search: String?, startTime: Long, endTime: Long, size: Int, offset: Int, serverTime: Long = -1000): Flowable<MutableList<ScanCode>?>

    /**
     * The variants ending in 2 and the count queries add server_time >= serverTime; with the
     * default -1000, a row whose server_time is -2000 or NULL is left out, so a count and its page
     * only agree when both use the same serverTime.
     */
    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC")
    fun countBySearchContentAndTimeAndScanId(userId: String?, search: String?, scanId: String?, startTime: Long, endTime: Long, serverTime: Long = -1000): Flowable<Int>?

    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageBySearchContentAndTimeAndScanId2(userId: String?, search: String?, scanId: String?, startTime: Long, endTime: Long, size: Int, offset: Int, serverTime: Long = -1000): Flowable<MutableList<ScanCode>?>?

    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageBySearchContentAndTimeAndScanId(userId: String?, search: String?, scanId: String?, startTime: Long, endTime: Long, size: Int, offset: Int): Flowable<MutableList<ScanCode>?>?

    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC")
    fun countByUserIdAndScanId(userId: String?, scanId: String?, startTime: Long, endTime: Long, serverTime: Long = -1000): Flowable<Int>?

    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageByUserIdAndScanId2(userId: String?, scanId: String?, startTime: Long, endTime: Long, size: Int, offset: Int, serverTime: Long = -1000): Flowable<MutableList<ScanCode>?>

    /**
     * Unlike getPageByUserIdAndScanId2, applies no server_time filter, so it can return rows that
     * the matching count excludes.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageByUserIdAndScanId(userId: String?, scanId: String?, startTime: Long, endTime: Long, size: Int, offset: Int): Flowable<MutableList<ScanCode>?>

    /**
     * Page query that pairs with countByUserId and totalPageByUserId when both get the same
     * serverTime.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageByUserId2(userId: String?, startTime: Long, endTime: Long, size: Int, offset: Int, serverTime: Long = -1000): Flowable<MutableList<ScanCode>?>

    /**
     * Has no server_time condition.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_time BETWEEN :startTime AND :endTime ORDER BY scan_time DESC LIMIT :size OFFSET :offset")
    fun getPageByUserId(userId: String?, startTime: Long, endTime: Long, size: Int, offset: Int): Flowable<MutableList<ScanCode>?>

    /**
     * Soft-deletes rows of the given scan ids created strictly after time; with the default 0 only
     * rows whose create_time is above 0 are marked.
     */
    @Query("UPDATE t_codes SET deleted = 1, update_time = :updateTime WHERE scan_id IN (:scanIds) AND create_time > :time")
    fun deleteByScanIds(scanIds: MutableList<String?>?, time: Long = 0, updateTime: Long = System.currentTimeMillis())

    /**
     * Single scan id form of deleteByScanIds, with the same create_time rule.
     */
    @Query("UPDATE t_codes SET deleted = 1, update_time = :updateTime WHERE scan_id = :scanId AND create_time > :time")
    fun deleteByScanId(scanId: String?, time: Long = 0, updateTime: Long = System.currentTimeMillis())

    /**
     * Matches the row by uuid regardless of its deleted flag.
     */
    @Query("UPDATE t_codes SET image = :image, update_time = :updateTime WHERE uuid = :uuid")
    fun updateImageByUuid(image: String, uuid: String, updateTime: Long = System.currentTimeMillis())

    /**
     * Delete, insert and update run only when the returned Single is subscribed to, and report the
     * affected count or new rowids through it.
     */
    @Delete
    fun delete(vararg objs: ScanCode?): Single<Int?>

    @Insert
    fun insert(vararg objs: ScanCode?): Single<MutableList<Long>>

    @Update
    fun update(vararg objs: ScanCode?): Single<Int?>

    /**
     * blurry is used as given, so the caller supplies any % or _ wildcards; the exact content test
     * also finds rows whose content holds those characters literally.
     */
    @Query("SELECT * FROM t_codes WHERE user_id = :userId AND (content=:content OR content LIKE :blurry) AND deleted != 1")
    fun findByContent(userId: String, content: String, blurry: String): List<ScanCode>

    /**
     * Collects image paths of every row, soft-deleted included, skipping NULL and empty values.
     */
    @Query("SELECT image FROM t_codes WHERE image IS NOT NULL AND image != ''")
    fun getImages(): List<String>

    /**
     * Adds up each matching row's count column rather than counting rows: rows with count 3 and 2
     * give 5.
     */
    @Query("SELECT SUM(count) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime")
    fun totalPageBySearchContentAndTime(userId: String, search: String, startTime: Long, endTime: Long, serverTime: Long = -1000): Int

    /**
     * Same sum restricted to one scan_id, with filters mirroring
     * countBySearchContentAndTimeAndScanId.
     */
    @Query("SELECT SUM(count) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND (content LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%' OR `desc` LIKE '%' || :search || '%') AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime")
    fun totalPageBySearchContentAndTimeAndScanId(userId: String, search: String, scanId: String, startTime: Long, endTime: Long, serverTime: Long = -1000): Int

    /**
     * Sum without text search, mirroring countByUserIdAndScanId.
     */
    @Query("SELECT SUM(count) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_id = :scanId AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime")
    fun totalPageByUserIdAndScanId(userId: String, scanId: String, startTime: Long, endTime: Long, serverTime: Long = -1000): Int

    /**
     * Sum over all of a user's scan ids, mirroring countByUserId.
     */
    @Query("SELECT SUM(count) FROM t_codes WHERE user_id = :userId AND deleted != 1 AND scan_time BETWEEN :startTime AND :endTime AND server_time >= :serverTime")
    fun totalPageByUserId(userId: String, startTime: Long, endTime: Long, serverTime: Long = -1000): Int
    /**
     * Returns a user's soft-deleted rows, the ones that restoreCodes can bring back before
     * clearOutData removes them.
     */
    @Query("SELECT * FROM t_codes WHERE deleted = 1 AND user_id = :userId")
    fun getDeletedAll(userId: String): List<ScanCode?>

    /**
     * Clears the deleted flag and stamps update_time, so restored rows are safe from clearOutData
     * until deleted again.
     */
    @Query("UPDATE t_codes SET deleted = 0, update_time = :updateTime WHERE uuid IN (:uuids)")
    fun restoreCodes(uuids: List<String>, updateTime: Long = System.currentTimeMillis())

    /**
     * Restores every soft-deleted row of every user and leaves update_time unchanged.
     */
    @Query("UPDATE t_codes SET deleted = 0 WHERE deleted = 1")
    fun restoreDelCodes()

    /**
     * Counts the rows that getDeletedAll returns for the same user.
     */
    @Query("SELECT COUNT(*) FROM t_codes WHERE deleted = 1 AND user_id = :userId")
    fun countDeleteAll(userId: String): Int

    /**
     * One CodeCount per scan_id, filled through the column names scan_id and count; live rows with
     * no scan_id group together under NULL.
     */
    @Query("SELECT scan_id, COUNT(*) AS count FROM t_codes WHERE user_id = :userId AND deleted != 1 GROUP BY scan_id")
    fun countByScanId(userId: String): List<CodeCount?>?

    @Query("SELECT count(*) FROM t_codes WHERE user_id = :userId AND scan_id = :scanId AND deleted != 1")
    fun countByScanUuid(userId: String, scanId: String): Int

    /**
     * Uuids of the user's live rows only; soft-deleted rows are left out.
     */
    @Query("SELECT uuid FROM t_codes WHERE user_id = :userId AND deleted != 1")
    fun queryUuids(userId: String): List<String?>
}
