/*
 * Lets the user browse the device's PNG and JPEG images by folder, pick one or several, take a
 * photo or edit a single image, and hand the choice plus the typed text to the host. A
 * CursorLoader reads the media store, and onLoadFinished groups each row by parent directory into
 * mFolderList, with an "all images" folder at index 0, then fills mDisplayedImageList. The grid
 * adapter holds mDisplayedImageList and the folder popup holds mFolderList, so both lists are only
 * changed in place. Taps reach onSelectedUpdate, which grows mSelectedImageList and reports the
 * count to the parent fragment through ImagepickCallback. Finished picks go to the activity
 * through SendImageCallback.sendphotos, followed by choosePhoto(-2, ""). Loading starts only once
 * both storage read and write are granted.
 */
package com.ixrenia.official.kehuibao.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.imagepicker.adapter.FolderAdapter;
import com.ixrenia.official.kehuibao.imagepicker.adapter.RecyclerImageAdapter;
import com.ixrenia.official.kehuibao.imagepicker.model.Folder;
import com.ixrenia.official.kehuibao.imagepicker.model.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.kareluo.imaging.IMGEditActivity;

/**
 * 添加 图片 fragment
 */
public class ImagePickerFragment extends Fragment implements View.OnClickListener , FolderAdapter.OnFolderSelectedListener, RecyclerImageAdapter.OnImageSelectedListener,RecyclerImageAdapter.ImageSelectCountCallBack{

    /**
     * The mode comes from the host intent's "param_select_mode" extra in initParameters. In
     * single-select mode a tap ends picking at once, while multi-select mode collects taps into
     * mSelectedImageList.
     */
    public static final int MODE_SINGLE_SELECT = 0;  //单选
    public static final int MODE_MULTI_SELECT = 1;   //多选

    RecyclerView gvImageList;
    TextView tvFolderName;
    TextView tvPreView;
    TextView tvEdit;

    /**
     * The first three codes are activity-result codes matched in onActivityResult, and the
     * 300-range codes are permission request codes matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA = 200;
    private final int REQUEST_PREVIEW = 201;
    private final int REQUEST_CROP = 202;
    private final int REQUEST_PERMISSION_CAMERA = 300;
    private final int REQUEST_PERMISSION_SDCARD = 301;
    private final int REQUEST_PERMISSION_PICS = 303;
    private TextView finish;
    private TextView tupiangeshuTv;
    private TextView backtv;
    private EditText contenteditText;
    private View bottomView;
    private LinearLayout getPermissionLl;

    /**
     * The same list object is handed to FolderPopupWindow at construction, so it is cleared and
     * refilled rather than replaced. After a load, index 0 is always the "all images" folder.
     */
    private ArrayList<Folder> mFolderList = new ArrayList<>();
    /**
     * The backing list of mImageAdapter. Every change must be followed by notifyDataSetChanged, or
     * the grid shows stale rows.
     */
    private ArrayList<Image> mDisplayedImageList = new ArrayList<>();
    /**
     * Filled only in multi-select mode, in tap order. The list object itself, not a copy, is
     * passed to the preview intent and to sendphotos.
     */
    private ArrayList<Image> mSelectedImageList =  new ArrayList<>();
    private boolean mFullImageEnable = false;
    private int mSelectMode = MODE_MULTI_SELECT;
    private int mCropOutputX = 400;
    private int mCropOutputY = 400; // 裁剪
    /**
     * It is static, so all instances share it, and initParameters resets it to 9 on every
     * onCreateView. It is the denominator of the counter text, for example "3/9".
     */
    public static int MaxSelectSize; //最大图片张数

    RecyclerImageAdapter mImageAdapter;
    FolderPopupWindow mPopupWindow;
    private boolean mCropEnable;
    /**
     * Set just before the camera is launched and read back in onActivityResult for REQUEST_CAMERA,
     * so it must not be reassigned in between.
     */
    private File mTakePictureFile;
    private File mCropImageFile;
    private boolean mCropImageEnable = false;
    private ImagepickCallback imagepickCallback;
    private SendImageCallback sendImageCallback;
    private int mRequestCode = 999;
    /**
     * Result code for IMGEditActivity. Its result intent is expected to carry the edited file path
     * under "imagepath".
     */
    private final int REQUESTCODEIMAGE = 321;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.frag_imagepicker,container,false);

        // Must run before the adapter is built, because mSelectMode is passed into the
        // RecyclerImageAdapter constructor.
        initParameters();

        LinearLayout llFolder = (LinearLayout) rootview.findViewById(R.id.llFolder);
        llFolder.setOnClickListener(this);

        gvImageList = (RecyclerView) rootview.findViewById(R.id.gvImageList);
        tupiangeshuTv = (TextView) rootview.findViewById(R.id.tv_tupiangeshu);
        finish = (TextView) rootview.findViewById(R.id.tv_finish);
        backtv = (TextView) rootview.findViewById(R.id.tv_back);
        contenteditText = (EditText) rootview.findViewById(R.id.et_content);
        bottomView = rootview.findViewById(R.id.view_bottomimagepicker);
        getPermissionLl = (LinearLayout) rootview.findViewById(R.id.ll_imgpickerfrag_getpermission);
        // The parent fragment must implement ImagepickCallback and the activity must implement
        // SendImageCallback. Otherwise these casts throw ClassCastException.
        imagepickCallback= (ImagepickCallback) getParentFragment();
        sendImageCallback = (SendImageCallback) getActivity();

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithList();
            }
        });
        // The adapter is given mDisplayedImageList itself. This fragment is both its selection
        // listener and its ImageSelectCountCallBack, which getSelectedCount answers.
        mImageAdapter = new RecyclerImageAdapter(mDisplayedImageList,this,mSelectMode,getContext());
        mImageAdapter.setOnImageSelectedListener(this);

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getActivity(),3);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        gvImageList.setLayoutManager(customLinearLayoutManager);
        gvImageList.setAdapter(mImageAdapter);
        mPopupWindow = new FolderPopupWindow(getActivity(), mFolderList);
        mPopupWindow.setOnFolderSelectedListener(this);

        // Posted so it runs after layout, when getHeight returns the real list height instead of
        // 0. The popup then covers exactly the height of the grid.
        gvImageList.post(new Runnable() {
            @Override
            public void run() {
                int height = gvImageList.getHeight();
                mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽度
                mPopupWindow.setHeight(height);// 设置高度
            }
        });


        tvFolderName = (TextView) rootview.findViewById(R.id.tvFolderName);
        tvPreView = (TextView) rootview.findViewById(R.id.tvPreView);
        tvEdit = (TextView) rootview.findViewById(R.id.tvEdit);
        tvPreView.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        FloatingActionButton fabCamera = (FloatingActionButton)  rootview.findViewById(R.id.fabCamera);
        fabCamera.setOnClickListener(this);

        // Only multi-select mode shows the counter, which starts at "0/9", and the preview button.
        if (mSelectMode != MODE_SINGLE_SELECT) {
            tupiangeshuTv.setText("0/" + MaxSelectSize);
            tvPreView.setVisibility(View.VISIBLE);
        }


        // This checks storage read and write. Images load only when both are granted; otherwise
        // the permission prompt row is shown.
        if(getPermissionStorage(getActivity())){
            initData();
            getPermissionLl.setVisibility(View.GONE);
        }else {
            getPermissionLl.setVisibility(View.VISIBLE);
        }
        getPermissionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestGetPermissions(getActivity());
            }
        });


        return rootview;
    }

    /**
     * Public entry for starting the image load after storage access has been granted outside this
     * fragment. It hides the permission prompt row first.
     */
    public void getData(){
        getPermissionLl.setVisibility(View.GONE);
        initData();
    }

    /**
     * 检查是否已有读写存储权限
     * @param activity
     * @return
     */
    public static boolean getPermissionStorage(Activity activity) {
        // Returns true only when both permissions are granted. If either one is denied, the caller
        // shows the permission prompt instead of loading.
        int permisionread = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permisionwrite = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permisionread== PackageManager.PERMISSION_GRANTED
                && permisionwrite== PackageManager.PERMISSION_GRANTED;
    }

    public void requestGetPermissions(Activity activity){
        // The request goes through this fragment, so the result comes back to its
        // onRequestPermissionsResult.
        requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_PICS);
    }

    /**
     * 点击选择目录
     */
    public void showFolderChoose(){
        switchPopupWindow();
    }
    /**
     * Finds the loaded folder whose path equals DCIM/Camera, the same directory createOutputFile
     * writes to when storage is mounted. Returns null if no image from that directory was in the
     * last load.
     */
    private Folder getCameraFolder(List<Folder> folderList) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String dcimpath = file.getAbsolutePath() + "/Camera";
        for (int i = 0, count = folderList.size(); i < count; i++) {
            Folder folder = folderList.get(i);
            String folderPath = folder.getPath();
            if (folderPath.equals(dcimpath)) {
                return folder;
            }
        }
        return null;
    }

    private void initData() {
        // Uses the activity's framework LoaderManager with loader id 0. If a loader with that id
        // already exists, initLoader reuses it and redelivers its last cursor instead of querying
        // again.
        getActivity().getLoaderManager().initLoader(0, null, new ImageLoaderCallback());
    }

    private void initParameters(){
        // Multi-select is the default when the extra is absent. Cropping is turned off here, so
        // the single-select crop path in onSelectedUpdate is not taken.
        mSelectMode = getActivity().getIntent().getIntExtra("param_select_mode", MODE_MULTI_SELECT);
        MaxSelectSize = 9;
        mCropEnable = false;
        mCropOutputX = 400;
        mCropOutputY = 400;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFolder:
                switchPopupWindow(v);
                break;
            case R.id.tvPreView:
                preView();
                break;
            case R.id.tvEdit:
                // Editing needs exactly one selected image. With zero selected it asks the user to
                // pick one, and with more than one it says only one may be chosen.
                // showEditActivity applies the same rule.
                int size = mSelectedImageList.size();
                if(size >0){
                    if (size == 1) {
                        Intent intent = new Intent(getActivity(),IMGEditActivity.class);
                        try {
                            String picurl = mSelectedImageList.get(0).getPath();
                            // IMGEditActivity receives a file URI of the selected image. Its
                            // result comes back under REQUESTCODEIMAGE.
                            intent.putExtra("IMAGE_URI", Uri.fromFile(new File(picurl)));
                            startActivityForResult(intent,REQUESTCODEIMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        CommUtils.showToast("只能选择一张图片");
                    }
                }else {
                    CommUtils.showToast("请先选择一张图片");
                }


                break;
            case R.id.fabCamera:
                    openCamera();
                break;
        }
    }

    /**
     * Toggles the folder popup. When it opens, it sits above the bottom edge by the clicked view's
     * height plus 150 px, plus the navigation bar height if one is present. For example, a 120 px
     * view and a 126 px bar give 120 + 126 + 150 = 396.
     */
    private void switchPopupWindow(View view) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            int marginbottom;
            if(hasNavBar()){
                marginbottom = view.getHeight() +getNavigationBarHeight()+150;
                CommLogger.d("显示图片目录的 marginbottom:: getNavigationBarHeight"+marginbottom);
            }else {
                marginbottom =  view.getHeight() +  150;
                CommLogger.d("显示图片目录的 marginbottom:: no getNavigationBarHeight"+marginbottom);
            }
            mPopupWindow.showAtLocation(view,Gravity.BOTTOM , 0, marginbottom);
            CommLogger.d("显示图片目录的 marginbottom::"+marginbottom);
        }
    }
    /**
     * The no-argument variant used by showFolderChoose anchors to bottomView with a zero bottom
     * offset, whether or not a navigation bar is present.
     */
    private void switchPopupWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            hasNavBar();
            int marginbottom = 0;
            mPopupWindow.showAtLocation(bottomView,Gravity.BOTTOM,0,marginbottom );
            CommLogger.d("显示图片目录的 marginbottom::"+marginbottom);
        }
    }


    // 判断有无导航栏
    private boolean hasNavBar(){
        //获取是否存在NavigationBar
        boolean hasNavBar = false;
        // Below API 17, a device with a permanent menu key or a hardware back key is taken to have
        // no on-screen navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            boolean hasMenuKey = vc.hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if(hasMenuKey || hasBackKey) {
                hasNavBar = false;

            }
            else {
                hasNavBar = true;

            }
        }else {
            // From API 17 on, the full display height is compared with the height available to the
            // app. A gap, such as 2340 against 2214, is counted as a navigation bar.
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            Point size = new Point();
            Point realSize = new Point();

            display.getSize(size);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(realSize);
                hasNavBar = realSize.y!= size.y;
            }
        }
        return hasNavBar;
    }
    private int getNavigationBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is not found,
        // and then the height stays 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("ImagePicker", "navigationBarHeight:" + result);
        return result;
    }
    private void preView() {
        // Shows the current selection in ImagePreViewActivity. Its result returns under
        // REQUEST_PREVIEW.
        Intent intent = new Intent(getActivity(), ImagePreViewActivity.class);
        intent.putParcelableArrayListExtra("extra_image_list", mSelectedImageList);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        // With camera permission the capture starts at once. Otherwise a request is made, and
        // onRequestPermissionsResult starts the capture when it is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            sendOpenCameraIntent();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * 发送打开照相机的Intent
     */
    private void sendOpenCameraIntent() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target path is kept in mTakePictureFile because the camera result intent is not
            // used to find the photo.
            mTakePictureFile = createOutputFile();
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePictureFile));
            }else {
                Uri imageUri = FileProvider.getUriForFile(getContext(),getString(R.string.file_kehuiprovider_name),mTakePictureFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Fragment has no back-press callback of its own, so the host or onOptionsItemSelected must
     * call this. It only closes the popup if it is showing.
     */
    public void onBackPressed() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            CommLogger.d("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊   imagepickerfragment的 onbackpressed");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and menu_done finishes a multi-pick. The item is always passed on to
        // super, whose return value is used.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_done) {
            backWithList();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSelectedUpdate(Image image, boolean isSelected) {
        // In single-select mode, a tap sends that image straight away through backWithImage. In
        // multi-select mode, the selected flag from the adapter decides whether the image is added
        // or removed, and the counter is refreshed each time.
        if (mSelectMode == MODE_SINGLE_SELECT) {
            if (mCropEnable) { //单选的裁剪，现在目前是关闭的
                startCrop(image);
            } else {
                backWithImage(image);
            }
        } else {
            if (isSelected) {
                mSelectedImageList.add(image);
            } else {
                mSelectedImageList.remove(image);
            }
            updateToolbarTitle();
        }
    }
    private void startCrop(Image image) {
        // The file is first inserted into the media store to get a content URI for the crop
        // intent. A null URI stops cropping silently.
        Uri imageUri = getImageContentUri(new File(image.getPath()));
        if (imageUri == null) {
            return;
        }
        // The crop writes a 1:1, 400x400 JPEG to this new file. The result arrives under
        // REQUEST_CROP, which calls backAfterCrop.
        mCropImageFile = createOutputFile();

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("outputX", mCropOutputX);
        cropIntent.putExtra("outputY", mCropOutputY);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropImageFile));
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, REQUEST_CROP);
    }
    /**
     * 转换由相机拍照出来返回的图片uri
     */
    public Uri getImageContentUri(File imageFile) {
        try {
            String filePath = imageFile.getAbsolutePath();
            // insertImage adds a new media-store entry for the file and returns its URI as a
            // string. It throws FileNotFoundException when the path cannot be read, and then null
            // is returned.
            String newuriString =  MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), filePath, null, null);
            Uri uri = Uri.parse(newuriString);
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    private void updateToolbarTitle() {
        // Sets the counter to, for example, "2/9" and reports the count to the parent with an
        // empty folder name. Preview is enabled only while at least one image is selected.
        int selectCount = mSelectedImageList.size();
        tupiangeshuTv.setText(selectCount+"/"+ MaxSelectSize);
        imagepickCallback.choosePhoto(selectCount,"");
        tvPreView.setEnabled(selectCount > 0);
    }

    /**
     * Public hook so the parent can open the preview of the current selection.
     */
    public void showPreview(){
        preView();
    }
    /**
     * Public hook for the parent with the same one-image rule as the tvEdit click.
     */
    public void showEditActivity(){
        int size = mSelectedImageList.size();
        if(size >0){
            if (size == 1) {
                Intent intent = new Intent(getActivity(),IMGEditActivity.class);
                try {
                    String picurl = mSelectedImageList.get(0).getPath();
                    intent.putExtra("IMAGE_URI", Uri.fromFile(new File(picurl)));
                    startActivityForResult(intent,REQUESTCODEIMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                CommUtils.showToast("只能选择一张图片");
            }
        }else {
            CommUtils.showToast("请先选择一张图片");
        }
    }
    @Override
    public void onFolderSelected(Folder folder) {
        // The displayed list is refilled in place with the chosen folder's images, so the adapter
        // keeps its reference. The parent then gets picnum -1 together with the folder name.
        mPopupWindow.dismiss();
        mDisplayedImageList.clear();
        mDisplayedImageList.addAll(folder.getImageList());
        mImageAdapter.notifyDataSetChanged();
        tvFolderName.setText(folder.getName());


        imagepickCallback.choosePhoto(-1,folder.getName());
    }

    @Override
    public int getSelectedCount() {
        return mSelectedImageList.size();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch checks only grantResults[0]. For the REQUEST_PERMISSION_PICS request that is
        // READ_EXTERNAL_STORAGE, the first of the two permissions requested.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendOpenCameraIntent();
            } else {
                Toast.makeText(getContext(),R.string.no_camera_permission,Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_SDCARD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getActivity().getLoaderManager().initLoader(0, null, new ImageLoaderCallback());
            } else {
                Toast.makeText(getContext(),R.string.no_sdcard_permission,Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == REQUEST_PERMISSION_PICS ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                initData();
                getPermissionLl.setVisibility(View.GONE);
            }else {
                Toast.makeText(getContext(),R.string.no_sdcard_permission,Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The broadcast and scanFile both ask the media scanner to index the new photo.
                // The loaded folders are not queried again, so the photo is added to the display
                // by hand below.
                updateGallery(mTakePictureFile);
                MediaScannerConnection.scanFile(getContext(),new String[]{mTakePictureFile.getAbsolutePath()},null,null);


                // In multi-select mode, taking a photo clears any earlier selection and resets the
                // counter to 0.
                if (mSelectMode == MODE_MULTI_SELECT) {
                    // clear 那么以前选择的也会清除
                    mSelectedImageList.clear();
                    updateToolbarTitle();
                }
                // If the Camera folder was loaded, the grid switches to it with the new photo
                // placed first. The photo is added only to mDisplayedImageList, not to the
                // folder's own list. If the folder was not loaded, the grid stays as it was.
                Folder folder = getCameraFolder(mFolderList);
                if (folder != null) {
                    CommLogger.d("folder ！！！！===null");
                    mDisplayedImageList.clear();
                    mDisplayedImageList.addAll(folder.getImageList());
                    tvFolderName.setText(folder.getName());
                    Image image = new Image();
                    image.setPath(mTakePictureFile.getAbsolutePath());
                    image.setName(mTakePictureFile.getName());
                    mDisplayedImageList.add(0, image);
                    mImageAdapter.notifyDataSetChanged();

                }else {
                    CommLogger.d("folder ===null");
                }
                CommLogger.d("相册内照片数量== paizhaohou"+mDisplayedImageList.size());

            } else if (requestCode == REQUEST_PREVIEW) {
            } else if (requestCode == REQUEST_CROP) {
                backAfterCrop();
            }else if (requestCode ==REQUESTCODEIMAGE){
                // The edited file is indexed and sent at once with the typed text, its path as
                // imagepath and an empty image list. Then the parent is told picking is done with
                // -2.
                String imagepath = data.getStringExtra("imagepath");
                updateGallery(new File(imagepath));
                String content = contenteditText.getText().toString();
                sendImageCallback.sendphotos(content,imagepath,new ArrayList<Image>());
                imagepickCallback.choosePhoto(-2,"");


            }
        }
    }

    /**
     * Single-select finish: sends the typed text, an empty imagepath and a one-element list, then
     * signals -2 to the parent.
     */
    private void backWithImage(Image image) {
        ArrayList<Image> result = new ArrayList<>();
        result.add(image);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_image_list", result);

        CommLogger.d("选择完成Imagepickerfragment： 图片："+result);
        String content = contenteditText.getText().toString();
        sendImageCallback.sendphotos(content,"",result);
        imagepickCallback.choosePhoto(-2,"");
    }

    /**
     * Wraps the crop output file in an Image and asks the media scanner to index it. Neither
     * callback is called here.
     */
    private void backAfterCrop() {
        Image image = new Image();
        image.setPath(mCropImageFile.getAbsolutePath());
        image.setName(mCropImageFile.getName());

        ArrayList<Image> result = new ArrayList<>();
        result.add(image);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_image_list", result);
        CommLogger.d("选择完成Imagepickerfragment：裁剪 图片："+result);
        updateGallery(mCropImageFile);
    }

    /**
     * Needs at least one selected image; otherwise it shows a toast. The actual send is done by
     * finishChooseImgs, which checks the size again.
     */
    private void backWithList() {


        if (mSelectedImageList.size() > 0) {
            String content = contenteditText.getText().toString();


            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_image_list", mSelectedImageList);
            data.putExtra("extra_full_image", mFullImageEnable);
            data.putExtra("content",content);
            data.putExtra("imagepath","");

            CommLogger.d("选择完成Imagepickerfragment：content"+content+" 图片："+mSelectedImageList);
            finishChooseImgs();
        } else {
            CommUtils.showToast("请至少选择一张图片");
        }
    }

    /**
     * Public so the parent can finish a multi-pick. It sends the typed text with an empty
     * imagepath and the live selection list, then signals -2.
     */
    public void finishChooseImgs(){
        if (mSelectedImageList.size() > 0) {
            String content = contenteditText.getText().toString();
            // 回调 发送 文字和图片
            sendImageCallback.sendphotos(content,"",mSelectedImageList);
            imagepickCallback.choosePhoto(-2,"");

        } else {
            CommUtils.showToast("请至少选择一张图片");
        }
    }

    /**
     * Update the "Gallery" App so as to refresh the gallery, so that user can see
     * the captured image folder
     */
    public void updateGallery(File imageFile) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index this one file, so the
        // file shows up in media-store queries and gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(imageFile));
        getActivity().sendBroadcast(intent);



    }

    private File createOutputFile() {

        // Photos go to DCIM/Camera when external storage is mounted, so getCameraFolder can find
        // them later. Otherwise the data directory is used.
        String cachePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            cachePath = file.getAbsolutePath() + "/Camera";
            CommLogger.d("获取相册路径===" +cachePath );
        } else {
            cachePath = Environment.getDataDirectory().getAbsolutePath();
        }

        // The name is the current local time to the second plus ".jpg", so two calls within the
        // same second return the same path. Only a File object is built; nothing is created on
        // disk.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String filename = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        File file = new File(cachePath, filename);
        return file;
    }


    private class ImageLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Columns are later referenced by index, in the selection, the sort order and the reads.
         * Index 2 is DATE_ADDED, 3 is MIME_TYPE and 4 is SIZE, so reordering this array changes
         * the query.
         */
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,  // image/png
                MediaStore.Images.Media.SIZE,  // size
                MediaStore.Images.Media._ID // id
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Selects rows with a positive size whose MIME type is image/png or image/jpeg, newest
            // first by DATE_ADDED. Because of this order, every folder's cover and the "all
            // images" cover is its newest image.
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    IMAGE_PROJECTION[4]+">0 AND ("+ IMAGE_PROJECTION[3] + "=? OR "+IMAGE_PROJECTION[3]+"=?) ",
                    new String[]{"image/png","image/jpeg"},
                    IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Both shared lists are emptied on every delivery, so a reload replaces all folders
            // instead of adding to them.
            mFolderList.clear();
            mDisplayedImageList.clear();
            List<Image> imageList = new ArrayList<>();
            CommLogger.d("onLoadFinished datasize"+data.getCount());
            if (data != null && data.getCount()>0) {
                data.moveToFirst();
                do {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        String mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                        long size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                        long id = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                        CommLogger.d("相册内图片：："+path);
                        Image image = new Image();

                        image.setPath(path);
                        image.setName(name);
                        image.setDateTime(dateTime);
                        image.setMimeType(mimeType);
                        image.setSize(size);
                        image.setId(id);

                        imageList.add(image);

                        // Each image's folder is keyed by its parent directory. A fresh Folder is
                        // built per row, and contains and indexOf find an existing one through
                        // Folder.equals. The first image met for a folder becomes its cover.
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        Folder folder = new Folder();
                        folder.setName(folderFile.getName());
                        folder.setPath(folderFile.getAbsolutePath());
                        if (!mFolderList.contains(folder)) {
                            List<Image> imageList1 = new ArrayList<>();
                            imageList1.add(image);
                            folder.setImageList(imageList1);
                            folder.setCover(image);
                            mFolderList.add(folder);

                        } else {
                            Folder f =  mFolderList.get(mFolderList.indexOf(folder));
                            f.getImageList().add(image);
                        }

                        CommLogger.d("加载图片 while"+path);

                } while (data.moveToNext());
                // The "all images" folder holds every row in query order under the path "/". It is
                // inserted at index 0 so it is listed first and shown by default.
                Folder allImagesFolder = new Folder();
                if(imageList.size()>0)
                    allImagesFolder.setCover(imageList.get(0));
                allImagesFolder.setPath("/");
                allImagesFolder.setImageList(imageList);
                allImagesFolder.setName(getString(R.string.all_images));
                mFolderList.add(0, allImagesFolder);

                // 布局只绑定 mDisplayedImageList
                mDisplayedImageList.addAll(imageList);
                mImageAdapter.notifyDataSetChanged();
                mPopupWindow.notifyDataSetChanged();
                tvFolderName.setText(allImagesFolder.getName());
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    /**
     * picnum carries the selection count (0 or more) with an empty dirname, -1 with the folder
     * name when the folder changes, or -2 with an empty dirname once images have been sent.
     */
    public interface ImagepickCallback{
        void choosePhoto( int picnum,String dirname);
    }
    /**
     * imagepath is non-empty only for an edited image, and the list is then empty. In every other
     * send, imagepath is empty and the list holds the chosen images.
     */
    public interface SendImageCallback{
        void sendphotos(String content,String imagepath, ArrayList<Image> selectedImageList);    }
}
