/*
 * Room data access for the t_preset table. Rows are grouped by user_id and carry an upload flag
 * that separates findAll from findUnUploadAll. Searches take LIKE patterns built by the caller and
 * list rows by server_time, newest first, with id breaking ties. Removal is a hard delete, since
 * no deleted flag appears in these queries. Plain methods run on the caller's thread, Flowable
 * methods emit again on table changes, and Single writes run when subscribed.
 */
package com.taldeto.code.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.taldeto.code.db.model.ScanPreset;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface ScanPresetDao {

    /**
     * content is a LIKE pattern, so any wildcards come from the caller.
     */
    @Query("select * from t_preset where user_id=:userId and content LIKE :content order by server_time desc, id desc")
    List<ScanPreset> findByContent(String userId, String content);

    @Insert
    Single<List<Long>> insert(ScanPreset... scanpresets);

    @Insert
    List<Long> insertList(ScanPreset... scanpresets);

    @Update
    Single<Integer> update(ScanPreset... scanpresets);

    @Update
    int updateList(ScanPreset... scanpresets);

    @Delete
    Single<Integer> delete(ScanPreset... scanpresets);

    /**
     * Matches the exact content or either of two caller-built patterns; the first row is the match
     * with the latest server_time.
     */
    @Query("select * from t_preset where user_id=:userId and (content=:content OR content LIKE :lCode OR content LIKE :rCode) order by server_time desc, id desc")
    List<ScanPreset> findOneByContent(String userId, String content, String lCode, String rCode);

    /**
     * Emits again whenever t_preset changes; a Room Flowable of a single row emits nothing while
     * the row is missing.
     */
    @Query("select * from t_preset where id=:id")
    Flowable<ScanPreset> findById(int id);

    @Query("select * from t_preset where id=:id")
    ScanPreset findByIdNoThread(long id);

    @Query("select * from t_preset where uuid=:uuid")
    ScanPreset findByUuid(String uuid);

    /**
     * 0000
     * @param userId
     */
    @Query("update t_preset set user_id = :userId WHERE user_id = '0000'")
    void updateUserIdsForNull(String userId);
    /**
     * 上传的
     * @param userId
     * @return
     */
    @Query("select * from t_preset WHERE user_id = :userId AND upload = 1")
    List<ScanPreset> findAll(String userId);
    /**
     * 没有上传的
     * @param userId
     * @return
     */
    @Query("select * from t_preset WHERE user_id = :userId AND upload = 0")
    Flowable<List<ScanPreset>> findUnUploadAll(String userId);

    /**
     * Removes the rows outright; uuids with no row are ignored.
     */
    @Query("delete from t_preset WHERE uuid IN (:uuids)")
    void deleteByUuids(List<String> uuids);

    /**
     * Counts what getAllByUserId and queryByUserId return for the same pattern, tested against
     * name, content or the quoted desc column.
     */
    @Query("select count(*) from t_preset WHERE user_id = :userId AND (name LIKE :blurry OR content LIKE :blurry OR `desc` LIKE :blurry) order by server_time desc, id desc")
    int countByUserId(String userId, String blurry);

    /**
     * Same filter and order as queryByUserId, but as a stream that emits again when t_preset
     * changes.
     */
    @Query("select * from t_preset WHERE user_id = :userId AND (name LIKE :blurry OR content LIKE :blurry OR `desc` LIKE :blurry) order by server_time desc, id desc")
    Flowable<List<ScanPreset>> getAllByUserId(String userId, String blurry);

    @Query("select * from t_preset WHERE user_id = :userId AND (name LIKE :blurry OR content LIKE :blurry OR `desc` LIKE :blurry) order by server_time desc, id desc")
    List<ScanPreset> queryByUserId(String userId, String blurry);

    /**
     * Removes only this user's presets, whether uploaded or not.
     */
    @Query("DELETE FROM t_preset WHERE user_id = :userId")
    void deleteAll(String userId);
}
