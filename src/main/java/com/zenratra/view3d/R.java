package com.zenratra.view3d;

public final class R {

    public static final class drawable{
        public static final int app_icon = 2130837567;
    }

    public static final class layout{
        public static final int activity_view3d = 2130968616;
    }

    public static final class mipmap {
        public static final int bg_toolbar = 2130903041;
        public static final int ic_back = 2130903054;
        public static final int ic_favorite_false = 2130903061;
        public static final int ic_favorite_true = 2130903062;
    }

    public static final class string{
        public static final int app_name = 2131165210;
        public static final int favorite_add_failed = 2131165228;
        public static final int favorite_add_success = 2131165229;
        public static final int favorite_del_failed= 2131165230;
        public static final int favorite_del_success= 2131165231;
    }

    public static final class id{
        public static final int anchor = 2131624068;
        public static final int normal_layer = 2131624069;
        public static final int left_icon = 2131624070;
        public static final int right_icon = 2131624075;
        public static final int title = 2131623988;
        public static final int content = 2131624034;
        public static final int toolbar = 2131624029;
    }
}
