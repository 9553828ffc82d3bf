/*
 * Persists UserProfile rows in fans_table; its no-argument constructor lets ORMLite and
 * insertUsers create instances.
 */
package com.peltaria.colourfulshare.db;

import com.peltaria.colourfulshare.model.UserProfile;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fans_table")
public class FansTable extends UserProfile {



    public FansTable() {
        super();
    }


}
