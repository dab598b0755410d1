/*
 * Holds a column's name and type; in this stub caption, width and other display setters only store
 * values nothing reads, whereas the library's Column exposes them through getters.
 */
package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: a named, typed column. A calculated
 * column is filled by a CalcFieldsListener; a column that is not resolvable is never written back.
 */
public class Column {

    private final String columnName;
    private final int dataType;
    private String caption;
    private boolean editable = true;
    private int visible = 1;
    private int width;
    private int scale = -1;
    private int preferredOrdinal = -1;
    private boolean resolvable = true;
    private boolean calc;

    public Column(String columnName, String caption, int dataType) {
        this.columnName = columnName;
        this.caption = caption;
        this.dataType = dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setPreferredOrdinal(int preferredOrdinal) {
        this.preferredOrdinal = preferredOrdinal;
    }

    public void setResolvable(boolean resolvable) {
        this.resolvable = resolvable;
    }

    public boolean isResolvable() {
        return resolvable;
    }

    public void setCalc(boolean calc) {
        this.calc = calc;
    }

    public boolean isCalc() {
        return calc;
    }
}
