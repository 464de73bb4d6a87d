/*
 * Static logging helpers; logError writes an error-level entry through android.util.Log.
 */
package app.util;

import android.util.Log;

public final class Logger {

    public static void logClassName(Class<?> clazz, String msg){
        String className = clazz.getSimpleName();
    }

    public static void logError(String tag, String msg){
        Log.e(tag, msg);
    }
}
