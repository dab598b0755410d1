package com.galdenix.lib.dx;

import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's data framework: a database procedure run as SELECT proc(?, ...), with
 * the id parameter first and then the parameters in the order they were added. Values go as JDBC
 * parameters; an error of the procedure reaches the caller as an exception.
 */
public class BProcSimple {

    public static final int PARAM_IN = 1;

    private final BDM bdm;
    private final String procName;
    private final String idParam;
    private final Map<String, Integer> types = new LinkedHashMap<String, Integer>();
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public BProcSimple(BDM bdm, String procName) {
        this(bdm, procName, null);
    }

    public BProcSimple(BDM bdm, String procName, String idParam) {
        this.bdm = bdm;
        this.procName = procName;
        this.idParam = idParam;
        if (idParam != null) {
            paramAdd(idParam, Variant.STRING, PARAM_IN);
        }
    }

    public void paramAdd(String name, int type, int mode) {
        types.put(name, type);
    }

    /** Every parameter starts empty (NULL). */
    public void initParams() {
        values.clear();
        for (String name : types.keySet()) {
            values.put(name, null);
        }
    }

    private void paramSet(String name, Object value) {
        if (!types.containsKey(name)) {
            throw new IllegalArgumentException("Unknown parameter " + name + " of " + procName);
        }
        values.put(name, value);
    }

    public void paramSetString(String name, String value) {
        paramSet(name, value);
    }

    public void paramSetBoolean(String name, Boolean value) {
        paramSet(name, value);
    }

    public void paramSetLong(String name, Long value) {
        paramSet(name, value);
    }

    public void paramSetBigDecimal(String name, BigDecimal value) {
        paramSet(name, value);
    }

    public void setID(String id) {
        paramSet(idParam, id);
    }

    public void execute() throws Exception {
        List<String> names = new ArrayList<String>(types.keySet());
        String sql = "SELECT " + procName + "(" + "?, ".repeat(names.size()).replaceAll(", $", "") + ")";
        try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection().prepareStatement(sql)) {
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(names.get(i));
                if (value == null) {
                    ps.setNull(i + 1, sqlType(types.get(names.get(i))));
                } else {
                    ps.setObject(i + 1, value);
                }
            }
            ps.execute();
        }
    }

    private static int sqlType(int type) {
        switch (type) {
            case Variant.LONG:
                return Types.BIGINT;
            case Variant.BOOLEAN:
                return Types.BOOLEAN;
            case Variant.BIGDECIMAL:
                return Types.NUMERIC;
            default:
                return Types.VARCHAR;
        }
    }
}
