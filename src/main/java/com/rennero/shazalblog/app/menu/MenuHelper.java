/*
 * Builds the more-options popup from the menu resource, anchors it to the given view and routes
 * its clicks: the text-size entry opens the dialog, and any other entry restarts the screen.
 */
package com.rennero.shazalblog.app.menu;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.activity.BaseActivity;

import app.ui.textsize.TextSizeDialog;

/**
 * The more-options popup: text size, offered only where the screen takes the dialog's result, and
 * the day/night theme.
 */
public final class MenuHelper {

    public static void showPopupMenu(final Activity activity, View anchor) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.inflate(R.menu.more_options);
        // Screens that can't take the dialog's result lose the text-size entry before the popup is
        // shown, so it can never be tapped there.
        if (!(activity instanceof TextSizeDialog.SetTextSizeDialogListener)) {
            popupMenu.getMenu().removeItem(R.id.change_text_size);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item other than text size casts the activity to BaseActivity, so the popup
                // is meant for such screens only.
                if (item.getItemId() == R.id.change_text_size) {
                    new TextSizeDialog().show(activity.getFragmentManager(), "TextSizeDialog");
                } else {
                    ((BaseActivity) activity).restartActivity();
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
