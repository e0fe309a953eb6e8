/*
 * A bottom-anchored, full-screen dialog for choosing a file, either from a recent-files list or by
 * browsing a folder. When storage read and write access are both granted, a loader supplies a
 * cursor of recent entries. onLoadFinished then builds a header adapter whose header rows each
 * open AllFileActivity for result at a preset folder under external storage. The picked path comes
 * back through onActivityResult and goes to the CallBackListener found on the parent fragment or
 * host activity; the same listener is also handed to the adapter.
 */
package com.ixrenia.official.kehuibao.filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.mediachoose.adapter.OnlyFIleRecentFileRecyclerViewHeaderAdapter;

/**
 * Serves as its own loader callbacks, so the recent-files cursor is delivered straight into the
 * list.
 */
public class FileChooseDialogFragment extends DialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    public static FileChooseDialogFragment newInstance() {
        return new FileChooseDialogFragment();
    }

    private RecyclerView mFileListView;
    private CallBackListener callBackListener;
    private LinearLayout ixreniaLl,wechatLl,qqLl,qqwebLl,qqemailLl,email163Ll,dingdingLl,
            companywechatLl,web360Ll,downloadLl;
    /**
     * Rebuilt on every loader delivery, together with its header view.
     */
    private OnlyFIleRecentFileRecyclerViewHeaderAdapter recentFileRecyclerViewHeaderAdapter;
    private View header;
    /**
     * Passed with the storage permission request. The answer is delivered to the activity given to
     * requestGetPermissions, not to this fragment.
     */
    private final int REQUEST_PERMISSION_FILES = 403;
    /**
     * Request code for the folder browser; onActivityResult acts only on results that carry it.
     */
    private final int FILECHOOSECODE = 18;

    public FileChooseDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_file_list_choose, container, false);

        mFileListView = (RecyclerView) rootView.findViewById(R.id.file_list_view);
        // The parent fragment takes precedence over the host activity. Whichever one is used must
        // implement CallBackListener, or this cast throws ClassCastException.
        callBackListener= (CallBackListener) getParentFragment();
        if (callBackListener==null){
            callBackListener= (CallBackListener) getActivity();
        }
        wechatLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_wechatmemory);
        qqLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_qq);
        qqwebLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_qqweb);
        qqemailLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_qqemail);
        email163Ll= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_163email);
        dingdingLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_dingding);
        companywechatLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_qiyewechat);
        web360Ll= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_360);
        downloadLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_downloadmemory);
        ixreniaLl= (LinearLayout) rootView.findViewById(R.id.ll_choosefiledialog_kehuimemory);
        /*
          bind view
         */
        CustomLinearLayoutManager mediaLayoutManager = new CustomLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL);
        mediaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mediaLayoutManager.setScrollEnabled(true);
        mFileListView.setLayoutManager(mediaLayoutManager);

        // The phone-memory row in the dialog body opens the browser at the external storage root.
        rootView.findViewById(R.id.ll_choosefiledialog_phonememory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() );
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with FILECHOOSECODE.
                startActivityForResult(intent,FILECHOOSECODE);

            }
        });

        // The window is set up before it is shown. It gets a transparent background and zero decor
        // padding so the layout reaches the screen edges, plus the custom animation, bottom
        // gravity, and full width and height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
//帮助设置dialog页面的间隔
        window.getDecorView().setPadding(0,0,0,0);

        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height=ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);


        return rootView;

    }

    /**
     * Returns true only when both READ and WRITE external storage are granted; a single missing
     * permission is enough to return false.
     */
    public static boolean getPermissionStorage(Activity activity) {
        boolean hasPermissions = true;
        int x = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int y = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (x != PackageManager.PERMISSION_GRANTED || y != PackageManager.PERMISSION_GRANTED) {
            hasPermissions = false;
        }
        return hasPermissions;
    }
    /**
     * Asks for both storage permissions in one request. onActivityCreated skips loading without
     * permission, and getData is the shown way to start the loader later.
     */
    public void requestGetPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_FILES);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //file select
        if (resultCode == Activity.RESULT_OK && requestCode==FILECHOOSECODE){
            Bundle extras = data.getExtras();
            // The "filepath" key matches the extra that AllFileActivity puts in before finishing.
            String filepath = extras.getString("filepath");
            CommLogger.d("啊啊啊 文件夹选的文件"+filepath);
            callBackListener.closeFilechooseDialog(filepath);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recent files load only when storage access is already granted; otherwise the list stays
        // empty until getData runs.
        if (getPermissionStorage(getActivity())){
            getLoaderManager().initLoader(2, null, this);
        }
    }

    public void getData(){
        // Uses the same id 2 as onActivityCreated. If that loader already exists, initLoader
        // reuses it, and if it already has data it delivers that data again instead of creating a
        // second loader.
        getLoaderManager().initLoader(2, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every id maps to the recent-media cursor loader; the id and args are ignored.
        return new RecentMediaStorage.CursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        CommLogger.d( "onLoadFinished    " ,data.getCount()+" ");
        // A new adapter and a new header are built on every delivery, so all the click handlers
        // below are bound again each time the cursor changes.
        recentFileRecyclerViewHeaderAdapter=new OnlyFIleRecentFileRecyclerViewHeaderAdapter(getContext(),data,0,callBackListener);
        recentFileRecyclerViewHeaderAdapter.changeCursor(data);
        // Inflated without a parent, so the layout attributes on the header's root element have no
        // parent to apply against.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.headview_recentfilechoose, null);
        recentFileRecyclerViewHeaderAdapter.setHeader(header);
        // These locals shadow the fields of the same names and point at rows inside the header,
        // not at rows in the dialog body.
        LinearLayout ixreniaLl,wechatLl,qqLl,qqwebLl,qqemailLl,email163Ll,dingdingLl,
                companywechatLl,web360Ll,downloadLl;
        wechatLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_wechatmemory);
        qqLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_qq);
        qqwebLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_qqweb);
        qqemailLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_qqemail);
        email163Ll= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_163email);
        dingdingLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_dingding);
        companywechatLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_qiyewechat);
        web360Ll= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_360);
        downloadLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_downloadmemory);
        ixreniaLl= (LinearLayout) header.findViewById(R.id.ll_headviewchoosefile_kehuimemory);
        // Each header row below opens AllFileActivity for result at a folder under external
        // storage; the rows differ only in the starting path.
        header.findViewById(R.id.ll_headviewchoosefile_phonememory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        /*
          微信内存
         */
        wechatLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/data/com.tencent.mm/MicroMsg/Download" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        qqemailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Download/QQMail" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        qqwebLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/data/com.tencent.mtt/files" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        email163Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                // email163Ll and downloadLl open the same folder. With a root of
                // /storage/emulated/0, both yield /storage/emulated/0/Download.
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Download" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        dingdingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/DingTalk" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        web360Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/360Browser/download" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        companywechatLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/tencent/WeixinWork" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        downloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Download" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });
        ixreniaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommLogger.d("打开了客汇宝存储：：" );
                Intent intent = new Intent(getContext(), AllFileActivity.class);
                // Opens the Kehuidownload folder directly under the external storage root.
                intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath() +"/Kehuidownload" );
                startActivityForResult(intent,FILECHOOSECODE);
            }
        });


        // Set last, so the list gets the adapter only after its header and all row handlers are
        // wired. Each delivery replaces the previous adapter.
        mFileListView.setAdapter(recentFileRecyclerViewHeaderAdapter);
    }

    /**
     * Does nothing on reset, so the adapter is not told to drop its cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }



    /**
     * Receives the chosen path. It is implemented by the parent fragment or, failing that, the
     * host activity.
     */
    public interface CallBackListener{
        void closeFilechooseDialog(String filepath);
    }

    /**
     * The constructor maps the "name" and "url" columns onto the stock two-line item. getView,
     * however, inflates fragment_file_list_item and shows the url as the name text.
     */
    final class RecentMediaAdapter extends SimpleCursorAdapter {
        public RecentMediaAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_2, null, new String[]{"name", "url"},
                    new int[]{android.R.id.text1, android.R.id.text2}, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled through convertView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_file_list_item, parent, false);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name);
            }
            //if it is a directory
            if (isDirectory(position)) {
                viewHolder.iconImageView.setImageResource(R.drawable.ic_theme_description);
            } else {
                viewHolder.iconImageView.setImageResource(R.drawable.ic_theme_description);

            }
            // Shows the url column, not the name.
            viewHolder.nameTextView.setText(getUrl(position));
            return convertView;
        }

        final class ViewHolder {

            public ImageView iconImageView;
            public TextView nameTextView;
        }

        /**
         * A nonzero value at column index 3 returns true, and so does a position past the end of
         * the cursor.
         */
        public boolean isDirectory(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return true;
            }
            int isDirectory = cursor.getInt(3);
            return (isDirectory != 0);
        }

        /**
         * Same rule as isDirectory, read from column index 4.
         */
        public boolean isVideo(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return true;
            }
            int isVideo = cursor.getInt(4);
            return (isVideo != 0);
        }

        /**
         * Reads column index 1 directly rather than through mIndex_name. Returns empty text for a
         * position past the end.
         */
        public String getFileName(int position) {
            Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return "";
            }
            return cursor.getString(1);
        }

        /**
         * Column indexes stay -1 until swapCursor looks them up by name; getColumnIndex also
         * returns -1 when a column is missing.
         */
        private int mIndex_id = -1;

        private int mIndex_url = -1;

        private int mIndex_name = -1;

        @Override
        public Cursor swapCursor(Cursor c) {
            Cursor result = super.swapCursor(c);
            mIndex_id = c.getColumnIndex("id");
            mIndex_url = c.getColumnIndex("url");
            mIndex_name = c.getColumnIndex("name");
            return result;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 when the position is past the end.
            final Cursor cursor = moveToPosition(position);
            if (cursor == null) {
                return 0;
            }
            return cursor.getLong(mIndex_id);
        }

        /**
         * Shared bounds check for the getters. It returns null for an empty cursor or for a
         * position at or beyond the count, for example position 5 with 5 rows. Otherwise it moves
         * the cursor there and returns it.
         */
        Cursor moveToPosition(int position) {
            final Cursor cursor = getCursor();
            if (cursor.getCount() == 0 || position >= cursor.getCount()) {
                return null;
            }
            cursor.moveToPosition(position);
            return cursor;
        }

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
