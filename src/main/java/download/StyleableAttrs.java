package download;

import elnolin.rest.phone.tdfwidgetmodule.R;

/**
 * Styleable attributes that the code outside the R packages reads (res/values/attrs.xml).
 */
public final class StyleableAttrs {
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_maxHeight;

    private StyleableAttrs() {
    }
}
