package com.heytap.nearx.tangramconfig.api;

/**
 * Device ids the app allows the check-update request to carry; null or empty means none.
 */
public interface IIdProvider {

    IIdProvider DEFAULT = new IIdProvider() {
        @Override
        public String getGuid() {
            return "";
        }

        @Override
        public String getDuid() {
            return "";
        }

        @Override
        public String getOuid() {
            return "";
        }

        @Override
        public String getImei() {
            return "";
        }
    };

    String getGuid();

    String getDuid();

    String getOuid();

    String getImei();
}
