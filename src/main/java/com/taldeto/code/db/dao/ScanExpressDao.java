/*
 * Room data access for the t_express scan records, where deletion is mostly soft: deleteByUuids
 * sets deleted = 1 and most reads filter on deleted = 0, while getDeletedAll reads the flagged
 * rows back and clearByUuids or deleteByOutTime remove rows for good. Rows also carry an upload
 * flag; the unuploaded and uploaded queries split on it and updateUpload flips it. Methods with
 * plain return types run on the calling thread, Flowable queries emit again when the table
 * changes, and Single writes run when subscribed.
 */
package com.taldeto.code.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.taldeto.code.db.model.ScanExpress;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ScanExpressDao {

    /**
     * Returns soft-deleted rows of every user, uploaded or not, because only the deleted flag is
     * tested.
     */
    @Query("SELECT * FROM t_express WHERE deleted = 1")
    List<ScanExpress> getDeletedAll();

    /**
     *  包含了没有上传的
     * @param userId
     * @return
     */
    @Query("SELECT * FROM t_express WHERE user_id = :userId AND upload = 0 AND deleted = 0")
    List<ScanExpress> getUnUploadExpresses(String userId);

    /**
     *  包含了上传的
     * @param userId
     * @return
     */
    @Query("SELECT uuid FROM t_express WHERE user_id = :userId AND upload = 1 AND deleted = 0")
    List<String> getUploadExpresses(String userId);

    /**
     * Counts the same rows getUnUploadExpresses returns, without loading them.
     */
    @Query("SELECT count(*) FROM t_express WHERE user_id = :userId AND upload = 0 AND deleted = 0")
    int countUnUpload(String userId);

    /**
     * Counts exception rows of any type for the user; BETWEEN includes both bounds, so the
     * caller's startTime and endTime are both inside the window.
     */
    @Query("SELECT count(*) FROM t_express WHERE user_id = :userId AND exception = 1 AND create_time BETWEEN :startTime AND :endTime AND deleted = 0")
    int countTodayException(String userId, long startTime, long endTime);

    /**
     * Uses the same inclusive window as countTodayException, but filters by scan type instead of
     * the exception flag.
     */
    @Query("SELECT count(*) FROM t_express WHERE user_id = :userId AND type = :type AND create_time BETWEEN :startTime AND :endTime AND deleted = 0")
    int countTodayExpress(String userId, int type, long startTime, long endTime);

    /**
     * The deleted flag is not tested, so soft-deleted rows are marked too; a uuid with no row is
     * skipped.
     */
    @Query("UPDATE t_express SET upload = :upload WHERE uuid IN (:uuids)")
    void updateUpload(ArrayList<String> uuids, boolean upload);

    /**
     * Physically removes the rows, whereas deleteByUuids only flags them as deleted.
     */
    @Query("DELETE FROM t_express WHERE uuid IN (:uuids)")
    void clearByUuids(List<String> uuids);

    @Query("UPDATE t_express SET deleted = 1 WHERE uuid IN (:uuids)")
    void deleteByUuids(List<String> uuids);

    /**
     * startTime is exclusive here, unlike the inclusive BETWEEN windows; a non-empty result shows
     * a live row of this type and waybill number created after startTime.
     */
    @Query("SELECT * FROM t_express WHERE type = :type AND user_id = :userId AND waybill_no = :waybillNo AND deleted = 0 AND create_time > :startTime")
    List<ScanExpress> queryByWaybillNo(int type, String userId, String waybillNo, long startTime);

    /**
     *  包含了上传的和没有上传的
     * @param type
     * @param userId
     * @param startTime
     * @return
     */
    @Query("SELECT * FROM t_express WHERE type = :type AND user_id = :userId AND create_time > :startTime AND deleted = 0")
    List<ScanExpress> queryByLimitTime(int type, String userId, long startTime);

    /**
     * blurry is bound as given, so the caller supplies the wildcards, e.g. "%123%" matches 123
     * anywhere in the waybill number or comment; rows come newest first, and page 3 at 20 per page
     * uses limit 20, offset 40.
     */
    @Query("SELECT * FROM t_express WHERE type = :type " +
            "AND user_id = :userId " +
            "AND deleted = 0 " +
            "AND (waybill_no LIKE :blurry OR comment LIKE :blurry) " +
            "AND create_time BETWEEN :startTime AND :endTime " +
            "ORDER BY create_time DESC " +
            "LIMIT :limit OFFSET :offset"
    )
    Flowable<List<ScanExpress>> pageQuery(int type, String userId, String blurry,
                                          long startTime, long endTime, int limit, int offset);

    /**
     * Same search and paging as pageQuery, but selects exception rows of any type instead of one
     * type.
     */
    @Query("SELECT * FROM t_express WHERE exception = 1 " +
            "AND user_id = :userId " +
            "AND deleted = 0 " +
            "AND (waybill_no LIKE :blurry OR comment LIKE :blurry) " +
            "AND create_time BETWEEN :startTime AND :endTime " +
            "ORDER BY create_time DESC " +
            "LIMIT :limit OFFSET :offset"
    )
    Flowable<List<ScanExpress>> pageQueryException(String userId, String blurry,
                                                   long startTime, long endTime, int limit, int offset);

    @Query("SELECT * FROM t_express WHERE uuid = :uuid AND deleted = 0")
    ScanExpress getExpressByUuid(String uuid);

    /**
     * Room matches rows by primary key and returns how many were changed; 0 means none matched.
     */
    @Update
    int updateExpress(ScanExpress... scanExpresses);

    /**
     * Returns the new row ids in the same order as the arguments.
     */
    @Insert
    List<Long> save(ScanExpress... scanExpresses);

    @Update
    Single<Integer> update(ScanExpress... scanExpresses);

    @Delete
    Single<Integer> delete(ScanExpress... scanExpresses);

    @Insert
    Single<List<Long>> insert(ScanExpress... scanExpresses);

    @Insert
    List<Long> insertList(ScanExpress... scanExpresses);

    @Query("SELECT * FROM t_express WHERE uuid = :uuid AND deleted = 0")
    ScanExpress queryByUuid(String uuid);

    /**
     * Soft-deleted rows keep their old image because of the deleted = 0 filter.
     */
    @Query("UPDATE t_express SET image = :image WHERE uuid = :uuid AND deleted = 0")
    void updateImage(String uuid, String image);

    /**
     * Hard-deletes every row created before startTime, whether it is deleted, uploaded or neither.
     */
    @Query("DELETE FROM t_express WHERE create_time < :startTime")
    void deleteByOutTime(long startTime);
}
