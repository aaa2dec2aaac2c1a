// Stand-in for the in-house framework's media helpers: called members only.
package com.xiaocoder.android.fw.general.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class UtilMedia {

    /** Plays the sound at {@code uri} once. */
    public static void openVoice(Context context, Uri uri) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) ringtone.play();
    }
}
