package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: a second cursor over the rows of
 * another StorageDataSet; opening it shows that set's rows as they are then.
 */
public class DataSetView extends DataSet {

    public void setStorageDataSet(StorageDataSet storageDataSet) {
        storage = storageDataSet;
    }

    @Override
    public boolean open() {
        if (!super.open()) {
            return false;
        }
        refilter();
        return true;
    }
}
