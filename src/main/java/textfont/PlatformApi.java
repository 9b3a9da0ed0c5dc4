/*
 * Static wrappers that each make one call to a newer platform API: reading top rounded corners
 * from window insets, marking a job expedited, filling ContentInfo builder fields, and registering
 * content mime types on a view.
 */
package textfont;

import android.app.job.JobInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

public final class PlatformApi {
    public static RoundedCorner getTopEndRoundedCorner(WindowInsets windowInsets) {
        // Top-end maps to POSITION_TOP_RIGHT, and top-start below to TOP_LEFT, whatever the layout
        // direction.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
    public static RoundedCorner getTopStartRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }
    public static void setExpeditedJob(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
    public static void setReceiveContentMimeTypes(View view, String[] mimeTypes) {
        view.setOnReceiveContentListener(mimeTypes, null);
    }
}
