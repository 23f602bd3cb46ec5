// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (Firebase Dynamic Links,
// not served to this build), under the name the app imports.
package links;

import android.net.Uri;

public class DynamicLinkData {
    private final Uri link;

    DynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
