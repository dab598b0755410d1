package com.galdenix.lib.dx;

/**
 * Stand-in for the maker's data framework: a column of a table, with its caption and type code.
 */
public class Column extends com.borland.dx.dataset.Column {

    private boolean required;

    public Column(String columnName, String caption, int dataType) {
        super(columnName, caption, dataType);
    }

    /**
     * The flag is kept with the column; this stand-in checks nothing with it.
     */
    public Column(String columnName, String caption, int dataType, boolean required) {
        this(columnName, caption, dataType);
        this.required = required;
    }
}
