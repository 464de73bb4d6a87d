package app.feed.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.shazalblog.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.model.FeedDetails;
import app.ui.callback.OnItemClickListener;
import app.util.DateHelper;

/**
 * Main feed list. Each row has a title, a relative date with the category, and bookmark and share
 * icons that all report clicks to one listener.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {
    private ArrayList<FeedDetails> items;
    private Context context;
    private OnItemClickListener listener;

    public FeedAdapter(Context context, ArrayList<FeedDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedHolder holder, int position) {
        FeedDetails feedDetails = items.get(position);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default of 20 is used until the user picks a size.
        int prefTextSize = sharedPreferences.getInt("prefTextSize", 20);
        holder.title.setTextSize(prefTextSize);
        // Keep the date line smaller when the title text is very large
        if (prefTextSize > 36) {
            // The date keeps its layout size up to a title size of 36. Above that it is 24
            // smaller, so a title of 40 gives a date of 16.
            holder.date.setTextSize(prefTextSize - 24);
        } else {
            // A recycled row may still hold a smaller date, so the layout's 14sp is set again.
            holder.date.setTextSize(14);
        }

        holder.title.setText(Html.fromHtml(feedDetails.getTitle()));
        // This produces the text "<relative time> • <category>".
        holder.date.setText(String.format("%s • %s", DateHelper.getRelativeTime(feedDetails.getPubDate()), feedDetails.getCategory()));

        int fav = feedDetails.getFav();
        // Only the value 1 shows the filled bookmark icon. Any other value shows the outline icon.
        holder.bookmarkIcon.setImageResource(fav == 1 ? R.drawable.ic_bookmark_24dp : R.drawable.ic_bookmark_border_24dp);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        // The listener is captured when the holder is created, so call setListener before the list
        // first lays out.
        return new FeedHolder(view, viewType, listener);
    }

    public static class FeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;

        MaterialCardView card;
        TextView title, date;
        ImageView bookmarkIcon, shareIcon;

        public FeedHolder(@NonNull View itemView, int viewType, OnItemClickListener listener) {
            super(itemView);

            this.listener = listener;

            card = itemView.findViewById(R.id.postMCV);
            title = itemView.findViewById(R.id.txtTitle);
            date = itemView.findViewById(R.id.txtDate);
            bookmarkIcon = itemView.findViewById(R.id.imgBookmark);
            shareIcon = itemView.findViewById(R.id.imgShare);

            card.setOnClickListener(this);
            // The card and both icons share one handler, so the listener tells them apart by the
            // view it receives.
            bookmarkIcon.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no listener is set.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
