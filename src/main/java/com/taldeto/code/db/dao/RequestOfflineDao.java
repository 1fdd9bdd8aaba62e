package com.taldeto.code.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.taldeto.code.db.model.RequestOffline;

import java.util.List;

/**
 * Requests made while offline (t_offline), kept until they are sent: status 0 not started,
 * 1 running, 2 failed, 10 done.
 */
@Dao
public interface RequestOfflineDao {

    @Insert
    List<Long> insert(RequestOffline... requests);

    @Update
    int update(RequestOffline... requests);

    /**
     * Everything not done is pending, including running (1) and failed (2) requests. They come
     * back oldest first.
     */
    @Query("SELECT * FROM t_offline WHERE user_id = :userId AND status != 10 ORDER BY create_time")
    List<RequestOffline> getPending(String userId);

    @Query("DELETE FROM t_offline WHERE status = 10")
    void clearDone();
}
