package com.peltaria.colourfulshare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: drafts, the cached list of my essays, and the follow and fans lists. Got
 * through OpenHelperManager.getHelper(context, DBHelper.class), which calls the (Context)
 * constructor.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "colourfulshare.db";

	private static final int DATABASE_VERSION = 1;

	private static final Class<?>[] TABLES = {
			DraftEssay.class, Essay.class, FollowTable.class, FansTable.class
	};

	private Dao<DraftEssay, Long> draftEssayDao;

	private Dao<Essay, Long> essayDao;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException("cannot create the tables", e);
		}
	}

	/**
	 * Everything in the database is a cache or a draft of this version's shape: an upgrade drops
	 * the tables and makes them anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException("cannot drop the tables", e);
		}
		onCreate(database, connectionSource);
	}

	public synchronized Dao<DraftEssay, Long> getDraftEssayDao() throws SQLException {
		if (draftEssayDao == null) {
			draftEssayDao = getDao(DraftEssay.class);
		}
		return draftEssayDao;
	}

	public synchronized Dao<Essay, Long> getEssayDao() throws SQLException {
		if (essayDao == null) {
			essayDao = getDao(Essay.class);
		}
		return essayDao;
	}

	/**
	 * The Dao of one of the user tables (FollowTable, FansTable), keyed by uid. ORMLite keeps one
	 * Dao per class, so asking again is cheap.
	 */
	public <T extends UserProfile> Dao<T, Long> getUserDao(Class<T> clazz) throws SQLException {
		return getDao(clazz);
	}

	@Override
	public void close() {
		super.close();
		draftEssayDao = null;
		essayDao = null;
	}
}
