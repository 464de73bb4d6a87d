/*
 * Keeps the AppCompat default night mode and its saved copy under prefThemeModeState in step. Each
 * apply method first saves a mode, then sets it as the default night mode, optionally with a
 * toast. syncTheme re-applies the saved mode when it differs from the current default, and
 * applyTheme flips between day and night after setting the status bar style.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.rennero.shazalblog.R;

public final class ThemeManager {

    public static int getThemeMode(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Follow-system is the default when nothing is saved.
        return mPrefs.getInt("prefThemeModeState", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setLightStatusBar(Activity activity){

        Window window = activity.getWindow();

        View decor = window.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces all flags; on API 23 and above this asks for dark
            // status bar icons, below it clears every flag.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(0);
        }
    }

    private static void saveThemeMode(Context context, int themeMode) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("prefThemeModeState", themeMode);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // getThemeMode sees the new value immediately.
        editor.apply();
    }

    public static void applyTheme(Activity activity) {
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();

        setLightStatusBar(activity);

        // Only an explicit night mode switches to day; day and follow-system both switch to night,
        // so from follow-system the first toggle always gives night.
        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            applyDayTheme(activity, false);
        } else {
            applyNightTheme(activity, false);
        }
    }

    public static void syncTheme(Context context) {
        int savedThemeMode = ThemeManager.getThemeMode(context);
        // Returning early avoids resaving and resetting a mode that is already in effect.
        if(savedThemeMode == AppCompatDelegate.getDefaultNightMode()) return;

        switch(savedThemeMode) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                applyFollowSystemTheme(context, false);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                applyNightTheme(context, false);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                applyDayTheme(context, false);
                break;
            // An unrecognised saved value is replaced with follow-system, both in preferences and
            // as the current mode.
            default:
                applyFollowSystemTheme(context, false);
                break;
        }
    }

    private static void applyDayTheme(Context context, Boolean applyToast) {
        saveThemeMode(context, AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        if (applyToast)
            Toast.makeText(context, context.getText(R.string.theme_day), Toast.LENGTH_LONG).show();
    }

    public static void applyNightTheme(Context context, Boolean applyToast) {
        saveThemeMode(context, AppCompatDelegate.MODE_NIGHT_YES);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        if (applyToast)
            Toast.makeText(context, context.getText(R.string.theme_night), Toast.LENGTH_LONG).show();
    }

    private static void applyFollowSystemTheme(Context context, Boolean applyToast) {
        saveThemeMode(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        if (applyToast)
            Toast.makeText(context, context.getText(R.string.theme_follow_system), Toast.LENGTH_LONG).show();
    }
}
