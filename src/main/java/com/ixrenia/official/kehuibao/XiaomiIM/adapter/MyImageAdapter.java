/*
 * Shows a list of image URLs in a RecyclerView, and also offers a full-screen viewer dialog and
 * helpers that save an image. Each row loads its URL with Glide, into a small view when the list
 * holds more than one image and into a large view otherwise. A tap on a row opens ShowImgActivity.
 * The viewer builds one PhotoView and one indicator dot per URL in initViewPager, then shares
 * imageList, prePos and the dialog field with its pager adapters and listeners. The public do*
 * methods post a token-headed form to a server path and, on code 0000, save the image together
 * with the returned link.
 */
package com.ixrenia.official.kehuibao.XiaomiIM.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.ChannelShareBean;
import com.ixrenia.official.kehuibao.Bean.GroupShareBean;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.ShowImgActivity;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ViewpagerFixed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.ImageHolder> {

    /**
     * Image URLs in display order. Its size decides which of the two image views every row uses,
     * and a copy of it is passed to ShowImgActivity.
     */
    private List<String> stringList;
    private Context mContext;
    /**
     * Read only by the save confirmation, which checks it for emptiness before calling savePhoto.
     */
    private String codeUrl;
    /**
     * Kept alongside mContext because the window manager lookups, the status bar colour calls and
     * the permission request all take an Activity.
     */
    private Activity mActivity;
    /**
     * Forwarded unchanged as the "type" extra to ShowImgActivity.
     */
    private int type;
    /**
     * Sent as the "no" extra, and as channel_no or group_no in the channel and group share-link
     * requests.
     */
    private String numberStr;

    public MyImageAdapter(List<String> img, Context context, Activity activity, String codeUrl, int type, String numberStr) {
        stringList = img;
        mContext = context;
        mActivity = activity;
        this.codeUrl = codeUrl;
        this.type = type;
        this.numberStr = numberStr;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v;
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the item layout's own layout params apply.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myimage, parent, false);

        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        String image = stringList.get(position);
        // A list of two or more images uses the small view in every row, and a single image uses
        // the large view.
        if (stringList.size() > 1) {
            Glide.with(mContext).load(image).into(holder.ivImage);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击图片跳转到新界面
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("type", type);
                    intent.putExtra("no", numberStr);
                    // putStringArrayListExtra needs an ArrayList, so the list is copied; later
                    // changes to stringList don't reach the started activity.
                    intent.putStringArrayListExtra("imgs", new ArrayList<>(stringList));
                    mContext.startActivity(intent);
                }
            });
            // Rows are recycled, so both visibilities are set on every bind; otherwise a view
            // hidden for one item could stay hidden for the next item bound to that holder.
            holder.bigIvImage.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(image).into(holder.bigIvImage);
            holder.bigIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击图片跳转到新界面
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("type", type);
                    intent.putExtra("no", numberStr);
                    intent.putStringArrayListExtra("imgs", new ArrayList<>(stringList));
                    mContext.startActivity(intent);
                }
            });
            holder.bigIvImage.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and stringList.get is never reached.
        return (stringList == null) ? 0 : stringList.size();
    }


    /**
     * Holds both image views of a row; onBindViewHolder makes exactly one of them visible.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, bigIvImage;

        ImageHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_itemhomeactimage);
            bigIvImage = (ImageView) view.findViewById(R.id.iv_itemhomeactimagebig);
        }
    }


    //图片
    private Dialog chakantupianDialog;
    /**
     * Views of the viewer dialog, looked up from its window in chakanImageDialog. initViewPager
     * reads them, so it must run after that lookup.
     */
    private ViewpagerFixed viewPager;
    private FrameLayout bannerContainer;
    private LinearLayout dotGroup;
    private PhotoView onePicIv;

    private boolean isdead;
    /**
     * One PhotoView per URL. It is built by initViewPager only when there is more than one URL,
     * and the pager adapters hand its entries out by position modulo its size.
     */
    private List<PhotoView> imageList;
    /**
     * Index of the dot currently enabled, so the next page change can disable it before enabling
     * the new one.
     */
    private int prePos;

    /**
     * Opens the viewer at index. It sizes the dialog, fills it through initViewPager, syncs the
     * dot indicator with the pager, and turns the status bar black until the dialog is dismissed.
     */
    private void chakanImageDialog(final List<String> imageurls, int index) {


        chakantupianDialog = new Dialog(mContext);
        chakantupianDialog.setContentView(R.layout.dialog_chakantupian);


        Window dialogWindow = chakantupianDialog.getWindow();

        viewPager = (ViewpagerFixed) dialogWindow.findViewById(R.id.vp_headview_chakandialog);
        dotGroup = (LinearLayout) dialogWindow.findViewById(R.id.ll_dot_group_chakandialog);
        onePicIv = (PhotoView) dialogWindow.findViewById(R.id.iv_chakandialog_onepic);
        bannerContainer = (FrameLayout) dialogWindow.findViewById(R.id.fl_vpcontainer_chakandialog);

        WindowManager windowManager = mActivity.getWindowManager();

        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // For a 1920-pixel display this gives (int) 2016.0, which is 2016 pixels.
        lp.height = (int) (display.getHeight() * 1.05); //高度设置为屏幕的1.05
        lp.width = display.getWidth() * 1; //宽度设置为屏幕的宽度

        lp.gravity = Gravity.CENTER;//设置弹出位置
        lp.alpha = 1.0f;

        // Must run before setCurrentItem below, because it gives the pager its adapter and creates
        // the dots that are toggled next.
        initViewPager(imageurls);

        //获取屏幕宽高
        Display display_1 = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display_1.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        viewPager.setLayoutParams(layoutParams);

        // This overrides the position initViewPager chose. The null checks cover the single-image
        // case, where initViewPager adds no dots, and an index past the last dot.
        viewPager.setCurrentItem(index);
        if (dotGroup.getChildAt(prePos) != null) {
            dotGroup.getChildAt(prePos).setEnabled(false);
        }
        if (dotGroup.getChildAt(index) != null) {
            dotGroup.getChildAt(index).setEnabled(true);
        }

        prePos = index;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {


                // Maps the pager position onto a dot: with 3 images, position 4 gives 4 % 3 = 1,
                // the second dot.
                int po = position % imageList.size();
                if (dotGroup.getChildAt(prePos) != null) {
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                if (dotGroup.getChildAt(po) != null) {
                    dotGroup.getChildAt(po).setEnabled(true);
                }
                prePos = po;

            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        // Tapping the pager itself closes the viewer; taps on a photo are handled by the PhotoView
        // tap listeners.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chakantupianDialog.dismiss();
            }
        });

        chakantupianDialog.getWindow().setBackgroundDrawable(null);
        // The size, gravity and alpha prepared above only take effect here, when lp is written
        // back to the window before show.
        dialogWindow.setAttributes(lp);

        chakantupianDialog.show();
        // 关闭时恢复白色状态栏, 状态栏字体黑色显示
        chakantupianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


                // Restores a white status bar with dark status bar icons once the viewer closes,
                // undoing the black colour set after show.
                StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mContext.getResources().getColor(R.color.white));
                StatusBarUtilOld.setStatusBarLightMode(mActivity.getWindow());


            }
        });
        // Set after show, so the status bar stays black while the viewer is open.
        StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mContext.getResources().getColor(R.color.black));

    }


    /**
     * For several URLs, builds a PhotoView and a dot per URL and attaches a TopHomeAdapter. For
     * one URL, it hides the pager and shows onePicIv instead.
     */
    private void initViewPager(final List<String> imageurls) {
        if (imageurls.size() > 1) {
            imageList = new ArrayList<>();
            // Clears dots left from an earlier opening, so dot i keeps matching image i.
            dotGroup.removeAllViews();
            for (int i = 0; i < imageurls.size(); i++) {


                PhotoView imageView = new PhotoView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final String imageurl = imageurls.get(i);
                Glide.with(mContext).load(imageurl).into(imageView);
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float v, float v1) {
                        CommLogger.d("点击了图片=== photoview ");
                        // Closes the viewer on a tap on the photo, but only while the dialog
                        // exists and is showing.
                        if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                            chakantupianDialog.dismiss();
                        }
                    }
                });

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showSureDialogSavepic(imageurl);
                        // Returns false, so the long press is not consumed even though the save
                        // prompt has been shown.
                        return false;
                    }
                });

                imageList.add(imageView);

                //点的初始化
                View view = new View(mContext);
                view.setBackgroundResource(R.drawable.home_point_bg);
                // Each dot is 8 dp square. Every dot after the first gets a 10 dp left gap, so the
                // row has no leading space.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(mContext, 8), CommUtils.dp2px(mContext, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(mContext, 10);
                }
                view.setLayoutParams(params);
                // All dots start disabled; the enabled state marks the current page.
                view.setEnabled(false);
                dotGroup.addView(view);


            }
            MyImageAdapter.TopHomeAdapter adapter = new MyImageAdapter.TopHomeAdapter(imageurls.size());
            viewPager.setAdapter(adapter);
            // The largest multiple of the count not above 50, so index % size is 0 and the first
            // dot lights. With 3 images, 50 % 3 = 2 gives 48, and prePos becomes 0.
            int index = 50 - (50 % imageList.size());
            viewPager.setCurrentItem(index, false);
            prePos = index % imageList.size();
            dotGroup.getChildAt(prePos).setEnabled(true);
        } else {


            onePicIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            // Only a single URL reaches this branch in normal use; on an empty list, get(0) throws
            // IndexOutOfBoundsException.
            final String imageurl = imageurls.get(0);
            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(mContext).load(imageurl).into(onePicIv);
            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });

            onePicIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showSureDialogSavepic(imageurl);
                    return false;
                }
            });
        }


    }


    /**
     * Pager adapter over a URL list whose pages are taken from imageList by position modulo its
     * size. Unlike TopHomeAdapter, it detaches pages in destroyItem.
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
        public CharSequence getPageTitle(int position) {

            // Uses the URL itself as the page title.
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            PhotoView imageView =
                    imageList.get((position) % imageList.size());

            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {

                    CommLogger.d("点击了图片 photoview ===" + position % imageList.size());
                    if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
            // The PhotoViews are shared objects, so each one is removed first in case it is still
            // a child of this container; addView rejects a view that already has a parent.
            container.removeView(imageView);

            container.addView(imageView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("点击了图片 viewpager de container");
                    if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pager with one page per image, whose pages are the shared PhotoViews in imageList.
     */
    class TopHomeAdapter extends PagerAdapter {
        private int pagesize;

        public TopHomeAdapter(int size) {
            pagesize = size;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Page i maps to image i % size, which keeps the lookup in range for any position.
            final PhotoView imageView = imageList.get((position) % imageList.size());

            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {

                    CommLogger.d("点击了图片 photoview ===" + position % imageList.size());
                    if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });
            // Detaches the reused PhotoView before re-adding it, because destroyItem below leaves
            // pages attached.
            container.removeView(imageView);

            container.addView(imageView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("点击了图片 viewpager de container");
                    if (chakantupianDialog != null && chakantupianDialog.isShowing()) {
                        chakantupianDialog.dismiss();
                    }
                }
            });


            return imageView;
        }

        // 页面视图复用, 不移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


    /**
     * Asks whether to save the image at url. On confirm, it saves when write-storage permission is
     * held; otherwise it requests read and write permission with request code 123 and saves
     * nothing this time.
     */
    private void showSureDialogSavepic(final String url) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("保存图片到本地?");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    // Either outcome calls savePhoto with only the image URL; the variant that
                    // adds a share link is used by the do* helpers.
                    if (TextUtils.isEmpty(codeUrl)) {
                        SaveNetPhotoUtils.savePhoto(mContext, url);
                    } else {
                        SaveNetPhotoUtils.savePhoto(mContext, url);
                    }

                }


            }
        });
        dialog.create().show();

    }

    /**
     * Fetches the user's share link using an empty form and the stored token, then saves the image
     * at url together with that link.
     */
    public void dogetInvitecode(String url) {
        String token = CommUtils.getPreference("token");
        Map<String, String> map = new HashMap<>();
        getInvitecode(map, token, url);
    }

    private void getInvitecode(Map map, String token, final String url) {
        String url1 = "/goods/user/v2/share_param";

        // The token is sent as a header. The callback parses the body into ResultBean and branches
        // on its result code.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url1), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {


                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" +
                        "status: " + resultBean.getResultCode() +
                        "message: " + resultBean.getResultMsg() +
                        "data: " + resultBean.getResultInfo());
                // Code 0000 is success: resultInfo holds JSON whose share_url is saved with the
                // image. Codes 1414 and 1313 show the server message and log the user out; any
                // other code only shows the message.
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String invitecode = inviteBean.getShare_url();

                    SaveNetPhotoUtils.savePhotoWithcode(mContext, url, invitecode);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mContext);
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // A transport failure shows a generic network error toast, and nothing is saved.
                CommUtils.showToast("网络连接失败");
            }
        });
    }

    /**
     * Same flow as dogetInvitecode, but the form carries channel_no from numberStr and the link
     * comes from the web_uri field of the response.
     */
    public void dogetInvitecodeChannel(String url) {
        String token = CommUtils.getPreference("token");
        Map<String, String> map = new HashMap<>();
        map.put("channel_no", numberStr);
        getInvitecodechannel(map, token, url);
    }

    private void getInvitecodechannel(Map map, String token, final String url) {
        String url1 = "/goods/mimc/channel/v1/queryShare";

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url1), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {


                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" +
                        "status: " + resultBean.getResultCode() +
                        "message: " + resultBean.getResultMsg() +
                        "data: " + resultBean.getResultInfo());
                // Same code handling as the invite request; only the endpoint and the bean that
                // carries the link differ.
                if (resultBean.getResultCode().equals("0000")) {

                    ChannelShareBean channelShareBean = JSON.parseObject(resultBean.getResultInfo(), ChannelShareBean.class);
                    String invitecode = channelShareBean.getWeb_uri();

                    SaveNetPhotoUtils.savePhotoWithcode(mContext, url, invitecode);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mContext);
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast("网络连接失败");
            }
        });
    }

    /**
     * Same flow again, with group_no taken from numberStr and posted to the group share endpoint.
     */
    public void doGetInvitecodeGroup(String url) {
        String token = CommUtils.getPreference("token");
        Map<String, String> map = new HashMap<>();
        map.put("group_no", numberStr);
        getGroupshareUrl(map, token, url);
    }

    private void getGroupshareUrl(Map map, String token, final String url) {
        String url1 = "/goods/mimc/v2/getShareURI";

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(url1), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {


                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群分享链接 status: " + resultBean.getResultCode() +
                        "message: " + resultBean.getResultMsg() +
                        "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {

                    // The group response carries its link in web_uri, which savePhotoWithcode
                    // stores with the image.
                    GroupShareBean groupShareBean = JSON.parseObject(resultBean.getResultInfo(), GroupShareBean.class);
                    String invitecode = groupShareBean.getWeb_uri();

                    SaveNetPhotoUtils.savePhotoWithcode(mContext, url, invitecode);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {

                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mContext);
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // Only a toast is shown here; the caller gets no signal that the save did not
                // happen.
                CommUtils.showToast("网络连接失败");
            }
        });
    }

}
