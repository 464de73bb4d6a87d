package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.model.FeedDetails;

/**
 * A lazily created shared instance; creation is not synchronized.
 */
public class ActivityNavigator {

    private static ActivityNavigator instance;

    public static ActivityNavigator getInstance() {
        if(instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * Opens targetActivity with the given feed details.
     * @param activity
     *            activity calling this method
     * @param targetActivity
     *            desired activity
     * @param feedDetails
     *             feed holding details needed in desired activity
     * @param finish
     *            flag to determine destruction of calling activity
     *            Certain activities may wish to safely navigate with the back option
     *            and therefore will remain in the activity stack
     */
    public void openDetails(Activity activity, Class<?> targetActivity, FeedDetails feedDetails, boolean finish) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_details", feedDetails);

        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(bundle);
        // Uses request code 2 for feed details, while openCategory uses 1, so onActivityResult can
        // tell the two apart.
        activity.startActivityForResult(intent,2);

        // Determine destruction of calling activity
        if (finish) {
            // Finishing happens after the start call, so the new activity is already queued when
            // the caller goes away.
            activity.finish();
        }
    }

    /**
     * Opens targetActivity with the given category.
     * @param activity
     *            activity calling this method
     * @param targetActivity
     *            desired activity
     * @param category
     *             string holding category value
     * @param finish
     *            flag to determine destruction of calling activity
     *            Certain activities may wish to safely navigate with the back option
     *            and therefore will remain in the activity stack
     */
    public void openCategory(Activity activity, Class<?> targetActivity, String category, boolean finish) {

        Bundle bundle = new Bundle();
        // Callers read the value back under the key "feed_category" as a Serializable string.
        bundle.putSerializable("feed_category", category);

        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,1);

        // Determine destruction of calling activity
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Opens an activity of type targetActivity.
     * @param activity
     *            activity calling this method
     * @param targetActivity
     *            desired activity
     * @param finish
     *            flag to determine destruction of calling activity
     *            Certain activities may wish to safely navigate with the back option
     *            and therefore will remain in the activity stack
     */
    public void openActivity(Activity activity, Class<?> targetActivity, boolean finish) {

        // No result is expected here, unlike the other two methods.
        activity.startActivity(new Intent(activity, targetActivity));

        // Determine destruction of calling activity
        if (finish) {
            activity.finish();
        }
    }

}
