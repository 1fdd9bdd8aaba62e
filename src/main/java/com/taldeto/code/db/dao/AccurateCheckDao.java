/*
 * Declares the Room access for t_check: batch insert, update and delete return Singles that do
 * nothing until subscribed, while the per-user lookup blocks the caller.
 */
package com.taldeto.code.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.taldeto.code.db.model.AccurateCheck;

import io.reactivex.Single;

import java.util.List;

/**
 * Accurate checks (t_check) of a user, newest first.
 */
@Dao
public interface AccurateCheckDao {

    @Insert
    Single<List<Long>> insert(AccurateCheck... checks);

    @Update
    Single<Integer> update(AccurateCheck... checks);

    @Delete
    Single<Integer> delete(AccurateCheck... checks);

    /**
     * A null userId matches no row, since user_id = NULL is never true in SQL.
     */
    @Query("SELECT * FROM t_check WHERE user_id = :userId ORDER BY create_time DESC")
    List<AccurateCheck> getByUserId(String userId);
}
