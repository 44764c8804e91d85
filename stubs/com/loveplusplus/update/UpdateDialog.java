// Stand-in for the loveplusplus update library's UpdateDialog: hands the new version's download
// link to the browser.
package com.loveplusplus.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog {

    /**
     * The library starts its own download service here rather than a browser.
     */
    public static void goToDownload(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
