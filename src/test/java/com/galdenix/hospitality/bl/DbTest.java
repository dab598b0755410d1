package com.galdenix.hospitality.bl;

import com.galdenix.lib.dx.BDM;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base of the tests: the reference rows of fixture.sql are loaded once, before any shared
 * instance (Host, Server, Kitchen, Edc ...) reads its table.
 */
public abstract class DbTest {

    static {
        try (InputStream in = DbTest.class.getResourceAsStream("/fixture.sql");
             Statement st = connection().createStatement()) {
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    protected static Connection connection() {
        return BDM.getDefault().getDatabase().getJdbcConnection();
    }

    /** Runs an insert, update or delete with parameters. */
    protected static void sql(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = BDM.prepare(connection(), sql, params)) {
            ps.execute();
        }
    }

    /** The first column of the first row as a string, null when there is none. */
    protected static String value(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = BDM.prepare(connection(), sql, params)) {
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
