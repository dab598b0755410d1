/*
 * Wraps a work order master row and one detail dataset as a transaction. New stamps the master
 * with number, date, creator and creation time, and every Save stamps the current user and time
 * before the base save runs.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.hospitality.bl.model.HostWO;
import com.galdenix.hospitality.bl.model.HostWOD;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.security.BAuthMgr;

public class HostWOTrans extends BTrans {

  private HostWO master = new HostWO();
  private HostWOD detail1 = new HostWOD();

  public HostWOTrans() {
    super(BDM.getDefault(), "HOSTWO", "wono", "Host Work Order");
    setMaster(master);
    addDetail(detail1);
  }

  @Override
  public void New() {
    super.New();
    initDefaultValues();
  }

  private void initDefaultValues() {
    this.getDataSetMaster().setString("wono", "AUTO");
    this.getDataSetMaster().setDate("wodate", BHelp.getCurrentDate_SQL());
    this.getDataSetMaster().setString("crtby", BAuthMgr.getDefault().getUserID());
    this.getDataSetMaster().setTimestamp("crtdate", BHelp.getCurrentDateTime());
  }

  @Override
  public void Save() throws Exception {
    // The update stamps are set before super.Save so that they are included in what is stored.
    this.getDataSetMaster().setString("updby", BAuthMgr.getDefault().getUserID());
    this.getDataSetMaster().setTimestamp("upddate", BHelp.getCurrentDateTime());

    super.Save();
  }
}
