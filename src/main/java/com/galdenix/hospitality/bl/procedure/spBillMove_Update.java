/*
 * Runs spBillMove_Update on the default BDM; execute puts its argument into _BillMoveNo and then
 * calls the procedure on the same object.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class spBillMove_Update extends BProcSimple {
    
    public spBillMove_Update() {
        super(BDM.getDefault(), "spBillMove_Update", "_BillMoveNo");
        this.initParams();
    }
    
    public void execute(String BillMoveNo) throws Exception {
        this.paramSetString("_BillMoveNo", BillMoveNo);
        this.execute();
    }
}
