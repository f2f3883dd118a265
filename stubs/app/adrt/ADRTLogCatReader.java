// Stand-in for the on-device IDE's hook that passes the app's log to that IDE, a host program
// that isn't here: the call does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
