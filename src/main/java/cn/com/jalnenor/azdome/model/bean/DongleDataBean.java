/*
 * Plain data holder for a version string and a list of entries, each with a model name, its own
 * version and a URL string. Fields start null and change only through the setters. toString prints
 * every field, and each entry's own toString appears inside the list.
 */
package cn.com.jalnenor.azdome.model.bean;

import java.util.List;

public class DongleDataBean {

    private String version;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Keeps the caller's list reference as given; later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DongleDataBean{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One list entry: model name, version and URL string, all null until set.
     */
    public static class DataBean {

        private String modelName;
        private String ver;
        private String urlDb;

        public String getModelName() {
            return modelName;
        }

        public String getUrlDb() {
            return urlDb;
        }

        public String getVer() {
            return ver;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setUrlDb(String urlDb) {
            this.urlDb = urlDb;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "modelName='" + modelName + '\'' +
                    ", ver='" + ver + '\'' +
                    ", urlDb='" + urlDb + '\'' +
                    '}';
        }
    }
}
