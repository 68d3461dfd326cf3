package common;

import android.content.Context;
import android.text.SpannableString;

/**
 * Makes a message ready for a text view.
 */
public class MessageFormatter {
    public static CharSequence format(Context context, String message, int flags) {
        // A null message gives empty text rather than an exception.
        return new SpannableString(message == null ? "" : message);
    }
}
