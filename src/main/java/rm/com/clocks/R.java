package rm.com.clocks;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int clockColor       = 0x7f0300a2;
        public static final int frameWidth       = 0x7f0300e4;
        public static final int hasFrame         = 0x7f0300e7;
        public static final int hours            = 0x7f0300f6;
        public static final int indeterminateSpeed = 0x7f030103;
        public static final int minutes          = 0x7f03016b;
        public static final int pointerWidth     = 0x7f03017f;
        public static final int timeSetDuration  = 0x7f0301fa;
    }

    public static final class id {
        private id() {
        }

        public static final int bold    = 0x7f0a0023;
        public static final int light   = 0x7f0a0062;
        public static final int regular = 0x7f0a0085;
        public static final int thin    = 0x7f0a00c8;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int    ClockImageView_clockColor        = 0;
        public static final int    ClockImageView_frameWidth        = 1;
        public static final int    ClockImageView_hasFrame          = 2;
        public static final int    ClockImageView_hours             = 3;
        public static final int    ClockImageView_indeterminateSpeed = 4;
        public static final int    ClockImageView_minutes           = 5;
        public static final int    ClockImageView_pointerWidth      = 6;
        public static final int    ClockImageView_timeSetDuration   = 7;
        public static final int[]  ClockImageView =
                new int[]{
                        0x7f0300a2, 0x7f0300e4, 0x7f0300e7,
                        0x7f0300f6, 0x7f030103, 0x7f03016b,
                        0x7f03017f, 0x7f0301fa
                };
    }
}
