/*
 * Shows one or more images full screen from URLs passed in the starting Intent, and closes on a
 * tap. initView reads the extras and calls initViewPager, which either fills a swipeable
 * ViewpagerFixed with one PhotoView and one indicator dot per URL, or, for a single URL, hides the
 * pager and loads into onePicIv. initEventListener must run afterwards because it moves the pager
 * and dots to the requested index and relies on the prePos value set there. A long press on any
 * image asks before saving it and requests storage permissions first. The three public invite
 * methods post the saved token, plus numberStr for channels and groups, to a server endpoint and
 * save the image together with the returned link.
 */
package com.ixrenia.official.kehuibao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ChannelShareBean;
import com.ixrenia.official.kehuibao.Bean.GroupShareBean;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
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

public class ShowImgActivity extends AppCompatActivity {

    /**
     * Starting page from the "index" extra, 0 by default; its dot is the one left enabled once
     * setup finishes.
     */
    private int index;
    private ViewpagerFixed viewPager;
    private LinearLayout dotGroup;
    private List<PhotoView> imageList;
    private PhotoView onePicIv;
    /**
     * Index of the currently enabled dot, so the next page change knows which dot to disable.
     */
    private int prePos;
    private FrameLayout bannerContainer;
    /**
     * From the "no" extra; sent as channel_no or group_no by the channel and group share requests.
     */
    private String numberStr;
    private int type;
    private boolean isdead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showimg);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.black));

        initView();
        initEventListener();
    }

    private void initView() {
        viewPager = (ViewpagerFixed) this.findViewById(R.id.vp_headview_showimgact);
        dotGroup = (LinearLayout) this.findViewById(R.id.ll_dot_group_showimgact);
        onePicIv = (PhotoView) this.findViewById(R.id.iv_showimgact_onepic);
        bannerContainer = (FrameLayout) this.findViewById(R.id.fl_vpcontainer_showimgact);
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getIntExtra("type", 3);
        numberStr = getIntent().getStringExtra("no");
        // Expected to hold image URLs; its size decides between the pager and the single image
        // view.
        List<String> list = getIntent().getStringArrayListExtra("imgs");
        initViewPager(list);
    }

    private void initEventListener() {
        // The null checks cover the single-image case, where dotGroup has no children, and an
        // index beyond the number of dots.
        if (dotGroup.getChildAt(prePos) != null)
            dotGroup.getChildAt(prePos).setEnabled(false);
        if (dotGroup.getChildAt(index) != null)
            dotGroup.getChildAt(index).setEnabled(true);

        // Runs after initViewPager, so this overrides the item and dot chosen there.
        viewPager.setCurrentItem(index);
        prePos = index;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page position onto an image index, so 4 images and position 5 give dot
                // 1. The adapter count equals the image count, so here mo equals position.
                int mo = position % imageList.size();

                if (dotGroup.getChildAt(prePos) != null)
                    dotGroup.getChildAt(prePos).setEnabled(false);
                if (dotGroup.getChildAt(mo) != null)
                    dotGroup.getChildAt(mo).setEnabled(true);

                prePos = mo;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A click handled by the pager itself also closes the viewer.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    private void initViewPager(List<String> list) {
        // More than one URL takes the pager path; otherwise only the first URL is shown.
        if (list.size() > 1) {
            imageList = new ArrayList<>();
            // Dots are rebuilt from scratch so their indexes line up one to one with imageList.
            dotGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                PhotoView photoView = new PhotoView(this);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Captured per iteration so each page's long press saves its own image.
                String imageurl = list.get(i);
                Glide.with(ShowImgActivity.this).load(imageurl).into(photoView);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float v, float v1) {
                        CommLogger.d("点击了图片=== photoview ");
                        finish();
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showSureDialogSavepic(imageurl);

                        // Returning false leaves the long press unconsumed, so other handlers on
                        // the view still receive it.
                        return false;
                    }
                });

                imageList.add(photoView);

                View dot = new View(this);
                dot.setBackgroundResource(R.drawable.home_point_bg);

                // Each dot is 8dp square with a 10dp gap before every dot except the first; all
                // start disabled so only the current page's dot is enabled.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this,8),
                        CommUtils.dp2px(this,8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this,10);
                }
                dot.setLayoutParams(params);
                dot.setEnabled(false);
                dotGroup.addView(dot);
            }

            viewPager.setAdapter(new TopHomeAdapter(list.size()));
            // item is the largest multiple of the image count not above 50, so item % size is 0
            // and dot 0 becomes the enabled one; with 3 images, 50 % 3 is 2 and item is 48.
            int item = 50 - 50 % imageList.size();

            viewPager.setCurrentItem(item, false);

            prePos = item % imageList.size();
            dotGroup.getChildAt(item % imageList.size()).setEnabled(true);
        } else {
            // Single image: the pager is hidden and no dots are created.
            onePicIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            final String imageurl = list.get(0);

            onePicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(ShowImgActivity.this).load(imageurl).into(onePicIv);

            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });
            onePicIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showSureDialogSavepic(imageurl);

                    return false;
                }
            });
        }
    }

    /**
     * Confirmation comes first, then a runtime request for both storage permissions; the save
     * happens only when all of them are granted.
     */
    private void showSureDialogSavepic(String imageurl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowImgActivity.this);
        builder.setTitle("保存图片到本地?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XXPermissions.with(ShowImgActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean isAll) {
                        if (isAll) {
                            SaveNetPhotoUtils.savePhoto(ShowImgActivity.this, imageurl);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean isNever) {

                        // isNever means the user blocked further prompts, so the app's permission
                        // settings page is opened instead.
                        if (isNever) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ShowImgActivity.this, deniedList);
                        } else {
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });

            }
        });
        builder.create().show();
    }

    //---------保存图片的加群/邀请码----------------
    public void dogetInvitecode(String imageurl) {
        // This variant sends no form fields; only the saved token is passed along with the
        // request.
        Map map = new HashMap();
        String user_token = CommUtils.getPreference("token");
        getInvitecode(map, user_token, imageurl);
    }

    private void getInvitecode(Map map, String user_token, final String imageurl) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), user_token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String resultInfo) throws Exception {
                ResultBean resultBean = JSON.parseObject(resultInfo, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Code "0000" is the success case: the result info is parsed as an InviteBean and
                // its share_url is passed with the image URL to savePhotoWithcode.
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String share_url = inviteBean.getShare_url();
                    SaveNetPhotoUtils.savePhotoWithcode(ShowImgActivity.this, imageurl, share_url);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ShowImgActivity.this);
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

    public void dogetInvitecodeChannel(String imageurl) {
        Map map = new HashMap();
        String user_token = CommUtils.getPreference("token");
        // Identifies which channel the share link is requested for.
        map.put("channel_no", numberStr);
        getInvitecodechannel(map, user_token, imageurl);
    }

    private void getInvitecodechannel(Map map, String user_token, final String imageurl) {
        // Same response handling as getInvitecode, but the link comes from ChannelShareBean's
        // web_uri.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryShare"), user_token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String resultInfo) throws Exception {
                ResultBean resultBean = JSON.parseObject(resultInfo, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChannelShareBean channelShareBean = JSON.parseObject(resultBean.getResultInfo(), ChannelShareBean.class);
                    String web_uri = channelShareBean.getWeb_uri();
                    SaveNetPhotoUtils.savePhotoWithcode(ShowImgActivity.this, imageurl, web_uri);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ShowImgActivity.this);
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

    public void doGetInvitecodeGroup(String imageurl) {
        Map map = new HashMap();
        String user_token = CommUtils.getPreference("token");
        // Identifies which group the share link is requested for.
        map.put("group_no", numberStr);
        getGroupshareUrl(map, user_token, imageurl);
    }

    private void getGroupshareUrl(Map map, String user_token, final String imageurl) {
        // Same response handling as the other share requests, with the link taken from
        // GroupShareBean's web_uri.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v2/getShareURI"), user_token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String resultInfo) throws Exception {
                ResultBean resultBean = JSON.parseObject(resultInfo, ResultBean.class);
                CommLogger.d("请求获取 群分享链接 " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    GroupShareBean groupShareBean = JSON.parseObject(resultBean.getResultInfo(), GroupShareBean.class);
                    String web_uri = groupShareBean.getWeb_uri();
                    SaveNetPhotoUtils.savePhotoWithcode(ShowImgActivity.this, imageurl, web_uri);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ShowImgActivity.this);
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

    //------------end------------------

    class TopHomeAdapter extends PagerAdapter {

        /**
         * Number of pages, equal to the image count passed at construction.
         */
        private int pagesize;

        public TopHomeAdapter(int pagesize) {
            this.pagesize = pagesize;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are the prebuilt PhotoViews in imageList rather than new views; the modulo
            // keeps the lookup in range.
            final PhotoView view = imageList.get(position % imageList.size());

            // Replaces the tap listener set in initViewPager; both versions close the activity.
            view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    int mo = position % imageList.size();
                    CommLogger.d("点击了图片 photoview ===" + mo);
                    finish();
                }
            });

            // The view is removed before it is added because a view that still has a parent cannot
            // be added again, and destroyItem leaves views in the container.
            container.removeView(view);
            container.addView(view);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommLogger.d("点击了图片 viewpager de container");
                    finish();
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }


}
