package com.pelvotec.cn.model.message;

public class GoddessInfo {

    public static class GoddessStatus {

        private boolean status;
        private int dynamicOpenValue;
        private String currentDynamicValue;
        private int openValue;
        private String currentValue;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getDynamicOpenValue() {
            return dynamicOpenValue;
        }

        public void setDynamicOpenValue(int dynamicOpenValue) {
            this.dynamicOpenValue = dynamicOpenValue;
        }

        public String getCurrentDynamicValue() {
            return currentDynamicValue;
        }

        public void setCurrentDynamicValue(String currentDynamicValue) {
            this.currentDynamicValue = currentDynamicValue;
        }

        public int getOpenValue() {
            return openValue;
        }

        public void setOpenValue(int openValue) {
            this.openValue = openValue;
        }

        public String getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(String currentValue) {
            this.currentValue = currentValue;
        }
    }
}
