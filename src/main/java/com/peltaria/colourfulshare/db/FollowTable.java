/*
 * Persists UserProfile rows in follow_table, built through its no-argument constructor by ORMLite
 * and insertUsers.
 */
package com.peltaria.colourfulshare.db;

import com.peltaria.colourfulshare.model.UserProfile;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "follow_table")
public class FollowTable extends UserProfile {


	public FollowTable() {
		super();
	}
}
