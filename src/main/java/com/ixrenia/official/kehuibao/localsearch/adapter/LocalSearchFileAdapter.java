/*
 * Lists file messages found by a local search, one row per dataList entry with no header offset.
 * Each FILE row shows the file name and extension taken from the entry's search content, along
 * with the sender. Tapping a row opens a local copy in the Kehuidownload folder on external
 * storage if one exists. Otherwise it asks for storage permission or starts a download through
 * SaveNetPhotoUtils under that same name.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.filepicker.openfile.OpenFile;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;

import java.io.File;
import java.util.List;

public class LocalSearchFileAdapter extends RecyclerView.Adapter<LocalSearchFileAdapter.ViewHolder> {
    private static final int VIEW_TYPE_DATA = 1;
    public List<QunliaoBean.List> dataList;
    private Activity mActivity;
    public String keywordsStr;
    private LoadingDialog loadingDialog;

    private GroupchannelJoinUtils groupchannelJoinUtils;


    private RelativeLayout headerContainer;
    // 创建头布局容器
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(params);
    }

    //后期可设置外布局
    public void setHeader(View headerView) {
        if (headerContainer == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerContainer.addView(headerView);
    }

    public LocalSearchFileAdapter(List<QunliaoBean.List> dataList, Activity mActivity, String keywordsStr, LoadingDialog loadingDialog) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localsearchfile, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // No header row, so the adapter position is the dataList index directly.
        QunliaoBean.List chatMsg = dataList.get(position);

        //设置日期
        String s = CommUtils.descriptiveData(chatMsg.getMsg_timestamp());
        holder.dateTv.setText(s);


        //仅处理文件类型
        if (chatMsg.getBiz_type().equals("FILE")) {
            //获取文件名称
            String url_d = chatMsg.getSearchContent();
            // The name is the text after the last '/', lowercased: "files/Report.PDF" gives
            // "report.pdf"; with no '/', lastIndexOf returns -1 and the whole string is kept.
            String title = url_d.substring(url_d.lastIndexOf("/") + 1, url_d.length()).toLowerCase();
            holder.titleTv.setText(title);


            // The type label is the text after the last '.', so "report.pdf" shows "pdf"; a string
            // without '.' shows whole, lowercased.
            String content = url_d.substring(url_d.lastIndexOf(".") + 1, url_d.length()).toLowerCase();
            holder.typeTv.setText(content);


            holder.introduceTv.setText("来自"+chatMsg.getMsg_from_nick());



            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 创建文件目录
                    File filepath = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                    // mkdir creates only the last folder and depends on the external storage root
                    // already existing.
                    if (!filepath.exists())
                        filepath.mkdir();
                    // The local copy is looked up by the lowercased title, the same title that is
                    // handed to the download call below.
                    String url = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + title;

                    // isFile is false both for a missing path and for a directory, and both cases
                    // go to the permission-or-download branch.
                    boolean isFileExist = (new File(url)).isFile();
                    //文件是否存在
                    if (isFileExist) {
                        CommLogger.d("点击文件=== is file");
                        //存在  打开
                        mActivity.startActivity(Intent.createChooser(OpenFile.openFile(url, mActivity), "选择程序"));
                    } else {
                        //不存在  申请权限或下载
                        CommLogger.d("点击文件=== is file else");
                        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Read and write are requested together with code 2332; Android
                            // delivers the outcome to the hosting activity's permission callback,
                            // and this tap itself does not download.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2332);
                        } else
                            SaveNetPhotoUtils.downFileCancancel(mActivity, url_d, title);

                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including non-FILE ones, which then have only their date set.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists.
        return VIEW_TYPE_DATA;
    }

    //展示相应数据项的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        //主体内容
        TextView titleTv;//标题
        TextView typeTv;//类型
        TextView dateTv;//日期
        TextView introduceTv;//介绍

        public ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_itemlocalsearchfile_title);
            typeTv = view.findViewById(R.id.tv_itemlocalsearchfile_type);
            dateTv = view.findViewById(R.id.tv_itemlocalsearchfile_date);
            introduceTv = view.findViewById(R.id.tv_itemlocalsearchfile_introduce);
        }
    }


}
