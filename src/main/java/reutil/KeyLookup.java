/*
 * Reports whether a table has a primary key, or is referenced by other tables' foreign keys, using
 * the DatabaseMetaData of the connection Database.getConnection returns. Each method only checks
 * whether the metadata result has at least one row.
 */
package reutil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Determines whether a table has primary or exported keys.
 */

public class KeyLookup {
    /**
     * Determines if a table's keys are used anywhere else in the database.
     */
    public static boolean hasExportedKeys(DbConfig dbConfig, String table) throws SQLException {
        ResultSet results;
        Connection con = Database.getConnection(dbConfig);
        DatabaseMetaData dmd = con.getMetaData();
        // The table name is upper-cased before the lookup, and the connection is left open; only
        // the ResultSet is closed.
        results = dmd.getExportedKeys("%", "%", table.toUpperCase());
        boolean success = results.next();

        results.close();
        
        return success;
    }

    /**
     * Determines if the table has a primary key.
     */      
    public static boolean hasPrimaryKey(DbConfig dbConfig, String table) throws SQLException {
        ResultSet results;
        Connection con = Database.getConnection(dbConfig);
        DatabaseMetaData dmd = con.getMetaData();
        results = dmd.getPrimaryKeys("%", "%", table.toUpperCase());
        boolean success = results.next();

        results.close();
        
        return success;
    }
}
