/*
 * Shows a list of image URLs as RecyclerView items and opens a full-screen image viewer when one
 * is tapped. A list with several images fills the small image view of each row; a one-image list
 * fills the large view instead, and either tap starts ShowImgActivity with the tapped index and a
 * copy of the whole list. The class also holds a dialog viewer. chakanImageDialog builds the
 * dialog and calls initViewPager, which fills the shared imageList and the dot row. Its pager
 * adapters then reuse those PhotoViews by index modulo the list size, and prePos records which dot
 * is currently enabled. A confirm dialog asks for storage permission before saving a picture.
 */
package com.ixrenia.official.kehuibao.pengyouquan.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.ShowImgActivity;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ViewpagerFixed;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Binds each URL to a row that switches between a normal and a large image view, depending on how
 * many URLs the list holds.
 */
public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.ImageHolder> {

    /**
     * The URLs to show; the list is held by reference, so changes made by the caller show up on
     * the next bind.
     */
    private List<String> stringList;
    private Context mContext;
    /**
     * Used for window metrics, the status bar flag and the permission request, which need an
     * Activity rather than a plain Context.
     */
    private Activity mActivity;
    private String codeUrl;

    public MyImageAdapter(List<String> stringList, Context context, Activity activity, String codeUrl) {
        this.stringList = stringList;
        this.mContext = context;
        this.mActivity = activity;
        this.codeUrl = codeUrl;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, which adds it itself; the parent
        // is still given so the layout's params resolve.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myimage, parent, false);

        return new ImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, final int position) {
        final String s = stringList.get(position);
        // The same size test runs for every row, so all rows of one list use the same view:
        // several images give small tiles, one image gives the large view.
        if (stringList.size() > 1) {
            Glide.with(mContext).load(s).into(holder.ivImage);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到看图活动
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    // ShowImgActivity receives the tapped index plus the full list, so it can open
                    // on this image and page through the others.
                    intent.putExtra("index", position);
                    // putStringArrayListExtra needs an ArrayList, so the list is copied into one
                    // whatever its own type.
                    intent.putStringArrayListExtra("imgs", new ArrayList<String>(stringList));
                    mContext.startActivity(intent);

                }
            });
            // Both visibilities are set on every bind because holders are recycled and may keep
            // the state left by an earlier row.
            holder.bigIvImage.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(s).into(holder.bigIvImage);
            holder.bigIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到看图活动
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("imgs", new ArrayList<String>(stringList));
                    mContext.startActivity(intent);
                }
            });
            holder.bigIvImage.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no row is bound.
        return stringList == null ? 0 : stringList.size();

    }

    /**
     * Dialog viewer state. It is set by chakanImageDialog and initViewPager and read by the pager
     * adapters and tap listeners, so it only holds the views of the most recently opened dialog.
     */
    private  Dialog chakantupianDialog;
    private ViewpagerFixed viewPager;
    private LinearLayout dotGroup;

    private  List<PhotoView> imageList;
    private PhotoView onePicIv;
    private FrameLayout bannerContainer;

    /**
     * Index of the dot that is currently enabled; each page change disables that dot before
     * enabling the new one.
     */
    private  int prePos;
    /**
     * Builds a new dialog on each call, sizes it to the screen, fills it through initViewPager and
     * shows the image at position, then marks the status bar translucent.
     */
    private void chakanImageDialog(List<String> list,int position) {  //dialog 显示到设定的位置

        chakantupianDialog = new Dialog(mContext);
        chakantupianDialog.setContentView(R.layout.dialog_chakantupian);
        Window dialogWindow = chakantupianDialog.getWindow();

        viewPager = dialogWindow.findViewById(R.id.vp_headview_chakandialog);
        dotGroup = dialogWindow.findViewById(R.id.ll_dot_group_chakandialog);
        onePicIv = dialogWindow.findViewById(R.id.iv_chakandialog_onepic);
        bannerContainer = dialogWindow.findViewById(R.id.fl_vpcontainer_chakandialog);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is made 5% taller than the display and exactly as wide. These params only
        // take effect when setAttributes runs just before show().
        lp.height = (int) (display.getHeight() * 1.05); // 高度
        lp.width = display.getWidth() * 1; // 宽度
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;

        //加载确认数据
        initViewPager(list);

        //设置布局展开大小
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The pager's own params are fetched and set back unchanged; width and height are computed
        // but not applied.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

        //移动到 选定的图片
        viewPager.setLayoutParams(layoutParams);
        // Runs after initViewPager, so this jump to the tapped image overrides the default page
        // chosen there.
        viewPager.setCurrentItem(position);
        //设置大圆点
        if (dotGroup.getChildAt(prePos) != null)
            dotGroup.getChildAt(prePos).setEnabled(false);
        // The null check guards a one-image list, where the dot row is left empty and getChildAt
        // returns null.
        if (dotGroup.getChildAt(position) != null)
            dotGroup.getChildAt(position).setEnabled(true);
        prePos = position;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageSelected(int position) {
                // Turns a page index into an image index, e.g. page 7 with 3 images gives image 1,
                // so the matching dot is enabled.
                position = position % imageList.size();
                if (dotGroup.getChildAt(prePos) != null)
                    dotGroup.getChildAt(prePos).setEnabled(false);
                if (dotGroup.getChildAt(position) != null)
                    dotGroup.getChildAt(position).setEnabled(true);
                prePos = position;

            }
        });

        // The pager is also made clickable to close the dialog; the image taps handled by
        // PhotoView dismiss it as well.
        viewPager.setOnClickListener(new View.OnClickListener() {
            //点击取消 消失
            @Override
            public void onClick(View v) {
                chakantupianDialog.dismiss();
            }
        });


        // Clearing the background leaves only the content layout visible around the images.
        chakantupianDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);
        chakantupianDialog.show();

        chakantupianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        //状态栏设为半透明
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager(List<String> list) {
        // Two or more URLs get a swipeable pager with one dot each; a single URL goes to the
        // static PhotoView.
        if (list.size() > 1) {
            imageList = new ArrayList<>();
            // Clears dots left from an earlier dialog so the dot count always equals the image
            // count.
            dotGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                //将list中的数据显示到viewpager中
                PhotoView imageView = new PhotoView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final String url = list.get(i);
                // Each PhotoView loads its URL once here; the pager adapter later only attaches
                // these same instances.
                Glide.with(mContext).load(url).into(imageView);

                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        CommLogger.d("点击了图片=== photoview ");
                        if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                            chakantupianDialog.dismiss();
                    }
                });

                imageList.add(imageView);//把数据添加到集合里面

                //将点放入底部的点的位置
                View dotView = new View(mContext);
                dotView.setBackgroundResource(R.drawable.home_point_bg);
                // Each dot is 8dp square, and every dot but the first gets a 10dp left margin to
                // space it from its neighbour.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommUtils.dp2px(mContext, 8), CommUtils.dp2px(mContext, 8));
                if (i != 0)
                    layoutParams.leftMargin = CommUtils.dp2px(mContext, 10);//不是第一个 左边距设置为10
                dotView.setLayoutParams(layoutParams);
                // All dots start disabled; the enabled one marks the current page.
                dotView.setEnabled(false);
                dotGroup.addView(dotView);
            }

            // The page count equals the number of images.
            viewPager.setAdapter(new TopHomeAdapter(list.size()));
            //设置viewpager默认选中的位置
            int currentitem =  50 - (50 % imageList.size());
            // currentitem is the largest multiple of the image count not above 50, e.g. 48 for 3
            // images, so its remainder, pos, is always 0 and the first dot is lit.
            viewPager.setCurrentItem(currentitem,false);
            int pos = currentitem % (imageList.size() );
            prePos =pos;

            dotGroup.getChildAt(pos).setEnabled(true);

        } else {
            //只有一条 直接显示不必滑动
            onePicIv.setVisibility(View.VISIBLE);
            // One image needs no swiping, so the pager is hidden and the dot row stays empty. An
            // empty list throws at list.get(0).
            viewPager.setVisibility(View.GONE);
            final String url = list.get(0);
            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mContext).load(url).into(onePicIv);

            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                        chakantupianDialog.dismiss();
                }
            });
        }
    }


    /**
     * A pager adapter over a URL list that shows the shared imageList views, using the page index
     * modulo the view count.
     */
    class MyViewPageAdapter extends PagerAdapter {

        private List<String> list;

        public MyViewPageAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Views are taken from imageList rather than created, so several pages can map to one
            // PhotoView by the modulo.
            PhotoView myImageView = imageList.get(position % imageList.size());
            myImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    CommLogger.d("点击了图片 photoview ===" + (position % imageList.size()));
                    if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                        chakantupianDialog.dismiss();

                }
            });
            // A View may have only one parent, so the reused view is taken out of the container
            // before addView, which would throw if it were still attached.
            container.removeView(myImageView);

            container.addView(myImageView);//把数据添加到容器里面
            //添加容器监听
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommLogger.d("点击了图片 viewpager de container");
                    if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                        chakantupianDialog.dismiss();
                }
            });

            return myImageView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Unlike TopHomeAdapter, pages are detached when the pager drops them.
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is simply that page's URL.
            return list.get(position);
        }
    }

    /**
     * 提示是否保存图片到本地
     */
    private void showSureDialogSavepic(final String url) {

        // Asks before saving; "取消" passes a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("保存图片到本地?");
        builder.setNegativeButton("取消", null);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Storage permission is checked on confirm; if it is missing, both read and write
                // permissions are requested, and the result returns to mActivity under request
                // code 123.
                if (ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请手机读取权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 123);
                } else {
                    // When permission is already granted, this path only logs a message.
                    CommLogger.d("保存本地");
                }
            }

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Pager adapter with a fixed page count that shows the shared imageList views by page index
     * modulo their count.
     */
    class TopHomeAdapter extends PagerAdapter {

        private  int pagesize;
        public TopHomeAdapter(int pagesize) {
            this.pagesize = pagesize ;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Same reuse as MyViewPageAdapter: each page shows the PhotoView at position modulo
            // the image count.
            PhotoView myImageView = imageList.get(position % imageList.size());
            myImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    CommLogger.d("点击了图片 photoview ===" + (position % imageList.size()));
                    if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                        chakantupianDialog.dismiss();

                }
            });

            // The removal before addView matters more here, because destroyItem never detaches
            // views, so a reused view may still be in the container.
            container.removeView(myImageView);

            container.addView(myImageView);//把数据添加到容器里面
            //添加容器监听
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommLogger.d("点击了图片 viewpager de container");
                    if(chakantupianDialog!= null && chakantupianDialog.isShowing())
                        chakantupianDialog.dismiss();
                }
            });
            return myImageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are not removed when the pager drops them; views stay attached until
            // instantiateItem detaches and re-adds them.
            return;
        }

    }


    /**
     * Holds both image views of a row; onBindViewHolder shows exactly one of them.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView bigIvImage;

        ImageHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_itemhomeactimage);
            bigIvImage = view.findViewById(R.id.iv_itemhomeactimagebig);


        }
    }

    private boolean isdead;


}
