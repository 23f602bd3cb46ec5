// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links, not
// served to this build), under the name the app imports. Short links need Firebase's server, so
// only the launch intent itself is read: the "link" parameter of a long dynamic link, or else the
// intent's data URI; no data gives a null result, as with the real SDK.
package links;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLinks {
    private static final DynamicLinks instance = new DynamicLinks();

    public static DynamicLinks getInstance() {
        return instance;
    }

    public Task<DynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new DynamicLinkData(link != null ? Uri.parse(link) : data));
    }
}
