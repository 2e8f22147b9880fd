package androidx.cardview;

/** An app specific resource file.  This version does not use ids. */
public final class R {

  private R() {
    // Prevent instantiation of the R class.
  }

/** Grouping class for colors that are required by the CardView. */
public static final class color {
    public static final int cardview_dark_background = 0x7f05002f;
    public static final int cardview_light_background = 0x7f050030;
    public static final int cardview_shadow_end_color = 0x7f050031;
    public static final int cardview_shadow_start_color = 0x7f050032;
  private color() {}
}


/** Grouping class for dimens that are required by the CardView. */
public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f060053;
    public static final int cardview_default_elevation = 0x7f060054;
    public static final int cardview_default_radius = 0x7f060055;
  private dimen() {}
}


/** Grouping class for styles that are required by the CardView. */
public static final class style {
  /** Base card view style */
    public static final int Base_CardView = 0x7f10000d;
  /** Default card view style */
    public static final int CardView = 0x7f100111;
  /** Dark card view style */
    public static final int CardView_Dark = 0x7f100112;
  /** Light card view style */
    public static final int CardView_Light = 0x7f100113;
  private style() {}
}


/** Grouping class for styleable that are required by the CardView. */
public static final class styleable {

  private styleable() {}

    /** Attributes of the CardView styleable */
    public static final int[] CardView = { 0x0101013f,0x01010140,0x7f030090,0x7f030091,0x7f030092,0x7f030094,0x7f030095,0x7f030096,0x7f03011c,0x7f03011d,0x7f03011f,0x7f030120,0x7f030122 };
    /** <p>See android.R.attr#minHeight
<p>This symbol is the offset where the {@link android.R.attr#minHeight}
attribute's value can be found in the {@link #CardView} array.
@attr name android:minHeight
  */
  public static final int CardView_android_minHeight = 1;
    /** <p>See android.R.attr#minWidth
<p>This symbol is the offset where the {@link android.R.attr#minWidth}
attribute's value can be found in the {@link #CardView} array.
@attr name android:minWidth
  */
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
}


/** Grouping class for attr that are required by the CardView. */
public static final class attr {
    public static final int cardBackgroundColor = 0x7f030090;
    public static final int cardCornerRadius = 0x7f030091;
    public static final int cardElevation = 0x7f030092;
    public static final int cardMaxElevation = 0x7f030094;
    public static final int cardPreventCornerOverlap = 0x7f030095;
    public static final int cardUseCompatPadding = 0x7f030096;
    public static final int cardViewStyle = 0x7f030097;
    public static final int contentPadding = 0x7f03011c;
    public static final int contentPaddingBottom = 0x7f03011d;
    public static final int contentPaddingLeft = 0x7f03011f;
    public static final int contentPaddingRight = 0x7f030120;
    public static final int contentPaddingTop = 0x7f030122;
  private attr() {}
}

}
