/*
 * A full-width, full-height dialog anchored to the bottom of the screen lets the user pick images,
 * videos or files, or open the camera. It hosts three pages in a NotScrollViewPager: image at 0,
 * video at 1, file at 2. Each tab click checks storage permission; if granted it moves the pager,
 * calls refresh and asks the page to load data, and if not it requests permission with a per-tab
 * code that onRequestPermissionsResult handles the same way. The image page reports back through
 * choosePhoto. The fields index and currTabIndex are shared, and refresh depends on their order of
 * update.
 */
package com.ixrenia.official.kehuibao.mediachoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrenia.official.kehuibao.NotScrollViewPager;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.GlideImageLoader;
import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.ImagePicker;
import com.ixrenia.official.kehuibao.imagepicker.newimagepicker.ImagePickerV2Fragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseFileFragment;
import com.ixrenia.official.kehuibao.mediachoose.frag.MediachooseVideoFragment;

/**
 * 底部的负责选择媒体的Fragment,包括图片(图库和拍照)、视频以及文件选择
 *
 */
public class MediaChooseFragment extends DialogFragment implements ImagePickerV2Fragment.ImagepickCallback, MediachooseVideoFragment.CloseDialogCallback {
    /**
     * Must stay within 0..2, because refresh uses it to index the three-element imageButtons and
     * textViews arrays and the pager uses it as a page position.
     */
    private int index;                  //当前fragment的索引  0代表图片  1代表视频  2代表文件
    /**
     * Still holds the previously highlighted tab when refresh starts, so that tab can be
     * un-highlighted before this value is overwritten.
     */
    private int currTabIndex;           //当前选中的菜单索引，切换时用于取消上一个菜单的选中状态



    private TextView finishTv,pictureCountTv;
    /**
     * Parallel to imageButtons and fragments: position 0 is photo, 1 is video and 2 is file.
     */
    private TextView[] textViews;


    private NotScrollViewPager viewPager;
    private ImagePickerV2Fragment imagePickerV2Fragment;
    private MediachooseVideoFragment mediachooseVideoFragment;
    private MediachooseFileFragment mediachooseFileFragment;
    /**
     * getItem reads this array, and instantiateItem writes back whichever fragment the pager
     * actually attached.
     */
    private Fragment[] fragments;
    private ImageView[] imageButtons;

    private RelativeLayout photochooseRl;
    private RelativeLayout cameraRl;
    private RelativeLayout videochooseRl;
    private RelativeLayout filechooseRl;

    /**
     * Its select limit supplies the denominator of the "count/limit" label.
     */
    private ImagePicker imagePicker;

    private AppBarLayout mAppBarLayout;

    /**
     * 是否将标头布局隐藏
     */
    private boolean isHideHeaderLayout = false;
    /**标头布局*/
    private LinearLayout headerLayout;

    /**
     * The two layouts alternate: sendRl is shown while at least one image is picked, and
     * bottomButtonLl is shown otherwise.
     */
    private LinearLayout sendRl,bottomButtonLl;

    private LinearLayout chooseFolderLl,photomenuLl;
    private TextView folderNameTv,photoPreviewTv,photoEditTv;
    private EditText contentEt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the dialog window settings below decide its
        // size.
        View view = inflater.inflate(R.layout.frag_mediachoose, null);

        headerLayout = view.findViewById(R.id.ll_header_layout_mediachoose);
        photochooseRl = view.findViewById(R.id.rl_mediachoosefrag_photo);
        cameraRl = view.findViewById(R.id.rl_mediachoosefrag_camera);
        videochooseRl = view.findViewById(R.id.rl_mediachoosefrag_video);
        filechooseRl = view.findViewById(R.id.rl_mediachoosefrag_file);
        sendRl = view.findViewById(R.id.rlBottom_outside);
        chooseFolderLl = view.findViewById(R.id.llFolder_outside);
        bottomButtonLl = view.findViewById(R.id.ll_mediachoosefrag_bottombutton);
        folderNameTv = view.findViewById(R.id.tvFolderName_outside);
        photoEditTv = view.findViewById(R.id.tvEdit_outside);
        photoPreviewTv = view.findViewById(R.id.tvPreView_outside);
        photomenuLl = view.findViewById(R.id.ll_mediachoosefrag_bottomphoto);
        contentEt = view.findViewById(R.id.et_content_outside);
        finishTv =  view.findViewById(R.id.tv_finish_outside);
        pictureCountTv =  view.findViewById(R.id.tv_tupiangeshu_outside);
        // The image loader is set on the shared picker instance before the image page is created.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());


        // A transparent background and zero decor padding remove the default dialog frame, so the
        // layout can fill the window set to MATCH_PARENT below.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);

        WindowManager.LayoutParams  params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);



        // This cast throws ClassCastException if the hosting activity does not implement
        // MediachooseCallback; the camera tile calls through this reference.
        mediachooseCallback = (MediachooseCallback) getActivity();
        initAppBarLayout(view);
        // viewPager must be assigned before initView, which sets its adapter and listener.
        viewPager = (NotScrollViewPager) view.findViewById(R.id.viewPager_mediachoosefrag);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mediachooseVideoFragment = new MediachooseVideoFragment();
        mediachooseFileFragment = new MediachooseFileFragment();
        imagePickerV2Fragment = new ImagePickerV2Fragment();
        // The array order fixes the page positions that instantiateItem relies on when it casts
        // each fragment.
        fragments = new Fragment[]{imagePickerV2Fragment,mediachooseVideoFragment,mediachooseFileFragment};

        imageButtons = new ImageView[3];
        imageButtons[0] = view.findViewById(R.id.iv_mediachoosefrag_photo);
        imageButtons[1] = view.findViewById(R.id.iv_mediachoosefrag_video);
        imageButtons[2] = view.findViewById(R.id.iv_mediachoosefrag_file);

        textViews = new TextView[3];
        textViews[0] = view.findViewById(R.id.tv_mediachoosefrag_photo);
        textViews[1] = view.findViewById(R.id.tv_mediachoosefrag_video);
        textViews[2] = view.findViewById(R.id.tv_mediachoosefrag_file);

        // The child fragment manager makes the three pages belong to this dialog rather than to
        // the activity.
        viewPager.setAdapter(new page1rAdapter(getChildFragmentManager()));
        // The limit of 5 is greater than the three pages, so once created, no page is destroyed
        // for being off screen.
        viewPager.setOffscreenPageLimit(5);
        // This starting state matches what refresh produces for index 0, set directly because
        // refresh would first clear currTabIndex.
        textViews[0].setTextColor(getResources().getColor(R.color.mediachoose_color1));
        imageButtons[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(0, false);
        photomenuLl.setVisibility(View.VISIBLE);
        // For example, with a limit of 9 the label reads "0/9".
        pictureCountTv.setText("0" + "/" + imagePicker.getSelectLimit());
        initEventListener();
    }

    /**
     * 该方法用于图片选择时的回调
     * @param picNum          已经选择的图片数（或者为0或者为-1或者为-2）//0代表没有选择图片  -1代表切换了图片文件夹  -2代表关闭媒体选择界面
     * @param folderName      选择的图片文件夹的名字
     */
    @Override
    public void choosePhoto(int picNum, String folderName) {
        // For example, picNum 3 with a limit of 9 shows the send bar, hides the tab buttons and
        // sets the label to "3/9".
        if (picNum > 0){
            //显示编辑的模块
            sendRl.setVisibility(View.VISIBLE);
            bottomButtonLl.setVisibility(View.GONE);
            pictureCountTv.setText(picNum + "/" + imagePicker.getSelectLimit());
        } else if (picNum == 0){
            sendRl.setVisibility(View.GONE);
            bottomButtonLl.setVisibility(View.VISIBLE);
            pictureCountTv.setText("0" + "/" + imagePicker.getSelectLimit());
        } else if (picNum == -1){
            // A folder change only renames the folder label and leaves the bar visibility and
            // count unchanged.
            folderNameTv.setText(folderName);
        }else if ((picNum == -2)){
            //关闭媒体选择界面
            dismiss();
        }
        //根据是否有选择图片决定预览是否可用
        photoPreviewTv.setEnabled(picNum > 0 ? true : false);
    }

    /**
     * 回调：关闭媒体选择页面回调
     * @param msg        关闭原因
     */
    @Override
    public void closeFragmentDialog(String msg) {
        // The reason string is not used; any call closes the dialog.
        dismiss();
    }


    /**
     * Returns true only when both read and write storage are granted; either denial gives false.
     */
    public static boolean getPermissionStorage(Activity context) {
        int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 请求图片的权限
     * @param context
     */
    private final int REQUEST_PERMISSION_PHOTO = 103;
    /**
     * Each tab sends the same two permissions with its own request code, so
     * onRequestPermissionsResult can resume the tab that asked.
     */
    public void requestGetPermissionsPhoto(Activity context) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_PHOTO);
    }

    /**
     * 请求视频的权限
     * @param context
     */
    private final int REQUEST_PERMISSION_VIDEO = 203;
    public void requestGetPermissionsVideo(Activity context) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_VIDEO);
    }

    /**
     * 请求文件的权限
     * @param context
     */
    private final int REQUEST_PERMISSION_FILE = 204;
    public void requestGetPermissionsFile(Activity context) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_FILE);
    }

    /**
     * Wires every clickable view. The folder, preview, edit and finish controls act through the
     * image page, which reports changes back through choosePhoto.
     */
    private void initEventListener() {

        //选择图片文件夹
        chooseFolderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerV2Fragment.showFolderChoose();
            }
        });
        photoPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入选择图片预览界面
                imagePickerV2Fragment.showPreview();
            }
        });
        photoEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入图片编辑界面
                imagePickerV2Fragment.showEditActivity();
            }
        });
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成图片选择
                imagePickerV2Fragment.finishChooseImgs();
            }
        });
        // Keeps index and the tab highlight in step with the visible page. When a click handler
        // below changes the page, refresh may run here and again in the handler; the second run
        // has no further effect because currTabIndex already equals index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        photochooseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is rechecked on every click, because it can be revoked while the
                // dialog is open.
                if (getPermissionStorage(getActivity())){
                    index = 0;
                    viewPager.setCurrentItem(0, false);
                    refresh();
                    imagePickerV2Fragment.getData();
                }else{
                    requestGetPermissionsPhoto(getActivity());
                }
            }
        });

        cameraRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera is opened by the host activity with an empty message, and the dialog
                // closes at once.
                mediachooseCallback.openCamera("");
                dismiss();
            }
        });

        videochooseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPermissionStorage(getActivity())) {
                    index = 1;
                    viewPager.setCurrentItem(1, false);
                    refresh();
                    mediachooseVideoFragment.getData();
                } else {
                    requestGetPermissionsVideo(getActivity());
                }
            }
        });

        filechooseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPermissionStorage(getActivity())) {
                    index = 2;
                    viewPager.setCurrentItem(index, false);
                    refresh();
                    mediachooseFileFragment.getData();
                } else {
                    requestGetPermissionsFile(getActivity());
                }
            }
        });

        // Tapping the header area closes the dialog.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 获取输入框内的文字
     * @return
     */
    public String getContent(){
        // Returns the text currently typed in the message box, which may be empty.
        return contentEt.getText().toString();
    }

    private void refresh() {
        // Clearing before currTabIndex is overwritten matters. Going from 0 to 2: icon 0 is
        // deselected, icon 2 is selected, label 0 turns grey, then label 2 gets color4.
        imageButtons[currTabIndex].setSelected(false);
        imageButtons[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.grey2));

        currTabIndex = index;
        switch (currTabIndex){
            case  0:
                textViews[currTabIndex].setTextColor(getResources().getColor(R.color.mediachoose_color1));
                break;
            case  1:
                textViews[currTabIndex].setTextColor(getResources().getColor(R.color.mediachoose_color3));
                break;
            case  2:
                textViews[currTabIndex].setTextColor(getResources().getColor(R.color.mediachoose_color4));
                break;

        }

        // The photo menu and the picture count belong to the image page only.
        if (index == 0){
            photomenuLl.setVisibility(View.VISIBLE);
            pictureCountTv.setVisibility(View.VISIBLE);
        }else{
            photomenuLl.setVisibility(View.GONE);
            pictureCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image page receives activity results forwarded from here.
        if (imagePickerV2Fragment != null){
            imagePickerV2Fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void myClick(View view) {
        // Any other view id leaves index unchanged, so the current page is selected again and
        // refreshed.
        switch (view.getId()) {
            case R.id.rl_mediachoosefrag_photo:
                index = 0;
                break;
            case R.id.rl_mediachoosefrag_video:
                index = 1;
                break;
            case R.id.rl_mediachoosefrag_file:
                index = 2;
                break;
            default:
                break;

        }
        viewPager.setCurrentItem(index, false);
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every child page receives every request code, including the codes this dialog owns,
        // before the dialog handles its own codes below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePickerV2Fragment != null){
            imagePickerV2Fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mediachooseFileFragment != null){
            mediachooseFileFragment.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
        if (mediachooseVideoFragment != null){
            mediachooseVideoFragment.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
        if (requestCode == REQUEST_PERMISSION_VIDEO) {
            // Only the first result, read storage, is checked. An empty array, which the platform
            // gives for a cancelled request, counts as denied and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                index = 1;
                viewPager.setCurrentItem(1, false);
                refresh();
                mediachooseVideoFragment.getData();
            } else {
                Toast.makeText(getContext(), R.string.no_sdcard_permission, Toast.LENGTH_SHORT).show();
            }
        }  else if (requestCode == REQUEST_PERMISSION_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                index = 2;
                viewPager.setCurrentItem(2, false);
                refresh();
                mediachooseFileFragment.getData();
            } else {
                Toast.makeText(getContext(), R.string.no_sdcard_permission, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                index = 0;
                viewPager.setCurrentItem(0, false);
                refresh();
                imagePickerV2Fragment.getData();
            } else {
                Toast.makeText(getContext(), R.string.no_sdcard_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化AppBarLayout,同时监听滑动事件,记录标头布局是否已隐藏
     * @param view
     */
    private void initAppBarLayout(View view){
        // The offset is compared against this height in pixels.
        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dm450);
        int headerHeight2 = getResources().getDimensionPixelOffset(R.dimen.dm500);
        mAppBarLayout = view.findViewById(R.id.appbar_mediachoose);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is zero or negative as the bar collapses, so its absolute value
                // is the distance scrolled. Nothing here resets the flag to false once it is set.
                if (Math.abs(verticalOffset) >= headerHeight) {

                    //滑动距离超过标头高度时，标记标头布局已隐藏
                    isHideHeaderLayout = true;

                }
            }
        });
    }

    /**
     * The hosting activity must implement this, because onCreateView casts getActivity to it.
     */
    public interface MediachooseCallback{
        void openCamera(String msg);
    }

    public MediachooseCallback mediachooseCallback;

    /**
     * Pages come from the fragments array, so the page count and positions follow its order.
     */
    class page1rAdapter extends FragmentPagerAdapter {

        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the fragment manager restores state, super can return an existing fragment
            // instead of the one from getItem. Storing it back keeps the array and the typed
            // fields pointing at the attached fragment, so the click handlers reach the page the
            // user sees.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            switch (position) {
                case 0:
                    imagePickerV2Fragment = (ImagePickerV2Fragment) fragment;
                    break;
                case 1:
                    mediachooseVideoFragment = (MediachooseVideoFragment) fragment;
                    break;
                case 2:
                    mediachooseFileFragment = (MediachooseFileFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, because the array is created with three entries in initView.
            return fragments.length;
        }
    }
}
