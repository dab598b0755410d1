package com.borland.dx.sql.dataset;

/**
 * Stand-in for the outside com.borland.dx SQL library: the SQL of a query and the database it runs
 * on.
 */
public class QueryDescriptor {

    private final Database database;
    private final String queryString;

    public QueryDescriptor(Database database, String queryString) {
        this.database = database;
        this.queryString = queryString;
    }

    public Database getDatabase() {
        return database;
    }

    public String getQueryString() {
        return queryString;
    }
}
