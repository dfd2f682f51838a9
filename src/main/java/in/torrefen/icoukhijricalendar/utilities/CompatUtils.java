/*
 * Version-dependent wrappers over Android APIs: an SDK level check, and HTML parsing that uses the
 * flag-taking fromHtml overload on Android N and later.
 */
package in.torrefen.icoukhijricalendar.utilities;

import android.os.Build;
import android.text.Spanned;

public class CompatUtils {

    /**
     * Strictly greater, so passing the running SDK level itself returns false.
     */
    public static boolean isGreaterThanApiLevel(int lastVersionCode) {
        return Build.VERSION.SDK_INT > lastVersionCode;
    }


    public static class Html {
        public static Spanned fromHtml(String source) {
            Spanned result;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = android.text.Html.fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = android.text.Html.fromHtml(source);
            }
            return result;
        }
    }
}
