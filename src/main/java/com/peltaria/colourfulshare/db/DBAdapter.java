/*
 * Wraps the app's ORMLite helper behind one shared adapter and exposes create, read, update and
 * delete calls for draft essays, essays and user profile tables. instance builds the adapter once,
 * opening the helper and a read-write connection on its database; close releases both and clears
 * the singleton so the next instance call reopens them. Each operation catches its database
 * errors, prints them and returns a fallback value instead of throwing. The two batch inserts
 * share the one connection to run their rows inside a single transaction, rolling back through
 * rollbackBatch when a row fails.
 */
package com.peltaria.colourfulshare.db;

import android.content.Context;

import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides direct access to the databases
 */
public class DBAdapter {


	private static DBAdapter instance;
	
    protected DBHelper mDbHelper;

    /**
     * Package-visible connection over the helper's writable database; the batch inserts switch its
     * auto-commit off and on, so it is state shared between them.
     */
    AndroidDatabaseConnection mConnection;

    private Context mContext;

    protected DBAdapter(Context context) {
        mContext = context;

        // setup out helper
        mDbHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
        mConnection = new AndroidDatabaseConnection(mDbHelper.getWritableDatabase(), true);
    }

	/**
	 * The context is used only by the first call after creation or after close; later calls return
	 * the existing adapter whatever context they pass.
	 */
	public static synchronized DBAdapter instance(Context context) {
		if (instance == null) {
			instance = new DBAdapter(context);
		}
		return instance;
	}
	
	
	/**
	 * A second call finds mDbHelper null and does nothing. Clearing instance makes instance()
	 * build a new adapter next time; the closed object should not be used again because its helper
	 * is null.
	 */
	public void close() {
		if (mDbHelper != null) {
			OpenHelperManager.releaseHelper();
            mConnection.closeQuietly();
            mConnection=null;
			mDbHelper = null;

			instance = null;
		}
	}



    public long getDraftCount() {
        long count = 0;
        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();
            // Returns 0 both for an empty table and when the query fails.
            count = draftDao.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void insertDraftEssay(DraftEssay draft) {
        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();
            // Inserts the draft, or overwrites the row with the same id if one exists.
            draftDao.createOrUpdate(draft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DraftEssay getDraftEssay(long essayId) {
        DraftEssay essay = null;

        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();
            // Looks up by the table's id; returns null when no row matches or the query fails.
            essay = draftDao.queryForId(essayId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return essay;

    }

    public DraftEssay queryDraftEssay(long essayId) {

        DraftEssay essay = null;

        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();
            QueryBuilder<DraftEssay, Long> builder = draftDao.queryBuilder();

           // Matches on the essayId column rather than the id, so this can differ from
           // getDraftEssay; with several matches only the first row returned is used, and none
           // gives null.
           List<DraftEssay> datas= builder.where().eq("essayId",essayId).query();

            if (null != datas && datas.size() > 0) {
                essay = datas.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return essay;

    }

    public void deleteDraftEssay(long draftId) {

        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();
            draftDao.deleteById(draftId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<DraftEssay> getAllDraftEssays() {
        List<DraftEssay> datas=null;
        try {
            Dao<DraftEssay, Long> draftDao = mDbHelper.getDraftEssayDao();

            QueryBuilder<DraftEssay, Long> queryBuilder = draftDao.queryBuilder();

             // Passing false sorts createTime descending, so the newest draft comes first; the
             // result is null if the query fails.
             datas = queryBuilder.orderBy("createTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }


    public void insertEssay(Essay essay) {
        try {
            Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
            essayDao.createOrUpdate(essay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void updateEssay(Essay essay) {
		try {
			Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
			// update only changes an existing row matched by id; unlike insertEssay it does not
			// create one.
			essayDao.update(essay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public Essay queryEssay(long essayId) {

        Essay essay = null;

        try {
            Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
            QueryBuilder<Essay, Long> builder = essayDao.queryBuilder();

            List<Essay> datas= builder.where().eq("essayId",essayId).query();

            if (null != datas && datas.size() > 0) {
                essay = datas.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return essay;

    }
    public void deleteEssay(long essayId) {

        try {
            Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
            essayDao.deleteById(essayId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<Essay> getAllEssays() {
        List<Essay> datas = null;
        try {
            Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
            // Returns null on failure, whereas getAllUsers returns an empty list.
            datas = essayDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public void insertEssays(List<Essay> datas) {

        if (datas != null) {
            try {
                Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();

                // batch the inserts in one transaction
                essayDao.setAutoCommit(mConnection, false);
                for (Essay data : datas) {
                    // Each essay's updateJson runs before its row is written.
                    data.updateJson();
                    // Rows whose id already exists are left unchanged rather than overwritten.
                    essayDao.createIfNotExists(data);
                }
                // Commit must come before auto-commit is turned back on; an exception anywhere in
                // the loop skips both and goes to rollbackBatch.
                essayDao.commit(mConnection);
                essayDao.setAutoCommit(mConnection, true);
            } catch (Exception e) {
                e.printStackTrace();
                rollbackBatch();
            }
        }
    }

    /**
     * A batch that fails partway is rolled back whole, which also ends its transaction.
     */
    private void rollbackBatch() {
        try {
            // The rollback is attempted only while the connection is still in manual-commit mode,
            // i.e. when the failure came after auto-commit was turned off.
            if (!mConnection.isAutoCommit()) {
                mConnection.rollback(null);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllEssay() {
        try {
            Dao<Essay, Long> essayDao = mDbHelper.getEssayDao();
            DeleteBuilder<Essay, Long> deleteBuilder = essayDao.deleteBuilder();
            // A delete builder with no where clause removes every row of the essay table.
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public <T extends UserProfile> long insertUser(Class<T> clazz,T user) {

        long uid=-1;
        try {
            Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);
            userDao.createOrUpdate(user);
            // Returns the uid held by the object after saving, or -1 if the save fails.
            uid=user.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    public <T extends UserProfile> void deleteUser(Class<T> clazz,long uid) {

        try {
            Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);
            userDao.deleteById(uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public <T extends UserProfile> void deleteAllUser(Class<T> clazz) {
        try {
            Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);
            DeleteBuilder<T, Long> deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public <T extends UserProfile> void insertUsers(Class<T> clazz,List<UserProfile> datas) {

        if (datas != null) {
            try {
                Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);

                // batch the inserts in one transaction
                userDao.setAutoCommit(mConnection, false);
                T user;
                for (UserProfile data : datas) {
                    // Each profile is copied into a fresh instance of clazz, which therefore needs
                    // an accessible no-argument constructor, as FansTable and FollowTable have.
                    user = clazz.newInstance();
                    user.copy(data);
                    userDao.createIfNotExists(user);
                }
                userDao.commit(mConnection);
                userDao.setAutoCommit(mConnection, true);
            } catch (Exception e) {
                e.printStackTrace();
                rollbackBatch();
            }
        }
    }

    public <T extends UserProfile> long getMaxUserId(Class<T> clazz) {
        try {
            Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);
            QueryBuilder<T, Long> queryBuilder =  userDao.queryBuilder();
            // Sorting uid descending and taking one row gives the largest uid, e.g. stored uids 3,
            // 7 and 5 give 7; an empty table or a failed query gives 0.
            queryBuilder.orderBy("uid", false);
            queryBuilder.limit(1L);

            T user = queryBuilder.queryForFirst();
            if (null != user) {
                return user.uid;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;

    }

    public <T extends UserProfile> List<T> getAllUsers(Class<T> clazz) {

        List<T> datas=new ArrayList<T>();
        try {
            Dao<T, Long> userDao = mDbHelper.getUserDao(clazz);
            // Copies into a list created up front, so the caller gets an empty list rather than
            // null when the query fails.
            datas.addAll(userDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return datas;
    }
}
