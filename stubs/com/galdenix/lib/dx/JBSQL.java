package com.galdenix.lib.dx;

import java.util.HashMap;

/**
 * Stand-in for the maker's data framework: helpers for columns and SQL text.
 */
public class JBSQL {

    public static HashMap<String, Column> ColumnsToHashMap(Column[] cols) {
        HashMap<String, Column> map = new HashMap<String, Column>();
        for (Column col : cols) {
            map.put(col.getColumnName(), col);
        }
        return map;
    }

    /** The column is calculated: never read from or written to its table. */
    public static void setCalc(Column col) {
        col.setCalc(true);
    }

    public static void ANDFilter(StringBuffer filter, String condition) {
        if (filter.length() > 0) {
            filter.append(" AND ");
        }
        filter.append(condition);
    }

    public static void setWHERE(StringBuffer query, StringBuffer filter) {
        if (filter.length() > 0) {
            query.append(query.toString().toUpperCase().contains(" WHERE ") ? " AND " : " WHERE ").append(filter);
        }
    }
}
