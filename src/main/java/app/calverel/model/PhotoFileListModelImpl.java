/*
 * Empty PhotoFileListModel. newInstance builds a new object on every call.
 */
package app.calverel.model;

import app.calverel.contract.PhotoFileListModel;

public class PhotoFileListModelImpl implements PhotoFileListModel {

    public static PhotoFileListModelImpl newInstance() {
        return new PhotoFileListModelImpl();
    }
}
