package resources;

import elnolin.rest.phone.tdfwidgetmodule.R;

/**
 * Resource ids that the code outside the R packages looks up.
 */
public final class ResourceIds {
    public static final int previewList = R.id.preview_list;
    public static final int notifierFailed = R.string.notifier_failed;
    public static final int notifierFailedMissingUri = R.string.notifier_failed_missing_uri;

    private ResourceIds() {
    }
}
