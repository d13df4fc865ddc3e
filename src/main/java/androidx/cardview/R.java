package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 2130903163; //0x7f03007b
        public static final int cardCornerRadius = 2130903164; //0x7f03007c
        public static final int cardElevation = 2130903165; //0x7f03007d
        public static final int cardMaxElevation = 2130903167; //0x7f03007f
        public static final int cardPreventCornerOverlap = 2130903168; //0x7f030080
        public static final int cardUseCompatPadding = 2130903169; //0x7f030081
        public static final int cardViewStyle = 2130903170; //0x7f030082
        public static final int contentPadding = 2130903252; //0x7f0300d4
        public static final int contentPaddingBottom = 2130903253; //0x7f0300d5
        public static final int contentPaddingLeft = 2130903254; //0x7f0300d6
        public static final int contentPaddingRight = 2130903255; //0x7f0300d7
        public static final int contentPaddingTop = 2130903256; //0x7f0300d8
        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034169; //0x7f050039
        public static final int cardview_light_background = 2131034170; //0x7f05003a
        public static final int cardview_shadow_end_color = 2131034171; //0x7f05003b
        public static final int cardview_shadow_start_color = 2131034172; //0x7f05003c
        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099733; //0x7f060055
        public static final int cardview_default_elevation = 2131099734; //0x7f060056
        public static final int cardview_default_radius = 2131099735; //0x7f060057
        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 2131755029; //0x7f100015
        public static final int CardView = 2131755243; //0x7f1000eb
        public static final int CardView_Dark = 2131755244; //0x7f1000ec
        public static final int CardView_Light = 2131755245; //0x7f1000ed
        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView = {16843071, 16843072, 2130903163, 2130903164, 2130903165, 2130903167, 2130903168, 2130903169, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256};
        private styleable() {}
    }
}
