/*
 * Builds an ACTION_SEND intent of type text/plain with the text as EXTRA_TEXT, and starts it from
 * the given context wrapped in a chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text through the system chooser.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }
}
