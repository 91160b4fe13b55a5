/*
 * Empty MovieFileListModel. newInstance builds a new object on every call.
 */
package app.calverel.model;

import app.calverel.contract.MovieFileListModel;

public class MovieFileListModelImpl implements MovieFileListModel {

    public static MovieFileListModelImpl newInstance() {
        return new MovieFileListModelImpl();
    }
}
