/*
 * Empty RoFileListModel. newInstance builds a new object on every call.
 */
package app.calverel.model;

import app.calverel.contract.RoFileListModel;

public class RoFileListModelImpl implements RoFileListModel {

    public static RoFileListModelImpl newInstance() {
        return new RoFileListModelImpl();
    }
}
