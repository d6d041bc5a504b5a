package com.talnetro.api;

/**
 * The resource ids that the reader and video modules look up through this class, taken from the
 * R that aapt writes for this package from the app's res/.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {
        public static final int[] BatteryView = R.styleable.BatteryView;
        public static final int BatteryView_power = R.styleable.BatteryView_power;

        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int CircleProgressBar_textSize = R.styleable.CircleProgressBar_textSize;
        public static final int CircleProgressBar_textColor = R.styleable.CircleProgressBar_textColor;
        public static final int CircleProgressBar_text = R.styleable.CircleProgressBar_text;
        public static final int CircleProgressBar_strokeWidth = R.styleable.CircleProgressBar_strokeWidth;
        public static final int CircleProgressBar_trackColor = R.styleable.CircleProgressBar_trackColor;
        public static final int CircleProgressBar_progressColor = R.styleable.CircleProgressBar_progressColor;
        public static final int CircleProgressBar_progress = R.styleable.CircleProgressBar_progress;
        public static final int CircleProgressBar_style = R.styleable.CircleProgressBar_style;

        public static final int[] EqualRatioImageView = R.styleable.EqualRatioImageView;
        public static final int EqualRatioImageView_cornerRadius = R.styleable.EqualRatioImageView_cornerRadius;
        public static final int EqualRatioImageView_topLeftCorner = R.styleable.EqualRatioImageView_topLeftCorner;
        public static final int EqualRatioImageView_topRightCorner = R.styleable.EqualRatioImageView_topRightCorner;
        public static final int EqualRatioImageView_bottomLeftCorner = R.styleable.EqualRatioImageView_bottomLeftCorner;
        public static final int EqualRatioImageView_bottomRightCorner = R.styleable.EqualRatioImageView_bottomRightCorner;
        public static final int EqualRatioImageView_matchHeight = R.styleable.EqualRatioImageView_matchHeight;
        public static final int EqualRatioImageView_ratioX = R.styleable.EqualRatioImageView_ratioX;
        public static final int EqualRatioImageView_ratioY = R.styleable.EqualRatioImageView_ratioY;

        private Styleable() {
        }
    }
}
