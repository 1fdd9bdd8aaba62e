/*
 * Room data access for the t_rules table: Single-wrapped and plain writes, a live stream of every
 * rule, and lookups by uuid, by id or by a list of ids. None of these queries filters by user.
 */
package com.taldeto.code.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.taldeto.code.db.model.ScanRule;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface ScanRuleDao {

    @Insert
    Single<List<Long>> insert(ScanRule... scanRules);

    @Insert
    List<Long> save(ScanRule... scanRules);

    @Update
    Single<Integer> update(ScanRule... scanRules);

    @Delete
    Single<Integer> delete(ScanRule... scanRules);

    /**
     * Takes no user and streams every rule, highest id first, emitting again when the table
     * changes.
     */
    @Query("select * from t_rules order by id desc")
    Flowable<List<ScanRule>>getAllByUserId();

    @Query("select * from t_rules where uuid=:uuid")
    ScanRule findByUuid(String uuid);

    @Query("select * from t_rules where id=:id")
    Flowable<ScanRule> findById(long id);

    /**
     * Ids with no row are skipped, so the result can be shorter than ids, and with no ORDER BY it
     * need not follow their order.
     */
    @Query("select * from t_rules where id IN (:ids)")
    List<ScanRule> findByIdsNoThread(List<Long> ids);

}
