/*
 * Lets the user pick a file, either from a list of recent files or by browsing a folder, and
 * reports the chosen path to the host activity through CallBackListener. onCreateView inflates the
 * layout and sets up the list. Once the activity exists, loader id 2 queries RecentMediaStorage if
 * storage permission is held. onLoadFinished then builds a RecentFileRecyclerViewHeaderAdapter
 * with an inflated header of folder shortcuts. Each shortcut starts AllFileActivity at a fixed
 * external-storage path with request code 2333, and onActivityResult forwards the returned
 * "filepath" extra to the same callback that recent-file rows use.
 */
package com.ixrenia.official.kehuibao.mediachoose.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.AllFileActivity;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.mediachoose.adapter.RecentFileRecyclerViewHeaderAdapter;

public class MediachooseFileFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Request code sent with the storage permission request in requestGetPermissions.
     */
    private final int REQUEST_PERMISSION_FILES = 403;
    private RecyclerView mFileListView;
    private LinearLayout wechatLl,qqLl,qqwebLl,qqemailLl,email163Ll,dingdingLl,companywechatLl,web360Ll,downloadLl,ixreniaLl;
    private RecentFileRecyclerViewHeaderAdapter recentFileRecyclerViewHeaderAdapter;
    private View header;
    /**
     * Host activity, cast in onCreateView. It receives the chosen path from both recent-file rows
     * and folder browsing.
     */
    private CallBackListener callBackListener;
    public static MediachooseFileFragment newInstance() {
        return new MediachooseFileFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_file_list_choose, container, false);

        mFileListView = view.findViewById(R.id.file_list_view);
        // The host activity must implement CallBackListener; otherwise this cast throws
        // ClassCastException when the view is created.
        callBackListener = (CallBackListener) getActivity();
        wechatLl = view.findViewById(R.id.ll_choosefiledialog_wechatmemory);
        qqLl = view.findViewById(R.id.ll_choosefiledialog_qq);
        qqwebLl = view.findViewById(R.id.ll_choosefiledialog_qqweb);
        qqemailLl = view.findViewById(R.id.ll_choosefiledialog_qqemail);
        email163Ll = view.findViewById(R.id.ll_choosefiledialog_163email);
        dingdingLl = view.findViewById(R.id.ll_choosefiledialog_dingding);
        companywechatLl = view.findViewById(R.id.ll_choosefiledialog_qiyewechat);
        web360Ll = view.findViewById(R.id.ll_choosefiledialog_360);
        downloadLl = view.findViewById(R.id.ll_choosefiledialog_downloadmemory);
        ixreniaLl = view.findViewById(R.id.ll_choosefiledialog_kehuimemory);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(),
                CustomLinearLayoutManager.VERTICAL);
///设置布局管理器
        manager.setOrientation(CustomLinearLayoutManager.VERTICAL);
///设置为垂直布局，这也是默认的
        manager.setScrollEnabled(true);
        mFileListView.setLayoutManager(manager);
        // Opens the browser at the root of external storage. The chosen file comes back through
        // onActivityResult under request code 2333.
        LinearLayout phonememeryLl = view.findViewById(R.id.ll_choosefiledialog_phonememory);
        phonememeryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(intent,2333);
            }
        });

        return view;

    }
    /**
     * Returns true only when both read and write storage permissions are granted; if either is
     * missing, it returns false.
     */
    public static boolean getPermissionStorage(Activity context){//android 6.0检查存储权限
        int permissionStorageRead = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);//读sd卡权限
        int permissionStorageWrite = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);//写sd卡权限
        if(permissionStorageRead == PackageManager.PERMISSION_GRANTED && permissionStorageWrite == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;
    }
    /**
     * Asks for both storage permissions at once. The answer is delivered to the activity later, so
     * no loader is started here.
     */
    public void requestGetPermissions(Activity context){//申请权限
        ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_FILES);
    }



    @Override
    public void onActivityResult(int requestCode,int resultcode,Intent i){
        super.onActivityResult(requestCode,resultcode,i);
        // Both values are checked because every browse entry uses 2333; a cancelled browse or any
        // other request is ignored. The result must carry a "filepath" extra, since getExtras()
        // and the callback are used without null checks.
        if(resultcode==Activity.RESULT_OK &&requestCode==2333){
            Bundle bundle = i.getExtras();
            String filepath = bundle.getString("filepath");
            callBackListener.closeFilechooseDialog(filepath);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Recent files are loaded only when storage permission is held. Otherwise the list stays
        // empty until getData is called.
        if(getPermissionStorage(getActivity())){
            getLoaderManager().initLoader(2, null, this);

        }
    }

    /**
     * Starts the same loader without a permission check. initLoader with an existing id reuses
     * that loader instead of creating a second one.
     */
    public void getData(){
        getLoaderManager().initLoader(2, null, this);
    }
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Id and args are ignored; every request gets a recent-files cursor loader.
        return new RecentMediaStorage.CursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Assumes data is non-null, because getCount is called on it directly.
        CommLogger.d("onLoadFinished    ",data.getCount()+" " );


        // A new adapter is built for every delivered cursor. The header and all of its listeners
        // below are rebuilt on each load.
        recentFileRecyclerViewHeaderAdapter = new RecentFileRecyclerViewHeaderAdapter(getContext(), data, 0,callBackListener);


        recentFileRecyclerViewHeaderAdapter.changeCursor(data);
        // Inflated with a null parent and placed into the container that the adapter built in its
        // constructor, so setHeader's null guard never applies here.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.headview_recentfilechoose, null);
        recentFileRecyclerViewHeaderAdapter.setHeader(header);
        LinearLayout headwechatLl = header.findViewById(R.id.ll_headviewchoosefile_wechatmemory);
        LinearLayout headqqLl = header.findViewById(R.id.ll_headviewchoosefile_qq);
        LinearLayout headqqwebLl = header.findViewById(R.id.ll_headviewchoosefile_qqweb);
        LinearLayout headqqemailLl = header.findViewById(R.id.ll_headviewchoosefile_qqemail);
        LinearLayout head163emailLl = header.findViewById(R.id.ll_headviewchoosefile_163email);
        LinearLayout headdingdingLl = header.findViewById(R.id.ll_headviewchoosefile_dingding);
        LinearLayout headcompanywechatLl = header.findViewById(R.id.ll_headviewchoosefile_qiyewechat);
        LinearLayout headweb360Ll = header.findViewById(R.id.ll_headviewchoosefile_360);
        LinearLayout headdownloadLl = header.findViewById(R.id.ll_headviewchoosefile_downloadmemory);
        LinearLayout headkehuiLl = header.findViewById(R.id.ll_headviewchoosefile_kehuimemory);
        LinearLayout headphonememeryLl = header.findViewById(R.id.ll_headviewchoosefile_phonememory);
        // Each header shortcut launches AllFileActivity with a "path" extra under external storage
        // and request code 2333. head163emailLl and headdownloadLl both open the same /Download
        // folder.
        headphonememeryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(intent,2333);
            }
        });
        headwechatLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm/MicroMsg/Download");
                startActivityForResult(intent,2333);
            }
        });
        headqqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
                startActivityForResult(intent,2333);
            }
        });
        headqqemailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/QQMail");
                startActivityForResult(intent,2333);
            }
        });
        headqqwebLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mtt/files");
                startActivityForResult(intent,2333);
            }
        });
        head163emailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download");
                startActivityForResult(intent,2333);
            }
        });
        headdingdingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/DingTalk");
                startActivityForResult(intent,2333);
            }
        });
        headweb360Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/360Browser/download");
                startActivityForResult(intent,2333);
            }
        });
        headcompanywechatLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/WeixinWork");
                startActivityForResult(intent,2333);
            }
        });
        headdownloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download");
                startActivityForResult(intent,2333);
            }
        });
        headkehuiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommLogger.d("打开了客汇宝存储：：");
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+"/Kehuidownload");
                startActivityForResult(intent,2333);
            }
        });
        // Attached last, so the list appears with its header and listeners already in place.
        mFileListView.setAdapter(recentFileRecyclerViewHeaderAdapter);

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Implemented by the host activity. url is either a recent row's url column or the browser's
     * "filepath" extra.
     */
    public interface CallBackListener{
        void closeFilechooseDialog(String url);
    }
    /**
     * Binds the recent-files cursor for list-style views. Lookups by position go through
     * moveToPosition and the column indices cached in swapCursor.
     */
    final class RecentMediaAdapter extends SimpleCursorAdapter {

        public RecentMediaAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_2, null, new String[] {"name", "url"},
                    new int[] {android.R.id.text1, android.R.id.text2}, 0);
        }

        /**
         * Each index is -1 until swapCursor runs, and stays -1 for any column the cursor lacks.
         */
        private int mIndex_id         = -1;
        private int mIndex_url    = -1;
        private int mIndex_name = -1;


        final class ViewHolder {
            public TextView  nameTextView;
            public ImageView iconImageView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_file_list_item, parent, false);
            }

            // The holder is read from the view's tag. When the tag is empty, a fresh holder is
            // built from the view's icon and name children.
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                // Creates a ViewHolder with references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.icon);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
            }

            if (isDirectory(position)) {
                holder.iconImageView.setImageResource(R.drawable.ic_theme_description);
            } else {
                holder.iconImageView.setImageResource(R.drawable.ic_theme_description);
            }
            // The row text is the url column, not the name.
            holder.nameTextView.setText(getUrl(position));

            return convertView;
        }

        /**
         * Reads column 3 by position, where nonzero means true. An empty cursor or an out-of-range
         * position also gives true.
         */
        public boolean isDirectory(int position) {
            Cursor cursor = moveToPosition(position);
            if(cursor == null) {
                return true;
            }
            int ret = cursor.getInt(3);
            return ret == 0 ? false : true;
        }

        /**
         * Like isDirectory, but reads column 4.
         */
        public boolean isVideo(int position) {
            Cursor cursor = moveToPosition(position);
            if(cursor == null) {
                return true;
            }
            int ret = cursor.getInt(4);
            return ret == 0 ? false : true;
        }

        /**
         * Reads column 1 by position; returns an empty string when there is no row.
         */
        public String getFileName(int position) {
            Cursor cursor = moveToPosition(position);
            if(cursor == null) {
                return "";
            }
            return cursor.getString(1);
        }

        /**
         * The indices are refreshed after the swap so that later lookups match the new cursor. The
         * cursor must be non-null here, since getColumnIndex is called on it.
         */
        @Override
        public Cursor swapCursor(Cursor cursor) {
            Cursor ret = super.swapCursor(cursor);

            mIndex_id = cursor.getColumnIndex("id");
            mIndex_url = cursor.getColumnIndex("url");
            mIndex_name = cursor.getColumnIndex("name");

            return ret;
        }

        /**
         * Returns 0 when the position has no row; otherwise returns the id column as a long.
         */
        @Override
        public long getItemId(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return 0;
            }

            return cursor.getLong(mIndex_id);
        }

        /**
         * Returns null when the cursor is empty or the position is past its end, for example
         * position 3 on a 3-row cursor. Otherwise the shared cursor is moved and returned, so
         * callers must read it before another move. Assumes getCursor() is non-null, and does not
         * screen negative positions.
         */
        Cursor moveToPosition(int position) {
            Cursor cursor = getCursor();
            if (cursor.getCount() == 0 || position >= cursor.getCount()) {
                return null;
            }

            cursor.moveToPosition(position);
            return cursor;
        }

        /**
         * An empty string stands for a missing row, so callers cannot tell it apart from an empty
         * url.
         */
        public String getUrl(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return "";
            }


            return cursor.getString(mIndex_url);
        }

        public String getName(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return "";
            }
            return cursor.getString(mIndex_name);
        }
    }

}
