/*
 * Runs a three-step file-conversion form: the user picks a file (through a file-picker dialog or
 * an image gallery), chooses a target format returned by the server for that file's extension, and
 * then uploads the file with that format. The fields transformFilePath and transformType carry the
 * state between steps: every new selection sets the path and clears the format, the format
 * dialog's row click sets the format, and the step-3 button needs both to be non-empty before it
 * uploads. changeToStep1, changeToStep2 and changeToStep3 only repaint the step indicators, except
 * that changeToStep1 also wipes the state. Each network callback treats "0000" as success and logs
 * the user out on "1414" or "1313".
 */
package com.ixrenia.official.kehuibao.tools;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TransFormTypeBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Loadingdialog.UploadLoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.photoutil.FileProviderUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements FileChooseDialogFragment.CallBackListener so that the picker opened by openFile can
 * hand its chosen path back through closeFilechooseDialog.
 */
public class HomeFiletransformFragment extends Fragment implements FileChooseDialogFragment.CallBackListener{
    private RelativeLayout tool1Rl;
    private RelativeLayout step1Rl,step2Rl,step3Rl;
    /**
     * Holds the "picture or file" chooser; showChoosepicorfileDialog replaces it each time it
     * runs, so the click handlers always dismiss the newest one.
     */
    private Dialog dialog;

    private TextView step1Tv,step2Tv,step3Tv;

    /**
     * Built by showChooseTypeDialog but not shown there; the step-2 click handler set up in
     * getTransformType opens it, and a row click in ChooseTransformTypeAdapter closes it.
     */
    private Dialog chooseTypeDialog;

    /**
     * Name of the chosen target format, sent as targetFileFormat; an empty value means no format
     * has been picked yet.
     */
    private String transformType="";
    /**
     * Absolute path of the selected source file; an empty value means nothing is selected, and
     * both the share and step-3 handlers test for that.
     */
    private String transformFilePath="";

    private LoadingDialog loadingDialog;
    private UploadLoadingDialog uploadLoadingDialog;

    private LinearLayout infoLl,electricLl;

    private Button loginBtn;
    private FileChooseDialogFragment fileChooseDialogFragment;

    private TextView electricTv;

    private ImageView transformRecordIv,shareIv;
    private LinearLayout downloadLl;
    private ImageView duigou1,duigou2;
    private RelativeLayout chooseTransformTypeRl;

    /**
     * postGuaziBalance compares the balance against this value; changeToStep1 resets it to 0.
     */
    private int electicInt = 0;
    private final int costInt = 100;//文件转换消耗的电量
    /**
     * Static flag that onResume reads and clears; when it is true and a token is stored, the form
     * goes back to step 1.
     */
    public static boolean isPaied = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound first and the listeners are set up afterwards, because every listener
        // uses the bound fields. step2Rl gets no listener here; it gets one only after a
        // successful format lookup in getTransformType.
        View view = inflater.inflate(R.layout.frag_homefiletransform, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        uploadLoadingDialog = UploadLoadingDialog.getInstance(getContext(), "正在上传");
        tool1Rl = view.findViewById(R.id.rl_hometools_tool1);
        duigou1 = view.findViewById(R.id.iv_hometools_duigou1);
        duigou2 = view.findViewById(R.id.iv_hometools_duigou2);
        step1Rl = view.findViewById(R.id.rl_hometools_step1);
        step2Rl = view.findViewById(R.id.rl_hometools_step2);
        step3Rl = view.findViewById(R.id.rl_hometools_step3);
        chooseTransformTypeRl = view.findViewById(R.id.rl_hometools_choosetransformtype);

        step1Tv = view.findViewById(R.id.tv_hometools_step1);
        step2Tv = view.findViewById(R.id.tv_hometools_step2);
        step3Tv = view.findViewById(R.id.tv_hometools_step3);

        loginBtn = view.findViewById(R.id.btn_filetransformfrag_login);
        infoLl = view.findViewById(R.id.ll_filetransformfrag_logined);
        electricLl = view.findViewById(R.id.ll_hometools_electric);
        electricTv = view.findViewById(R.id.tv_hometools_electric);

        shareIv = view.findViewById(R.id.iv_homefiletransformfrag_share);
        transformRecordIv = view.findViewById(R.id.iv_homefiletransformfrag_record);

        downloadLl = view.findViewById(R.id.ll_homefiletransform_download);

        // Opens the file picker directly, skipping the picture-or-file chooser that step 1 shows.
        tool1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });

        step1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosepicorfileDialog();
            }
        });

        transformRecordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TransformRecordActivity.class);
                startActivity(intent);
            }
        });

        downloadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TransformRecordActivity.class);
                startActivity(intent);
            }
        });

        // Shares the selected source file. After a successful upload changeToStep1 empties the
        // path, so this click then does nothing.
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(transformFilePath)){
                    shareFile(transformFilePath);
                }
            }
        });

        // Checks the file before the format, so a user with neither sees only the file prompt. The
        // upload goes out without a balance query; the response code handles any shortfall.
        step3Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(transformFilePath)){
                    CommUtils.showToast("请选择上传文件");
                }else {
                    if (TextUtils.isEmpty(transformType)){
                        CommUtils.showToast("请选择转换的格式");
                    }else {
                        doUploadFileToTransform(new File(transformFilePath),transformType);
                    }
                }
            }
        });

        // The test button calls an endpoint whose response is only checked for the logout codes.
        view.findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetAccountInfo();
            }
        });
        return view;
    }

    /**
     * Each time the fragment is marked visible, the string "0" is stored under homepagenumber.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommUtils.savePreference("homepagenumber","0");
        }
    }

    /**
     * Both options first check the two storage permissions. If they are granted, the chooser
     * closes and the picker opens. If not, the explanation dialog appears on top of the chooser
     * with type 1 for files or 2 for images, and the chooser stays open.
     */
    private void showChoosepicorfileDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_choosepicorfile);
        Window window = dialog.getWindow();

        TextView picTv = window.findViewById(R.id.tv_choosepicorfile_pic);
        TextView fileTv = window.findViewById(R.id.tv_choosepicorfile_file);

        Display d = this.getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = window.getAttributes();
        // Multiplying by 1 gives the dialog the full display width.
        p.width = d.getWidth() * 1;
        p.gravity = Gravity.CENTER;

        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    dialog.dismiss();
                    openFile();
                }else {
                    showFilePermissionDialog(1);
                }
            }
        });

        picTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    dialog.dismiss();
                    choosePic();
                }else {
                    showFilePermissionDialog(2);
                }
            }
        });


        // Clearing the window background leaves only the layout's own drawing visible behind the
        // dialog content.
        dialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);

        dialog.show();
    }

    /**
     * Only explains why storage access is needed. Confirm continues to openFile for type 1 or
     * choosePic for type 2, and any other type does nothing. openFile requests the permission
     * through XXPermissions, but choosePic goes straight to the gallery.
     */
    protected void showFilePermissionDialog(int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("示例应用APP将使用”存储、相册权限“");
        builder.setMessage("为了您使用文件转换功能，请允许示例应用APP使用存储、相册权限选择文件。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (type){
                    case 1:
                        dialog.dismiss();
                        openFile();
                        break;
                    case 2:
                        dialog.dismiss();
                        choosePic();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Opens a single-selection image gallery. In the result, only the first item's real path is
     * used: if that path is a regular file, it becomes the new source, the format is cleared, and
     * the target formats for its extension are requested.
     */
    private void choosePic(){
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .imageSpanCount(3)// 每行显示个数int
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isGif(true)//是否显示gif
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .cutOutQuality(100)
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .isCompress(false)// 是否压缩
                .compressFocusAlpha(true)// 压缩后是否显示透明通道
                .compressQuality(60)// 压缩质量
                .compressSavePath(CommUtils.getDownloadDir())//压缩后保存地址
                .minimumCompressSize(4096)// 小于该大小(kb)的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // maxSelectNum(1) with SINGLE mode means the list holds the one picked
                        // image.
                        LocalMedia media = result.get(0);
                        String localPath = media.getRealPath();//原图
                        CommLogger.d("选中的图片地址："+localPath);
                        File file = new File(localPath);
                        if (file.isFile()){
                            transformFilePath = localPath;
                            transformType = "";
                            String fileName = file.getName();
                            // Takes the text after the last dot and lowercases it. For
                            // "Photo.JPG", lastIndexOf gives 5 and the substring from 6 is "JPG",
                            // which becomes "jpg". A name without a dot gives -1 + 1 = 0, so the
                            // whole name is used.
                            String subStr = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();

                            doGetTransformType(subStr);

                        }else {
                            CommUtils.showToast("文件不存在，请重新选择");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Posts an empty form with the stored token to the balance endpoint.
     */
    public void doGetGuaziBalance(){
        Map<String, String> map = new HashMap<>();
        postGuaziBalance(map,CommUtils.getPreference("token"));
    }

    /**
     * On "0000", resultInfo is parsed as JSON and its "avabal" string is read as an int. The
     * upload goes ahead only when that value is strictly greater than electicInt; a balance of 0
     * against electicInt 0 opens BalanceActivity with type "2" instead.
     */
    private void postGuaziBalance(Map map, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"), token,map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 回值status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    JSONObject responseJSONObject = new JSONObject(resultBean.getResultInfo());
                    int avabal = Integer.valueOf(responseJSONObject.getString("avabal"));

                    if (avabal>electicInt){
                        doUploadFileToTransform(new File(transformFilePath),transformType);
                    }else {
                        CommUtils.showToast("余额不足，请充值");
                        Intent intent = new Intent(getContext(), BalanceActivity.class);
                        intent.putExtra("type","2");
                        startActivity(intent);
                    }
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                // Runs after every result-code branch so the spinner closes whether the request
                // succeeded, logged out, or did neither.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Both the token check and the flag must pass. The flag is cleared only after the reset, so a
     * visit without a token leaves it set for a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        //已登录且支付后重置到第一步
        if (CommUtils.getPreference("token")!=null&& !CommUtils.getPreference("token").equals("")){
            if (isPaied){
                changeToStep1();
                isPaied = false;
            }
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and, when all are granted, shows a fresh
     * FileChooseDialogFragment in the child fragment manager. The reference is kept so
     * closeFilechooseDialog can dismiss it. A permanent denial sends the user to the system
     * permission screen, and a plain denial shows only a toast.
     */
    private void openFile(){
        XXPermissions.with(getContext())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            fileChooseDialogFragment = new FileChooseDialogFragment();
                            fileChooseDialogFragment.show(getChildFragmentManager()," ");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Receives the path picked in FileChooseDialogFragment. The music, video and image branches
     * only write logs; every extension, listed or not, then goes through the same existence check,
     * format lookup and picker dismissal.
     */
    @Override
    public void closeFilechooseDialog(String pdfpath) {
        CommLogger.d("选择的文件路径是："+"Home tools："+pdfpath);
        File file = new File(pdfpath);
        String fileName = file.getName();
        String subStr = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (subStr.equals("m4a")||subStr.equals("mp3")||subStr.equals("mid")||subStr.equals("xmf")||subStr.equals("ogg")||subStr.equals("wav")){
            CommLogger.d("选择的文件类型是","音乐");
            // Index 0 and index 1 are logged as title and singer; the values are not used further.
            String[] musicInfo = CommUtils.getMusicInfo(pdfpath);
            CommLogger.d("\n音乐title=="+musicInfo[0]+"\n"+"音乐singer=="+musicInfo[1]);
        }else if (subStr.equals("3gp")||subStr.equals("mp4")||subStr.equals("wmv")||subStr.equals("avi")||subStr.equals("flv")||subStr.equals("mkv")||subStr.equals("mov")||subStr.equals("mpg")||subStr.equals("rmvb")||subStr.equals("swf")||subStr.equals("vob")||subStr.equals("rtsp")){
            CommLogger.d("选择的文件类型是","视频");
        }else if (subStr.equals("jpg")||subStr.equals("gif")||subStr.equals("png")||subStr.equals("jpeg")||subStr.equals("bmp")){
            CommLogger.d("选择的文件类型是","图片");
        }
        // The picker is dismissed whether or not the file exists, so a missing file means
        // reopening the picker from step 1.
        if (file.isFile()){
            transformFilePath = pdfpath;
            transformType = "";
            doGetTransformType(subStr);
            if (fileChooseDialogFragment!=null){
                fileChooseDialogFragment.dismiss();
            }
        }else {
            CommUtils.showToast("文件不存在，请重新选择");
            if (fileChooseDialogFragment!=null){
                fileChooseDialogFragment.dismiss();
            }
        }

    }

    /**
     * Builds an ACTION_SEND intent with a content URI from FileProviderUtils and grants the
     * receiver read access to it. The wildcard type lets any share target accept it, and the
     * chooser lets the user pick one.
     */
    private void shareFile(String filepath){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri imageUri = FileProviderUtils.uriFromFile(getActivity(), new File(filepath));
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");

        startActivity(Intent.createChooser(intent,"将文件分享到"));
    }

    /**
     * Resets the indicators, both state strings, the cost row and electicInt. The check marks are
     * set to INVISIBLE and then to GONE, so they end up GONE. After this, a step-3 click asks for
     * a file again.
     */
    private void changeToStep1(){
        duigou1.setVisibility(View.INVISIBLE);
        duigou2.setVisibility(View.INVISIBLE);
        step1Rl.setBackground(getResources().getDrawable(R.drawable.round_filetransform_green));
        step2Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        step3Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        transformFilePath = "";
        transformType = "";

        electricLl.setVisibility(View.GONE);
        electicInt = 0;

        duigou1.setVisibility(View.GONE);
        duigou2.setVisibility(View.GONE);
        step1Tv.setText("选择文件");
        step2Tv.setText("将文件转换为");
        step3Tv.setText("开始转换");
        electricLl.setVisibility(View.GONE);
        electricTv.setText("");
    }

    /**
     * Marks step 1 done and highlights step 2 while leaving the state strings alone;
     * getTransformType clears the format itself right after calling this.
     */
    private void changeToStep2(){
        duigou1.setVisibility(View.VISIBLE);
        duigou2.setVisibility(View.INVISIBLE);
        step1Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        step2Rl.setBackground(getResources().getDrawable(R.drawable.round_shape));
        step3Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        electricLl.setVisibility(View.GONE);
    }

    /**
     * Only swaps backgrounds; the adapter's row click sets the second check mark and the step-2
     * label around this call.
     */
    private void changeToStep3() {
        step1Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        step2Rl.setBackground(getResources().getDrawable(R.drawable.round_cfgrey));
        step3Rl.setBackground(getResources().getDrawable(R.drawable.round_filetransform_green));
    }

    /**
     * Builds a new format dialog at 80% of the display width, for example 864 px on a 1080 px
     * screen, without showing it. The adapter starts with an empty list and then receives dataList
     * with a full refresh. ratio is passed through so each row can show its cost.
     */
    public void showChooseTypeDialog(List<TransFormTypeBean.Target> dataList,Integer ratio){
        chooseTypeDialog = new Dialog(getContext());
        chooseTypeDialog.setContentView(R.layout.dialog_choosetransformtype);
        WindowManager.LayoutParams layoutParams = chooseTypeDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = chooseTypeDialog.getWindow();
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width1 = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        layoutParams.width = width1;
        chooseTypeDialog.getWindow().setAttributes(layoutParams);
        chooseTypeDialog.getWindow().setBackgroundDrawable(null);

        RecyclerView recyclerView = chooseTypeDialog.getWindow().findViewById(R.id.recyclerview_choosetransformtype);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(true);
        recyclerView.setLayoutManager(manager);

        ChooseTransformTypeAdapter adapter = new ChooseTransformTypeAdapter(new ArrayList<>(),ratio);
        recyclerView.setAdapter(adapter);

        adapter.dataList = dataList;
        adapter.notifyDataSetChanged();

        lp.gravity = Gravity.CENTER;
    }

    /**
     * Lists the server's target formats. A row click closes the dialog, shows the chosen name on
     * step 2, moves to step 3, and stores the name as transformType.
     */
    private class ChooseTransformTypeAdapter extends RecyclerView.Adapter<ChooseTransformTypeAdapter.ViewHolder> {
        public List<TransFormTypeBean.Target> dataList;
        private Integer ratio;

        private ChooseTransformTypeAdapter(List<TransFormTypeBean.Target> dataList,Integer ratio) {
            this.dataList = dataList;
            this.ratio = ratio;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            //将自定义的布局文件转化为view对象
            View view = inflater.inflate(R.layout.item_transformtype, parent, false);
            //返回viewholder对象
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are recycled, so each bind forces the row visible again.
            holder.itemView.setVisibility(View.VISIBLE);
            TransFormTypeBean.Target target = dataList.get(position);

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.titleTv.setText(""+target.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseTypeDialog!=null&&chooseTypeDialog.isShowing()){
                        chooseTypeDialog.dismiss();
                    }
                    step2Tv.setText(target.getName());
                    duigou2.setVisibility(View.VISIBLE);
                    changeToStep3();

                    transformType = target.getName();

                    electricLl.setVisibility(View.VISIBLE);
                    // The cost row is shown even when ratio is null; only its text is skipped
                    // then. The cost is credit_cost times ratio, so 2 × 50 shows 100.
                    if (ratio!=null){
                        electricTv.setText("消耗"+(target.getCredit_cost()*ratio));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;

            public ViewHolder(View view) {
                super(view);

                titleTv = view.findViewById(R.id.tv_itemtransformtype_name);

            }
        }
    }

    /**
     * Sends the lowercase extension as fileType along with the stored token.
     */
    public void doGetTransformType(String fileType){
        Map<String, Object> map = new HashMap<>();
        map.put("fileType",fileType);

        getTransformType(map, CommUtils.getPreference("token"));
    }

    /**
     * On "0000" the result is parsed as a TransFormTypeBean. Only a non-empty target list moves
     * the form to step 2, rebuilds the format dialog and clears the format. The step-2 click
     * handler is attached on every "0000" response, even one with no targets.
     */
    private void getTransformType(Map map, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/file/change/get"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转换类型"+" status: "+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转换类型"+" status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    TransFormTypeBean transFormTypeBean = JSON.parseObject(resultBean.getResultInfo(), TransFormTypeBean.class);
                    if (transFormTypeBean!=null&&transFormTypeBean.getTargets().size()>0){
                        changeToStep2();
                        showChooseTypeDialog(transFormTypeBean.getTargets(),transFormTypeBean.getRadix());

                        step2Tv.setText("将文件转换为");
                        transformType = "";
                    }
                    step2Rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the dialog only if it has been built, is not already open, and
                            // a file is still selected; after changeToStep1 empties the path, this
                            // click only shows a toast.
                            if (chooseTypeDialog!=null&&!chooseTypeDialog.isShowing()){
                                if (!TextUtils.isEmpty(transformFilePath)){
                                    chooseTypeDialog.show();
                                }else {
                                    CommUtils.showToast("请先选择文件");
                                }
                            }
                        }
                    });
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Closes the spinner on success, logout and error alike, since every branch above
                // falls through to here.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");

                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the upload dialog before the request starts, and sends the chosen format name as
     * targetFileFormat next to the file.
     */
    public void doUploadFileToTransform(File file,String filetype){
        uploadLoadingDialog.show();
        Map map = new HashMap();
        map.put("targetFileFormat",filetype);

        postUploadFileToTransform(CommUtils.getPreference("token"),file.getPath(),file.getName(),map);
    }

    /**
     * Uploads the file with the form map. On "0000" the form resets to step 1 and
     * AccountV2Fragment's static refresh flag is raised. On "2222" the server's message is shown
     * and BalanceActivity opens with type "2", and the path and format are kept so the same
     * conversion can be resubmitted.
     */
    private void postUploadFileToTransform(String token, String path, String filename, Map map){
        NetRequest.postUploadFilewithHeadAndMap(UrlContainer.getRequestUrl("/goods/user/create/fileChangeOrder"),token,path,filename, map,new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传转换文件==="+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传转换文件"+" status: "+resultBean.getResultCode()+"  message: "+resultBean.getResultMsg() +"  data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    changeToStep1();
                    CommUtils.showToast("转换成功，请到转换记录中查看并下载文件");

                    AccountV2Fragment.isrefreshAccountInfo = true;
                }else if (resultBean.getResultCode().equals("2222")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (uploadLoadingDialog!=null&&uploadLoadingDialog.isShowing()){
                        uploadLoadingDialog.dismiss();
                }
            }

            // Appends the exception message to the toast, so the user sees the network error text.
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败"+e.getMessage());
                CommLogger.d(e.toString()+"|||");
                if (uploadLoadingDialog!=null&&uploadLoadingDialog.isShowing()){
                    uploadLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts an empty form to the test endpoint with the stored token.
     */
    public void doGetAccountInfo(){
        Map<String, String> map = new HashMap<>();
        getAccountinfo(map,CommUtils.getPreference("token"));
    }

    private void getAccountinfo(Map map,String token){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/testGet"), token,map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值"+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // The first test adds nothing, since "1414" and "1313" already differ from "0000";
                // in effect, only those two codes log the user out.
                if (!resultBean.getResultCode().equals("0000")&&(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313"))){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                // This request never shows loadingDialog itself, so this only closes one left open
                // by another request.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
