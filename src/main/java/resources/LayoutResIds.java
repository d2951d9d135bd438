package resources;

import elnolin.rest.phone.tdfwidgetmodule.R;

/**
 * Layout ids that the code outside the R packages inflates.
 */
public final class LayoutResIds {
    public static final int fragmentPreview = R.layout.fragment_preview;

    private LayoutResIds() {
    }
}
