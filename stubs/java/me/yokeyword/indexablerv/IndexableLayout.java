// Stand-in for the IndexableRecyclerView library (me.yokeyword:indexablerecyclerview, not served): a FrameLayout
// around a RecyclerView showing an IndexableAdapter's title and entry rows; a click on an entry row goes to the
// adapter's content click listener. No letter bar, overlay or sticky title is drawn.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the adapter's rows in one vertical RecyclerView, picking a title or entry holder by
 * whether the row has an entity; an entry click reports the original data position and the current
 * row position.
 */
public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private IndexableAdapter<?> adapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> rowsAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IndexableAdapter a = adapter;
            IndexableAdapter.Row row = adapter.rows.get(position);
            if (row.entity == null) {
                a.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
            } else {
                a.onBindContentViewHolder(holder, (IndexableEntity) row.entity);
                holder.itemView.setOnClickListener(v -> {
                    int current = holder.getAdapterPosition();
                    if (a.contentClickListener != null && current >= 0) {
                        IndexableAdapter.Row r = adapter.rows.get(current);
                        a.contentClickListener.onItemClick(v, r.originalPosition, current, (IndexableEntity) r.entity);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.rows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.rows.size();
        }
    };

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        recyclerView.setAdapter(rowsAdapter);
    }

    void dataChanged() {
        rowsAdapter.notifyDataSetChanged();
    }

    /**
     * This and the next three methods do nothing in this stub, unlike the library, where they set
     * the sticky title, the letter bar's letters, the overlay style and the sort mode.
     */
    public void setStickyEnable(boolean enable) {
    }

    public void showAllLetter(boolean show) {
    }

    public void setOverlayStyle_Center() {
    }

    public void setCompareMode(int mode) {
    }
}
