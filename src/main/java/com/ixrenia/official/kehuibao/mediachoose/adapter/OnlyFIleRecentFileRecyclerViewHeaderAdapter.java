/*
 * Shows recent files as a RecyclerView list with one header row ahead of the cursor rows. A tapped
 * row's url is passed back through FileChooseDialogFragment.CallBackListener. The constructor
 * builds an empty full-width header container, and setHeader puts the caller's view into it.
 * onCreateViewHolder returns that same container for the header view type. getItemCount adds one
 * slot to the cursor's row count so that position 0 is always the header, and onBindViewHolder
 * reads the "name" and "url" columns for every other position.
 */
package com.ixrenia.official.kehuibao.mediachoose.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;

public class OnlyFIleRecentFileRecyclerViewHeaderAdapter extends RecyclerViewCursorAdapter<OnlyFIleRecentFileRecyclerViewHeaderAdapter.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA = 1;
    /**
     * Single container that serves as the header row's item view; setHeader changes only its
     * child.
     */
    private RelativeLayout        headerContainer;
    private Cursor cursor;
    private Context context;
    public static String userid="";
    private FileChooseDialogFragment.CallBackListener callBackListener;

    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing if no container exists. Otherwise any earlier header is removed first, so the
     * container holds exactly one child.
     */
    public void setHeader(View header) {
        if (headerContainer == null) {
            return;
        }

        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.icon);
        }


    }

    @Override
    protected void onContentChanged() {

    }


    /**
     * Position 0 is the header, whose container already holds its content, so nothing is bound
     * there. For other rows, the click listener captures this row's url and hands it to the
     * callback. If no callback was given, the click does nothing.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position) {
        if (position == 0) {
            // Header
            return;
        }

        int id_index = cursor.getColumnIndex("id");
        int url_index = cursor.getColumnIndex("url");
        int name_index = cursor.getColumnIndex("name");

        String name = cursor.getString(name_index);

        CommLogger.d("最近文件item"+id_index+"   "+url_index+"   "+name);



        String fileUlr = cursor.getString(url_index);

        holder.imageView.setImageResource( R.drawable.ic_theme_description);
        holder.titleTv.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackListener!=null){
                    callBackListener.closeFilechooseDialog(fileUlr);
                }

            }
        });
    }

    public OnlyFIleRecentFileRecyclerViewHeaderAdapter(Context context, Cursor data, int flags,
                                                       FileChooseDialogFragment.CallBackListener callBackListener) {
        super(context,data,flags);
        this.context = context;
        this.cursor = data;
        this.callBackListener=callBackListener;
        createHeaderContainer();
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The header type gets the shared container instead of an inflated row. ViewHolder's
        // findViewById lookups then return null unless the header view contains those ids.
        if (viewType != VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_file_list_item, parent, false);
        } else {
            v = headerContainer;
        }

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }




    @Override
    public int getItemCount() {
        // One extra slot holds the header. For example, a 5-row cursor gives 6 items: the header
        // at 0 and rows at 1 to 5. With no cursor, only the header is shown.
        return cursor == null ? 1 : cursor.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
    }


}
