/*
 * Shows a splash screen, then after a delayed handler message opens MainActivity, or first shows a
 * modal agreement dialog if the stored "isagreed" preference is empty. onCreate sets the layout
 * and makes the status bar transparent. Through initView it also posts message 9999 to mainHandler
 * 1500 ms later, and processMainHandleMessage routes that message. The guide-page adapters, the
 * dot indicators and the page listener share the images, imageList and prePosition fields. Every
 * path to MainActivity calls UserApp.initSDKs first, swallowing its exceptions, and then finishes
 * this activity so the user cannot go back to it.
 */
package com.ixrenia.official.kehuibao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Back key is swallowed both here and in the agreement dialog, so the only ways out are the
 * timed navigation, a guide-page button, or the dialog's "not agree" button.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Replaced each time showAgreeDialog runs, so onDestroy can dismiss only the most recent
     * dialog.
     */
    private Dialog dialog;

    private RelativeLayout welcomeLayout;
    private LinearLayout dotGroup;

    private ImageView welcomeImage;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_act);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // If the app's task already exists and the launcher starts this activity again with
        // MAIN/LAUNCHER, finishing here returns the user to that task; the early return also skips
        // posting the delayed message.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        // These calls need the layout set above, since initView and initEventListener look up
        // views by id.
        fullScreen(this);
        initView();
        initEventListener();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the splash cannot be left while message 9999 is
        // pending.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending 9999 message stops processMainHandleMessage from touching views or
        // starting MainActivity after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    // 显示全屏
    private void fullScreen(Activity activity) {
        // Below KitKat nothing is changed and the normal status bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // Lets content draw behind the status bar while the bar itself is painted
                // transparent, so the splash fills the screen.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // OR-ing keeps every flag already set and adds only the translucent-status flag.
                localLayoutParams.flags =
                        (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    private void initView() {
        /** 首页banner图片 */
        images = new int[]{R.mipmap.loading1};
        /** 图片对应的背景颜色 */
        backgroundColors = new int[]{Color.WHITE};
        viewPager = (ViewPager) this.findViewById(R.id.vp_welcom);
        welcomeLayout = (RelativeLayout) findViewById(R.id.rl_welcom);
        dotGroup = (LinearLayout) findViewById(R.id.ll_dot_group);

        welcomeLayout.setVisibility(View.VISIBLE);
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome);

        // Both branches post the same message, so the splash lasts 1500 ms whether or not
        // "isinstall" equals "installed".
        if (CommUtils.getPreference("isinstall").length() > 0 && CommUtils.getPreference("isinstall").equals("installed")) {
            mainHandler.sendEmptyMessageDelayed(9999, 1500);
        } else {
            mainHandler.sendEmptyMessageDelayed(9999, 1500);
        }

        // 获取屏幕分辨率
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Screen size is stored in pixels.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Builds one ImageView and one 8dp dot per image, then enables the dot for the start page;
     * images must be non-empty, because its length is used as a divisor below.
     */
    private void initViewPager() {
        imageList = new ArrayList<>();
        dotGroup.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageResource(images[i]);
            imageList.add(imageView);

            // 指示点
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.home_point_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8.0f),
                    CommUtils.dp2px(this, 8.0f));
            if (i != 0) {
                // Each dot after the first gets a 10dp gap, so with three images the row is
                // 8+10+8+10+8 = 44dp wide.
                params.leftMargin = CommUtils.dp2px(this, 10.0f);
            }
            dot.setLayoutParams(params);
            // Dots start disabled, and the enabled state marks the current page.
            dot.setEnabled(false);
            dotGroup.addView(dot);
        }
        viewPager.setAdapter(new TopHomeAdapter());
        // startPosition is always a multiple of the size: with one image it is 50 - 0 = 50, with
        // three it is 50 - 2 = 48, so prePosition below is 0 in both cases and the first dot is
        // lit.
        int startPosition = 50 - 50 % imageList.size();
        viewPager.setCurrentItem(0, false);
        prePosition = startPosition % imageList.size();
        dotGroup.getChildAt(prePosition).setEnabled(true);
    }

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * messages are handled on that thread.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processMainHandleMessage(msg);
        }
    };

    public void processMainHandleMessage(Message msg) {
        // 1111 swaps the splash layout for the guide pager.
        if (msg.what == 1111) {
            welcomeLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else if (msg.what == 9999) {
            // A stored non-empty "isagreed" value means the user accepted earlier, so the dialog
            // is skipped; showAgreeDialog writes "agree" here.
            if (CommUtils.getPreference("isagreed") != null && !CommUtils.getPreference("isagreed").equals("")) {
                // The catch lets navigation continue even if SDK setup throws.
                try {
                    UserApp.getInstanceUserapp().initSDKs();//统一集成sdk
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes the splash from the back stack.
                this.finish();
            } else {
                showAgreeDialog();
            }
        }
    }

    private void initEventListener() {
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            //当page被选中时调用，position表示当前选中的page
            @Override
            public void onPageSelected(int position) {
                // The modulo maps a page position onto a dot index; with two dots, position 5
                // gives dot 1.
                int newPositon = position % imageList.size();

                // 把上一个高亮的位置变为false
                if (dotGroup.getChildAt(prePosition) != null) {
                    dotGroup.getChildAt(prePosition).setEnabled(false);
                }

                if (dotGroup.getChildAt(newPositon) != null) {
                    // 将该位置变为true，从而高亮
                    dotGroup.getChildAt(newPositon).setEnabled(true);
                }

                // 记录当前位置
                prePosition = newPositon;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** 引导页图片的适配器 */
    class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** 对position位置的page进行初始化，返回对应位置的控件 */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call makes a fresh ImageView, and destroyItem removes it again, so pages are
            // not cached.
            ImageView imageView = new ImageView(WelcomeActivity.this);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageResource(images[position]);
            container.addView(imageView);

            // Only the last guide page is clickable, and its click also saves "isinstall" as
            // "installed" before leaving.
            if (position == images.length - 1) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommUtils.getPreference("isagreed") != null && !CommUtils.getPreference("isagreed").equals("")) {
                            try {
                                UserApp.getInstanceUserapp().initSDKs();//统一集成sdk
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommUtils.savePreference("isinstall", "installed");
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            WelcomeActivity.this.finish();
                        } else {
                            showAgreeDialog();
                        }
                    }
                });
            }
            return imageView;
        }
    }

    private void showAgreeDialog() {
        // A new Dialog is created on each call; the key listener together with
        // setCanceledOnTouchOutside(false) means it can be left only through its buttons.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_aggreement);
        Window window = dialog.getWindow();

        TextView textUserAgreement = (TextView) window.findViewById(R.id.tv_kehuibaoxieyi_agreedialog);
        TextView textPrivacy = (TextView) window.findViewById(R.id.tv_kehuibaoyinsi_agreedialog);

        TextView textNotAgree = (TextView) window.findViewById(R.id.tv_agreedialog_not);
        TextView textAgree = (TextView) window.findViewById(R.id.tv_agreedialog_agree);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the display width, e.g. 864 px on a 1080 px screen; height is left as
        // the layout sets it.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            /**
             * 拦截所有按键，防止对话框被关闭
             */
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        textNotAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without writing any preference, so the dialog
                // appears again on the next launch.
                WelcomeActivity.this.finish();
            }
        });

        textAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving "agree" before navigating makes later launches skip this dialog through
                // the non-empty check.
                CommUtils.savePreference("isagreed", "agree");
                try {
                    UserApp.getInstanceUserapp().initSDKs();//统一集成sdk
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                WelcomeActivity.this.finish();
            }
        });

        //查看服务协议
        textUserAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in GoWebActivity through its "weburl" extra, with the
                // dialog still open underneath.
                Intent intent = new Intent(WelcomeActivity.this, GoWebActivity.class);
                intent.putExtra("weburl", "http://www.app-site.example/appfwxy.html");
                startActivity(intent);
            }
        });

        //查看隐私条例
        textPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, GoWebActivity.class);
                intent.putExtra("weburl", "http://www.app-site.example/appyszc.html");
                startActivity(intent);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        // Applying the edited attributes just before show makes the 80% width and centering take
        // effect.
        window.setAttributes(p);
        dialog.show();
    }

    /** 创建适配器类继承PagerAdapter */
    class TopHomeAdapter extends PagerAdapter {
        // pagerAdapter 告诉ViewPager有多少条目
        @Override
        public int getCount() {

            return images.length;
        }

        // 判断当前视图和instantiateItem(ViewGroup container, int
        // position)返回值是否同一个
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 初始化一个条目
        // container表示ViewPager本身
        // position表示要初始化条目对应的索引
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Reuses an ImageView built by initViewPager, so imageList must be filled first; the
            // listener is attached to that reused view, while the page actually returned is the
            // inflated layout below.
            ImageView v = imageList.get(position % imageList.size());

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position % imageList.size() == imageList.size() - 1) {
                        CommUtils.showToast("点击了最后一张图片");
                    }
                }
            });

            // A new layout is inflated for every position, and image and background color are both
            // indexed by position, so backgroundColors needs at least as many entries as images.
            View inflate = View.inflate(WelcomeActivity.this, R.layout.lastwelcomlayout, null);
            ImageView ivLastWelcom = (ImageView) inflate.findViewById(R.id.iv_lastwelcom);
            RelativeLayout flLastWelcom = (RelativeLayout) inflate.findViewById(R.id.fl_tupianrongqi);
            ivLastWelcom.setImageResource(images[position]);
            flLastWelcom.setBackgroundColor(backgroundColors[position]);

            Button btnLastWelcom = (Button) inflate.findViewById(R.id.btn_lastwelcom);

            // Only the last page keeps its button, which runs the same agree check as the splash
            // timer and also records "isinstall".
            if (position % imageList.size() == imageList.size() - 1) {
                btnLastWelcom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommUtils.getPreference("isagreed") != null && !CommUtils.getPreference("isagreed").equals("")) {
                            try {
                                UserApp.getInstanceUserapp().initSDKs();//统一集成sdk
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommUtils.savePreference("isinstall", "installed");
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            WelcomeActivity.this.finish();
                        } else {
                            showAgreeDialog();
                        }
                    }
                });
                container.removeView(inflate);
                container.addView(inflate);
            } else {
                btnLastWelcom.setVisibility(View.GONE);
                container.removeView(inflate);
                container.addView(inflate);
            }

            // The inflated layout is the page key that isViewFromObject matches by identity.
            return inflate;
        }

        // 销毁条目
        // object要销毁的对象
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    // 首页banner图片
    private int[] images;
    // 图片对应的背景颜色
    private int[] backgroundColors;

    /**
     * Built by initViewPager; TopHomeAdapter and the page listener use its size for their modulo
     * arithmetic.
     */
    private List<ImageView> imageList;

    // 记录上一次点的位置
    private int prePosition;

    private int screenHeight;// 屏幕高度
    private int screenWidth;// 屏幕宽度

}
