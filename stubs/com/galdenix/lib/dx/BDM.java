package com.galdenix.lib.dx;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in for the maker's data framework: the one PostgreSQL database of the program. The
 * connection comes from the settings hospitality.db.url, hospitality.db.user and
 * hospitality.db.password (system properties, or the environment variables HOSPITALITY_DB_URL,
 * HOSPITALITY_DB_USER and HOSPITALITY_DB_PASSWORD), by default PostgreSQL on this machine.
 */
public class BDM {

    private static BDM bdm;
    private final Database database;

    private BDM() {
        database = new Database(
                setting("hospitality.db.url", "jdbc:postgresql://127.0.0.1:5432/hospitality"),
                setting("hospitality.db.user", "postgres"),
                setting("hospitality.db.password", ""));
    }

    public static synchronized BDM getDefault() {
        if (bdm == null) {
            bdm = new BDM();
        }
        return bdm;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * The first row of a query with parameters, null when there is none. The other stand-ins read
     * their tables through it.
     */
    public Object[] queryRow(String sql, Object... params) {
        try (PreparedStatement ps = prepare(database.getJdbcConnection(), sql, params)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Object[] row = new Object[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                return row;
            }
        } catch (SQLException ex) {
            throw new DataSetException(ex.getMessage(), ex);
        }
    }

    /** The statement with the parameters set in order. */
    public static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    /** The first column of queryRow as a string, null when there is no row. */
    public String queryString(String sql, Object... params) {
        Object[] row = queryRow(sql, params);
        return row == null || row[0] == null ? null : row[0].toString();
    }

    /**
     * A setting: the system property of that name, else the environment variable of the same name
     * in capitals with _ for ., else the default.
     */
    public static String setting(String name, String defaultValue) {
        String value = System.getProperty(name, System.getenv(name.toUpperCase().replace('.', '_')));
        return value == null ? defaultValue : value;
    }
}
