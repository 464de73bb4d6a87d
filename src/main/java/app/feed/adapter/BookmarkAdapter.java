package app.feed.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.shazalblog.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.model.FeedDetails;
import app.ui.callback.OnItemClickListener;

/**
 * Shows bookmarked feeds as a list of single-line cards, with text sized from the shared
 * "prefTextSize" preference.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder> {
    private ArrayList<FeedDetails> items;
    private Context context;
    private OnItemClickListener listener;

    public BookmarkAdapter(Context context, ArrayList<FeedDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
        FeedDetails feedDetails = items.get(position);

        // The preference is read on every bind, so a size change shows up on the next bind without
        // rebuilding the adapter.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int prefTextSize = sharedPreferences.getInt("prefTextSize", 20);
        holder.title.setTextSize(prefTextSize);

        holder.title.setText(Html.fromHtml(feedDetails.getTitle()));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        // The listener is captured when the holder is created, so call setListener before the list
        // first lays out.
        return new BookmarkHolder(view, viewType, listener);
    }

    public static class BookmarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;

        MaterialCardView card;
        TextView title;

        public BookmarkHolder(@NonNull View itemView, int viewType, OnItemClickListener listener) {
            super(itemView);

            this.listener = listener;

            card = itemView.findViewById(R.id.postMCV);
            title = itemView.findViewById(R.id.txtTitle);

            // Only the card takes clicks, so the whole row is one tap target.
            card.setOnClickListener(this);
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
