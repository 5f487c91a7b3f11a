package com.sysavia.common_lib;

/**
 * Shared current state for views: the user settings (CommonConfig) and the selected setting.
 */
public class DataCenter {

    private static final Setting setting = new Setting();

    public static CommonConfig getConfig() {
        return CommonConfig.getInstance();
    }

    public static Setting getSetting() {
        return setting;
    }

    /**
     * The value currently chosen for a setting (0 until set).
     */
    public static class Setting {
        private int value;

        public void setValue(int value) {
            this.value = value;
        }

        public boolean matches(int value) {
            return this.value == value;
        }
    }
}
