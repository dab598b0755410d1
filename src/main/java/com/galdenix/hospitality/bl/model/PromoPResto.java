/*
 * Runs the fPromoPResto database function for a discount, receive type, item, bought quantity and
 * total, and hands back its rows in a single reused QueryDataSet. As an instance observer,
 * doUpdate drops the shared instance, so the next getInstance builds and registers a fresh one.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoPResto  implements InstanceObserver{
    private static Logger logger = LoggerFactory.getLogger(PromoPResto.class);
    private static PromoPResto singleton;

    private QueryDataSet qds = new QueryDataSet();

    public static synchronized PromoPResto getInstance() {
        if (singleton == null) {
            singleton = new PromoPResto();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Every argument is passed as a quoted string. A null rcvtypeid, qtybuy or total throws
     * NullPointerException from toString. The returned dataset is closed and re-queried by the
     * next Load call, so callers must finish with it first.
     */
    public QueryDataSet Load(String discid,Long rcvtypeid,String itemid, BigDecimal qtybuy,BigDecimal total) {
        final String sql = String.format(
                "SELECT * FROM fPromoPResto(%s,%s,%s,%s,%s) ",
                BHelp.QuoteSingle(discid),
                BHelp.QuoteSingle(rcvtypeid.toString()),
                BHelp.QuoteSingle(itemid),
                BHelp.QuoteSingle(qtybuy.toString()),
                BHelp.QuoteSingle(total.toString()));

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setAllRowIds(true);
        qds.setMetaDataUpdate(0);

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        return qds;
    }


    @Override
    public void doUpdate() {
        singleton = null;
    }
    
}
