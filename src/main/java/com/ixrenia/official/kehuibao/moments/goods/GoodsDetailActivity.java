/*
 * Shows one product's detail screen and lets the user buy it. onCreate builds the loading dialog,
 * then initView sets up the video player and immediately requests the product detail for the
 * "goodsid" intent extra. initEventListener then wires the back and buy buttons. When the detail
 * arrives, getGoodsdetail fills the text views, enables the quantity buttons, and shows either an
 * image banner or a video. The banner is built by initViewPager and initDots, which share
 * imageList, prePos and the dot views. Buying posts the chosen quantity and, on success, hands the
 * returned payment data to NewareaquanZhifuActivity.
 */
package com.ixrenia.official.kehuibao.moments.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.GoodsBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.ShowImgActivity;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ViewpagerFixed;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends AppCompatActivity {
    private final String TAG = "GOODSDETAIL";
    private LinearLayout backLl;
    private LinearLayout dotGroup;
    private ViewpagerFixed viewPager;
    private ImageView jiahaoIv;
    private ImageView jianhaoIv;
    private TextView countTv;
    private TextView priceTv;
    private TextView stockTv;
    private TextView titleTv;
    private TextView describeTv;
    private TextView buyTv;
    /**
     * Index of the dot that is currently enabled; initDots and the page listener disable this one
     * before enabling the next.
     */
    private int prePos;
    /**
     * Page that initDots selects; getGoodsdetail sets it to 0 just before calling initDots.
     */
    private int index;
    /**
     * PhotoViews built once by initViewPager and handed out again by TopHomeAdapter; it stays null
     * when there are fewer than two images.
     */
    private List<PhotoView> imageList;
    private boolean isdead;
    private PhotoView onePicIv;
    private FrameLayout bannerContainer;
    private FrameLayout videoContainerFl;
    private ImageView videoIv;
    private ImageView playIv;
    /**
     * Inline player for the video branch; its play tag is TAG, and onDestroy releases it through
     * GSYVideoManager.
     */
    private StandardGSYVideoPlayer videoView;
    private String goodsIdStr;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodsdetail);
        // 修改状态栏颜色
        StatusBarUtilOld.setStatusBarColor(this.getWindow(), getResources().getColor(R.color.white));
        // 支持修改亮暗模式
        StatusBarUtilOld.setStatusBarLightMode(this.getWindow());

        // Must be created before initView, because initView starts the detail request and
        // getGoodsdetail calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);

        // initView already fires the detail request, so the buy and back listeners are attached
        // after the request has started, though before any response can be handled.
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_goodsdetail);
        viewPager = findViewById(R.id.vp_headview_goodsdetail);
        dotGroup = findViewById(R.id.ll_dot_group_goodsdetail);
        onePicIv = findViewById(R.id.iv_goodsdetail_onepic);
        bannerContainer = findViewById(R.id.fl_vpcontainer_goodsdetail);
        priceTv = findViewById(R.id.tv_goodsdetail_price);
        stockTv = findViewById(R.id.tv_goodsdetail_stock);
        titleTv = findViewById(R.id.tv_goodsdetail_title);
        describeTv = findViewById(R.id.tv_goodsdetail_describe);
        buyTv = findViewById(R.id.tv_goodsdetail_buy);

        videoContainerFl = findViewById(R.id.fl_goodsdetail_videocontainer);
        videoIv = findViewById(R.id.iv_goodsdetail_videopic);
        playIv = findViewById(R.id.iv_goodsdetail_play);
        videoView = findViewById(R.id.videoview_goodsdetail);

        jiahaoIv = findViewById(R.id.iv_goodsdetail_jiahao);
        jianhaoIv = findViewById(R.id.iv_goodsdetail_jianhao);
        countTv = findViewById(R.id.tv_goodsdetail_count);

        // These options go onto the GSYVideoManager singleton, so they apply to players set up
        // after this call, not just this screen's view; the RTSP entries ask for TCP transport.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1));  // 无限读
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        // The list replaces whatever option list the manager held before.
        GSYVideoManager.instance().setOptionModelList(list);

        // The embedded player hides its own back button, since the screen's backLl handles
        // leaving.
        videoView.getBackButton().setVisibility(View.GONE);
        videoView.setPlayTag(TAG);
        // With this false, the player is not released when audio focus is lost.
        videoView.setReleaseWhenLossAudio(false);
        videoView.setIsTouchWiget(true);

        // The product id comes only from the "goodsid" extra and is kept for the later buy
        // request.
        goodsIdStr = getIntent().getStringExtra("goodsid");
        doGetGoodsdetail(goodsIdStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount sent is whatever countTv shows, which the plus and minus listeners
                // keep between 1 and the stock.
                doBuyGoods(goodsIdStr,countTv.getText().toString());
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the form fields goods_id and amount and uses the token saved in preferences;
     * postBuyGoods does the network call.
     */
    public void doBuyGoods(String goodsIdStr, String count) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsIdStr);
        paramMap.put("amount", count);
        String token = CommUtils.getPreference("token");
        postBuyGoods(paramMap, token);
    }

    /**
     * 请求 购买商品
     *
     * @param paramMap
     * @param token
     */
    private void postBuyGoods(Map paramMap, String token) {
        //开启加载框
        loadingDialog.show();
        // The path is turned into a full URL by UrlContainer, and the token goes in the request
        // header through postFormRequestwithHead.
        String url = UrlContainer.getRequestUrl("/api/platform/goods/buy");
        NetRequest.postFormRequestwithHead(url, token, paramMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                ResultBean models = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求购买商品    返回值===status: " + models.getResultCode() + "\nmessage: " + models.getResultMsg() + "\ndata: " + models.getResultInfo());
                // "0000" is the success code. The raw result info is passed on unparsed as
                // "paydata", with type "3", to the payment screen.
                if (models.getResultCode().equals("0000")) {
                    Intent intent = new Intent(GoodsDetailActivity.this, NewareaquanZhifuActivity.class);
                    intent.putExtra("paydata",models.getResultInfo());
                    intent.putExtra("type","3");
                    startActivity(intent);
                } else {
                    // Any other code only shows the server's message; the user stays on this
                    // screen.
                    CommUtils.showToast(models.getResultMsg());
                }
                //关闭加载框
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            // Only IO failures reach here, so the user sees a fixed network-failure message
            // instead of a server message.
            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                //关闭加载框
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Moves the enabled dot from prePos to index and selects that page. It also registers a
     * listener that keeps the dots in step with swipes. Every call adds one more listener.
     */
    private void initDots() {
        // 初始化前清除焦点
        if (dotGroup.getChildAt(prePos) != null) {
            dotGroup.getChildAt(prePos).setEnabled(false);
        }
        if (dotGroup.getChildAt(index) != null) {
            dotGroup.getChildAt(index).setEnabled(true);
        }
        // Called right after initViewPager, so this moves the banner back to page 0 whatever page
        // initViewPager chose.
        viewPager.setCurrentItem(index);
        prePos = index;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps a page position onto a dot index. For example, with 3 images, page 4
                // becomes dot 1. The adapter's count equals the image count, so positions already
                // fall in range.
                int newPosition = arg0 % imageList.size();
                // The null checks skip dots that do not exist, for example when no dots were
                // added.
                if (dotGroup.getChildAt(prePos) != null) {
                    dotGroup.getChildAt(prePos).setEnabled(false);
                }
                if (dotGroup.getChildAt(newPosition) != null) {
                    dotGroup.getChildAt(newPosition).setEnabled(true);
                }
                prePos = newPosition;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds the goods_id form field and reads the saved token; getGoodsdetail performs the
     * request.
     */
    public void doGetGoodsdetail(String goodsidStr) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsidStr);
        String token = CommUtils.getPreference("token");
        getGoodsdetail(paramMap, token);
    }

    /**
     * 请求 获取 商品详情
     *
     * @param paramMap
     * @param token
     */
    private void getGoodsdetail(Map paramMap, String token) {
        //开启加载框
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/api/platform/goods/info");
        NetRequest.postFormRequestwithHead(url, token, paramMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                ResultBean models = JSON.parseObject(result, ResultBean.class);
                // Logs the result code, message and raw data for debugging.
                CommLogger.d("请求获取 商品详情 status: " + models.getResultCode() + "message: " + models.getResultMsg() + "data: " + models.getResultInfo());
                if (models.getResultCode().equals("0000")) {
                    // The product object is parsed from the result info string. The quantity
                    // listeners below capture it, so the plus and minus buttons do nothing until a
                    // successful response.
                    GoodsBean goodsBean = JSON.parseObject(models.getResultInfo(), GoodsBean.class);
                    jiahaoIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the current quantity from countTv. Plus stops at goods_stock:
                            // with a stock of 5, a count of 5 shows the over-stock toast instead
                            // of becoming 6.
                            int jiahaoValue = Integer.valueOf(countTv.getText().toString());
                            if (jiahaoValue >= goodsBean.getGoods_stock()) {
                                CommUtils.showToast("超过库存");
                            } else {
                                countTv.setText((jiahaoValue + 1) + "");
                            }
                        }
                    });
                    jianhaoIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int jianhaoValue = Integer.valueOf(countTv.getText().toString());
                            // Minus never goes below 1: at 1 it only shows the toast.
                            if (jianhaoValue <= 1) {
                                CommUtils.showToast("请至少购买1件");
                            } else {
                                countTv.setText((jianhaoValue - 1) + "");
                            }
                        }
                    });
                    // Images take priority. If images_url is non-empty the video URL is ignored,
                    // even when both are set.
                    if (!TextUtils.isEmpty(goodsBean.getImages_url())){
                        bannerContainer.setVisibility(View.VISIBLE);
                        videoContainerFl.setVisibility(View.GONE);
                        JSONArray jrr = null;
                        // images_url holds a JSON array as text. If it fails to parse, an empty
                        // array is used, and initViewPager then hides the banner.
                        try {
                            jrr=new JSONArray(goodsBean.getImages_url());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jrr = new JSONArray();
                        }
                        CommLogger.d("item时刻相册 jsonarry" + jrr.toString());
                        // Re-parses the array text with fastjson to get a plain list of strings
                        // for the banner.
                        List<String> imgList = com.alibaba.fastjson.JSON.parseArray(jrr.toString(), String.class);
                        initViewPager(imgList);
                        index = 0;
                        initDots();
                    } else if (!TextUtils.isEmpty(goodsBean.getVideo_url())){
                        bannerContainer.setVisibility(View.GONE);
                        videoContainerFl.setVisibility(View.VISIBLE);
                        String videoUrl = goodsBean.getVideo_url();
                        // The second argument asks GSY to cache the video while it plays; the
                        // title is left empty.
                        videoView.setUp(videoUrl, true , "");
                        // Replaces the player's own fullscreen action: tapping fullscreen opens
                        // VideoPlayActivity with the same URL.
                        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(GoodsDetailActivity.this, VideoPlayActivity.class);
                                intent.putExtra("url",videoUrl);
                                startActivity(intent);
                            }
                        });
                        // The cover bitmap is loaded from the video URL with the suffix appended.
                        // videoIv stays as laid out until the bitmap arrives.
                        Glide.with(GoodsDetailActivity.this).asBitmap()
                                .load(videoUrl +"?vframe/jpg/offset/1").into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                videoIv.setImageBitmap(resource);
                            }
                        });
                        // Tapping the cover hides the cover and the play icon, then starts inline
                        // playback.
                        videoIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                videoIv.setVisibility(View.GONE);
                                playIv.setVisibility(View.GONE);
                                videoView.startPlayLogic();
                            }
                        });

                    }else {
                        // With neither images nor a video, both media areas are hidden and only
                        // the text fields show.
                        bannerContainer.setVisibility(View.GONE);
                        videoContainerFl.setVisibility(View.GONE);
                    }

                    // 设置值
                    priceTv.setText(AmountUtil.changeF2Y(goodsBean.getGoods_price()));
                    stockTv.setText("库存："+goodsBean.getGoods_stock());
                    titleTv.setText(goodsBean.getGoods_name());
                    describeTv.setText(goodsBean.getGoods_description());

                } else if (models.getResultCode().equals("1414") || models.getResultCode().equals("1313")) {
                    CommUtils.showToast(models.getResultMsg());
                    LogoutUtils.Logout(GoodsDetailActivity.this);
                } else {
                    CommUtils.showToast(models.getResultMsg());
                }
                //关闭加载框
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            // On a network failure nothing is filled in, and the quantity buttons stay without
            // listeners.
            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                //关闭加载框
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Chooses the banner layout from the image count. Two or more images become swipeable pages
     * with one dot each. Exactly one image uses the fixed onePicIv instead of the pager. None
     * hides the banner.
     */
    private void initViewPager(List<String> imgStrings) {
        if (imgStrings.size() > 1) {
            // Rebuilds imageList and the dots from scratch, so a second call does not keep old
            // pages or dots.
            imageList = new ArrayList<PhotoView>();
            dotGroup.removeAllViews();
            for (int i = 0; i < imgStrings.size(); i++) {
                // 初始化图片等数据
                PhotoView photoView = new PhotoView(this);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String path = imgStrings.get(i);
                Glide.with(this).load(path).into(photoView);
                // 图片点击效果
                int finalI = i;
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        CommLogger.d("点击了图片===" + "photoview " + finalI);
                        Intent intent = new Intent(GoodsDetailActivity.this, ShowImgActivity.class);
                        intent.putExtra("index", finalI);
                        // The viewer gets its own copy of the URL list together with the tapped
                        // index.
                        intent.putStringArrayListExtra("imgs", new ArrayList<String>(imgStrings));
                        startActivity(intent);
                    }
                });
                imageList.add(photoView);

                // 初始化相应的点
                View view = new View(this);
                view.setBackgroundResource(R.drawable.home_point_bg);
                // Each dot is 8dp square. Every dot except the first gets a 10dp left margin, so
                // the gaps appear only between dots.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this, 10);
                }
                view.setLayoutParams(params);
                // All dots start disabled; the one for the current page is enabled afterwards.
                view.setEnabled(false);
                dotGroup.addView(view);
            }
            viewPager.setAdapter(new TopHomeAdapter(imgStrings.size()));
            // Picks the multiple of the image count closest to 50 from below. For example, with 3
            // images, 50 % 3 = 2, so pos is 48. Because pos is always a multiple of the count,
            // prePos below always works out to 0.
            int pos = 50 - 50 % imageList.size();
            viewPager.setCurrentItem(pos, false);

            prePos = pos % imageList.size();
            // Enables the first dot, so exactly one dot is lit before initDots runs.
            dotGroup.getChildAt(prePos).setEnabled(true);
        } else if (imgStrings.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            onePicIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            final String path = imgStrings.get(0);
            onePicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(path).into(onePicIv);
            onePicIv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Intent intent = new Intent(GoodsDetailActivity.this, ShowImgActivity.class);
                    // Passes prePos as the start index. initDots sets it to 0 after this method
                    // returns, which matches the only image.
                    intent.putExtra("index", prePos);
                    intent.putStringArrayListExtra("imgs", new ArrayList<String>(imgStrings));
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Serves the PhotoViews prebuilt in imageList, not new ones, and reports one page per image.
     */
    class TopHomeAdapter extends PagerAdapter {
        private int pagesize;

        public TopHomeAdapter(int pagesize) {
            this.pagesize = pagesize;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the same modulo as the page listener, so a position maps back onto an existing
            // view.
            PhotoView view = imageList.get(position % imageList.size());
            // Detaches the view before adding it again, so re-adding a view that is already in the
            // container does not fail.
            container.removeView(view);
            container.addView(view);

            return view;
        }

        /**
         * Pages are never removed here. They stay in the container until instantiateItem re-adds
         * them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player when the screen is destroyed, so playback does not continue
        // after the activity is gone.
        GSYVideoManager.releaseAllVideos();
    }
}
