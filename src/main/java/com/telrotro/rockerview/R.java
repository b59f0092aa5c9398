package com.telrotro.rockerview;

/** Application-specific resources. */
public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        /** background for area layout*/
        public static final int areaBackground = 2130903090;
        /** background for rocker ui*/
        public static final int rockerBackground = 2130903729;
        /** the callback mode of rocker*/
        public static final int rockerCallBackMode = 2130903730;
        /** the scale of the rocker*/
        public static final int rockerScale = 2130903731;
        /** the speed level of the rocker*/
        public static final int rockerSpeedLevel = 2130903732;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] RockerView = { 2130903090, 2130903729, 2130903730, 2130903731, 2130903732 };
        public static final int RockerView_areaBackground = 0;
        public static final int RockerView_rockerBackground = 1;
        public static final int RockerView_rockerCallBackMode = 2;
        public static final int RockerView_rockerScale = 3;
        public static final int RockerView_rockerSpeedLevel = 4;
    }
}
