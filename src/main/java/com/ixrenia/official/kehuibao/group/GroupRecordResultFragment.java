/*
 * Shows search results inside one conversation, chosen by a type string in the fragment arguments.
 * The text, picture, video, music and file types query the local chat-message DAO, while the robot
 * type requests a balance and then a robot list over the network. onCreateView picks a layout
 * manager and adapter for the type and loads the first page with an empty keyword. Host activities
 * then call getSearchString with a keyword, which is stored in searchStr and reloads page one.
 * Pull-to-refresh and load-more reuse searchStr, and the shared page and pagesize fields set the
 * query offset. Each DAO query runs on a new thread and hands its result to runOnUi, which updates
 * the views only while an activity is attached.
 */
package com.ixrenia.official.kehuibao.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewPicTextBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.ui.GroupchatRecordActivity;
import com.ixrenia.official.kehuibao.group.ui.NewGroupdetailActivity;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchChannelAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchChatrecordAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchFileAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchGroupAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchMusicAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchPicsAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchRobotAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchVideoAdapter;
import com.ixrenia.official.kehuibao.pindao.NewChannelDetailActivity;
import com.ixrenia.official.kehuibao.room.chatrecord.ChatmsgDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the search-callback interface of three different activities, so any of them can host
 * this fragment and push a keyword into getSearchString. Each instance handles exactly one result
 * type, fixed by its arguments.
 */
public class GroupRecordResultFragment extends Fragment implements GroupchatRecordActivity.GrouprecordCallbackListener, NewGroupdetailActivity.GrouprecordCallbackListener
        ,NewChannelDetailActivity.GrouprecordCallbackListener{
    /**
     * One-based page index. Every DAO call passes (page-1)*pagesize as the offset and pagesize as
     * the limit. The background thread reads this field when its query runs, and the load-more UI
     * callbacks read it again later.
     */
    private int page;
    /**
     * Set to 15 by default and to 21 for the picture and video types in onCreateView. Nothing else
     * changes it, so later searches, refreshes and load-mores keep the value chosen there.
     */
    private int pagesize;
    TextView typeTv;
    TextView resultTv;
    private RecyclerView resultRecyclerview;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private TextView nodataTv;
    private LocalSearchChatrecordAdapter localSearchChatrecordAdapter;
    private LocalSearchPicsAdapter localSearchPicAdapter;
    private LocalSearchVideoAdapter localSearchVideoAdapter;
    private LocalSearchMusicAdapter localSearchMusicAdapter;
    private LocalSearchFileAdapter localSearchFileAdapter;
    private LocalSearchRobotAdapter localSearchRobotAdapter;
    private LocalSearchGroupAdapter localSearchGroupAdapter;
    private LocalSearchChannelAdapter localSearchChannelAdapter;
    /**
     * Compared against localized string resources, so it must be exactly one of those texts. Any
     * other value runs no query and only shows the type text on search, refresh or load-more.
     */
    private String type;
    private String chatType;
    /**
     * Conversation id taken from the arguments and passed to every DAO query. It is null when the
     * fragment was built with getInstance, which sets only the type.
     */
    private String chatNumber;
    private LoadingDialog loadingDialog;
    private boolean isGrouplast=false;
    private boolean isChannellast=false;
    /**
     * Last keyword received through getSearchString. Refresh and load-more reuse it so that paging
     * stays within the same filter. It stays empty until the first search, matching the empty
     * keyword the initial queries pass.
     */
    private String searchStr="";
    /**
     * Obtained from the application-wide database in onCreateView. It must be set before any query
     * thread starts.
     */
    private ChatmsgDao chatmsgDao;

    /**
     * Reads the arguments and picks a layout manager and adapter for the type. It then starts the
     * first query, a local page for the message types or the balance request for the robot type.
     * Event listeners are attached last, so refresh and load-more cannot fire before the adapter
     * for the type exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_localsearchresult, container, false);
        loadingDialog = LoadingDialog.getInstance(getActivity());
        typeTv=view.findViewById(R.id.tv_localsearchfrag_type);
        resultTv=view.findViewById(R.id.tv_localsearcfrag_searchcontent);
        smartRefreshLayout=view.findViewById(R.id.refreshLayout_localsearch);
        resultRecyclerview=view.findViewById(R.id.recyclerview_localsearch);
        nodataRl=view.findViewById(R.id.rl_localsearch_nodata);
        nodataTv=view.findViewById(R.id.tv_grouprecordresultfrag_nodata);
        // getArguments is null unless the fragment was created through one of the static factories
        // or had arguments set otherwise. In that case the next line throws.
        Bundle bundle=this.getArguments();
        type=bundle.getString("type");
        chatType=bundle.getString("chattype");
        chatNumber=bundle.getString("chatnumber");
        // With auto-load-more off, SmartRefreshLayout does not fire a load-more by itself when the
        // list reaches its end. Paging then happens only through the user's explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        chatmsgDao= UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();
        // Both start fresh on each view creation, so a recreated view begins again at the first
        // page of 15 rows.
        page=1;
        pagesize=15;
        // The type branches below are checked in a fixed order against string resources. Only the
        // first match runs, and a type matching none of them gets no adapter at all.
        if(type.equals(getResources().getString(R.string.localsearch_chatrecord))){
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            localSearchChatrecordAdapter=new LocalSearchChatrecordAdapter(new ArrayList<>(),getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchChatrecordAdapter);
            // The DAO query runs on a plain background thread. Only the view updates go through
            // runOnUiThread, since views may only be touched on the main thread. They are skipped
            // when the fragment is no longer attached by the time the query returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // First page of text messages with an empty keyword. With page 1 and pagesize
                    // 15 the offset is (1-1)*15 = 0 and the limit is 15.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("TEXT","",chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The count is the size of this page only, so it never exceeds
                            // pagesize, even when more matching messages exist.
                            resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                            // The adapter's list is replaced, not appended to. Its keyword is
                            // reset to empty so that it matches the unfiltered query.
                            localSearchChatrecordAdapter.dataList=chatmsglist;
                            localSearchChatrecordAdapter.keywordsStr="";
                            localSearchChatrecordAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_pic))){
            // Pictures use pages of 21. getSearchString, refresh and load-more never reset
            // pagesize, so all later picture queries also use 21.
            pagesize=21;
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), 3);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            localSearchPicAdapter=new LocalSearchPicsAdapter(new ArrayList<>(),getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchPicAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both single-picture (PIC_FILE) and multi-picture (PIC_FILES) messages are
                    // fetched in one query and share one offset and limit.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchTypesWithidGroup("PIC_FILE","PIC_FILES","",chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索图片聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The count shown is the number of messages, not the number of images.
                            // A PIC_FILES message can turn into several URLs in getPicsStrlist.
                            resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                            // The adapter holds URL strings rather than message objects, so every
                            // assignment or append for pictures goes through getPicsStrlist.
                            localSearchPicAdapter.dataList=getPicsStrlist(chatmsglist);
                            localSearchPicAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_video))){
            // Videos also use pages of 21, so the first query reads offset 0 and limit 21.
            pagesize=21;
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), 3);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            localSearchVideoAdapter=new LocalSearchVideoAdapter(new ArrayList<>(),getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchVideoAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only VIDEO_FILE messages of this conversation are read, with an empty
                    // keyword for the initial load.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("VIDEO_FILE","",chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索视频聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索视频聊天记录：条数"+chatmsglist.size());
                            localSearchVideoAdapter.dataList=chatmsglist;
                            localSearchVideoAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_music))){
            // Music keeps the default pagesize of 15 set earlier in this method.
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            localSearchMusicAdapter=new LocalSearchMusicAdapter(new ArrayList<>(),getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchMusicAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first music page is read with an empty keyword, so the initial load is
                    // unfiltered.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("MUSIC","",chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索音乐聊天记录：条数"+chatmsglist.size());
                            localSearchMusicAdapter.dataList=chatmsglist;
                            localSearchMusicAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_file))){
            // The file type sets pagesize to 15 explicitly. This is the same value as the default.
            pagesize=15;
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            localSearchFileAdapter=new LocalSearchFileAdapter(new ArrayList<>(),getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchFileAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first file page covers offset 0 and limit 15.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("FILE","",chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索文件聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索文件聊天记录：条数"+chatmsglist.size());
                            localSearchFileAdapter.dataList=chatmsglist;
                            localSearchFileAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_robot))){
            // For robots both pull gestures are disabled, so the listeners registered in
            // initEventListener do not fire for this type.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            // Unlike the other adapters, the robot adapter is given this fragment instead of a
            // keyword string.
            localSearchRobotAdapter=new LocalSearchRobotAdapter(new ArrayList<>(),getActivity(),this,loadingDialog);
            CustomLinearLayoutManager mCustomLinearLayoutManager=new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCustomLinearLayoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(mCustomLinearLayoutManager);
            resultRecyclerview.setAdapter(localSearchRobotAdapter);
            // Starts a two-step network chain: the balance request, then the robot list. The robot
            // list stays empty unless the balance request returns code 0000 with an avabal field.
            doGetGuaziBalance();
        }
        // Runs for every type, including robot and unknown types. For those types the listeners
        // fall through to the branch that only shows the type text.
        initEventListener();
        return view;
    }
    /**
     * Returns the type read from the arguments. It is null before onCreateView has run.
     */
    public String getType(){
        return type;
    }
    /**
     * Puts only the type into the arguments. chatType and chatNumber are therefore null in
     * onCreateView, and DAO queries receive a null conversation id.
     */
    public static GroupRecordResultFragment getInstance(String type) {
        GroupRecordResultFragment mLocalSearchResultFragment=new GroupRecordResultFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        mLocalSearchResultFragment.setArguments(args);
        return mLocalSearchResultFragment;
    }
    /**
     * Stores all three values under the same keys onCreateView reads back. The argument bundle is
     * kept by the fragment manager across fragment recreation.
     */
    public static GroupRecordResultFragment getInstancePosition(String type,String chattype,String chatnumber) {
        GroupRecordResultFragment mLocalSearchResultFragment=new GroupRecordResultFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putString("chattype",chattype);
        args.putString("chatnumber",chatnumber);
        mLocalSearchResultFragment.setArguments(args);
        return mLocalSearchResultFragment;
    }
    /**
     * Called by a host activity with a new keyword. Stores it in searchStr, resets page to 1 and
     * reloads the first page of this fragment's type filtered by the keyword. pagesize stays at
     * the value chosen in onCreateView. For robots it filters the already loaded list in the
     * adapter instead of querying.
     */
    @Override
    public void getSearchString(String data) {
        // The raw keyword shows briefly. For the message types, the background query's UI callback
        // later overwrites it with the result count.
        resultTv.setText(data);
        searchStr=data;
        // Resetting page here means the next pull-up asks for page 2 of the new keyword rather
        // than continuing the old keyword's paging.
        page=1;
        if(type.equals(getResources().getString(R.string.localsearch_chatrecord))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With keyword "abc", page 1 and pagesize 15, this reads text messages of
                    // chatNumber matching "abc" at offset 0, at most 15 rows.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("TEXT",data,chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                            localSearchChatrecordAdapter.dataList=chatmsglist;
                            // The keyword is handed to the adapter together with the filtered
                            // rows, so both reflect the same search.
                            localSearchChatrecordAdapter.keywordsStr=data;
                            localSearchChatrecordAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_pic))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Picture search uses pagesize 21, so page 1 reads offset 0 and at most 21
                    // messages of either picture type.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchTypesWithidGroup("PIC_FILE","PIC_FILES",data,chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索图片聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                            // The filtered messages are converted into URL strings before they
                            // replace the picture adapter's list.
                            localSearchPicAdapter.dataList=getPicsStrlist(chatmsglist);
                            localSearchPicAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_video))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The video search reads only VIDEO_FILE messages matching the keyword, at
                    // offset 0.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("VIDEO_FILE",data,chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索视频聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索视频聊天记录：条数"+chatmsglist.size());
                            localSearchVideoAdapter.dataList=chatmsglist;
                            localSearchVideoAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_music))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The music search follows the same shape, with pagesize 15.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("MUSIC",data,chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索音乐聊天记录：条数"+chatmsglist.size());
                            localSearchMusicAdapter.dataList=chatmsglist;
                            localSearchMusicAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_file))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file search reads matching FILE messages at offset 0.
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("FILE",data,chatNumber,(page-1)*pagesize,pagesize);
                    CommLogger.d("搜索文件聊天记录："+JSON.toJSONString(chatmsglist));
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索文件聊天记录：条数"+chatmsglist.size());
                            localSearchFileAdapter.dataList=chatmsglist;
                            localSearchFileAdapter.notifyDataSetChanged();
                            if(chatmsglist.size()<=0){
                                nodataTv.setVisibility(View.VISIBLE);
                            }else{
                                nodataTv.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }).start();
        }else if(type.equals(getResources().getString(R.string.localsearch_robot))){
            // All spaces are removed before filtering, so " my bot " becomes "mybot". Android's
            // Filter.filter runs the filtering asynchronously and publishes the results on the
            // main thread.
            String keyword=data.toString().replaceAll(" ","");
            // Skips filtering when the robot adapter has not been created.
            if(localSearchRobotAdapter!=null){
                CommLogger.d("搜索机器人 关键词：："+keyword);
                localSearchRobotAdapter.getFilter().filter(keyword);
            }
        }else {
            // For an unrecognized type, the only effect is showing the type text. searchStr and
            // page have already been updated above.
            typeTv.setText(type);
        }
    }

    /**
     * Pull-to-refresh handler for files. It resets page to 1 and reloads the first page with the
     * current searchStr, replacing the list. Both refresh indicators are finished when the rows
     * arrive. This path does not switch between the list and the no-data layout.
     */
    private void refreshFileRecordList() {
        page=1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses searchStr rather than a parameter, so a refresh after a search keeps the
                // keyword filter.
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("FILE",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                CommLogger.d("搜索文件聊天记录："+JSON.toJSONString(chatmsglist));
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索文件聊天记录：条数"+chatmsglist.size());
                        localSearchFileAdapter.dataList=chatmsglist;
                        localSearchFileAdapter.keywordsStr=searchStr;
                        localSearchFileAdapter.notifyDataSetChanged();
                        // Both finish calls are made, so whichever pull the user started stops
                        // showing progress. Neither call runs if the fragment is detached, because
                        // runOnUi then drops the runnable.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });
            }
        }).start();
    }
    /**
     * Load-more handler for files. The listener has already incremented page, so this fetches the
     * next slice. With page 2 and pagesize 15, the query reads offset 15 and at most 15 rows.
     */
    private void loadMoreFileRecordList() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("FILE",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Appends when page is above 1 at the time the rows arrive. An empty
                            // page leaves the current list untouched and only stops the
                            // indicators.
                            if(page>1){
                                if(chatmsglist.size()>0){
                                    // addAll mutates whatever list the adapter currently holds,
                                    // which is the list object assigned by the last refresh or
                                    // search.
                                    localSearchFileAdapter.dataList.addAll(chatmsglist);
                                    localSearchFileAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    resultRecyclerview.setVisibility(View.VISIBLE);
                                    nodataRl.setVisibility(View.GONE);
                                }else{
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }else{
                                if(chatmsglist.size()>0){
                                    localSearchFileAdapter.dataList=chatmsglist;
                                    localSearchFileAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    resultRecyclerview.setVisibility(View.VISIBLE);
                                    nodataRl.setVisibility(View.GONE);
                                }else{
                                    // With no rows the old list is kept, but the recycler view is
                                    // hidden and the no-data layout is shown in its place.
                                    localSearchFileAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    resultRecyclerview.setVisibility(View.GONE);
                                    nodataRl.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    });
                }
            }).start();
    }

    /**
     * Refresh for music, following the file version. It uses pagesize 15 and the current
     * searchStr.
     */
    private void refreshMusicRecordList() {
        page=1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Page was reset to 1 just above, so this always reads offset 0 unless another
                // handler changes page before the thread runs.
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("MUSIC",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(chatmsglist));
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索音乐聊天记录：条数"+chatmsglist.size());
                        localSearchMusicAdapter.dataList=chatmsglist;
                        localSearchMusicAdapter.keywordsStr=searchStr;
                        localSearchMusicAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });
            }
        }).start();
    }
    /**
     * Music load-more. With page 3 and pagesize 15, this reads offset 30, rows 31 to 45 of the
     * matching messages.
     */
    private void loadMoreMusicRecordList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("MUSIC",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if(page>1){
                            if(chatmsglist.size()>0){
                                // New rows are appended after the existing ones, and the whole
                                // adapter is notified.
                                localSearchMusicAdapter.dataList.addAll(chatmsglist);
                                localSearchMusicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else{
                            if(chatmsglist.size()>0){
                                localSearchMusicAdapter.dataList=chatmsglist;
                                localSearchMusicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                localSearchMusicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Refresh for videos, with the page size of 21 set in onCreateView.
     */
    private void refreshVideoRecordList() {
        page=1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With page reset to 1, this reads offset 0 and at most 21 VIDEO_FILE rows
                // matching searchStr.
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("VIDEO_FILE",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                CommLogger.d("搜索聊天记录："+JSON.toJSONString(chatmsglist));
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                        localSearchVideoAdapter.dataList=chatmsglist;
                        localSearchVideoAdapter.keywordsStr=searchStr;
                        localSearchVideoAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });
            }
        }).start();
    }
    /**
     * Video load-more. With page 2 and pagesize 21, this reads offset 21.
     */
    private void loadMoreVideoRecordList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("VIDEO_FILE",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if(page>1){
                            if(chatmsglist.size()>0){
                                // Appends the next video rows to the adapter's current list.
                                localSearchVideoAdapter.dataList.addAll(chatmsglist);
                                localSearchVideoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else{
                            if(chatmsglist.size()>0){
                                localSearchVideoAdapter.dataList=chatmsglist;
                                localSearchVideoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                localSearchVideoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Refresh for pictures. The fetched messages are flattened to URLs, so the adapter may end up
     * with more entries than the 21 messages read.
     */
    private void refreshPicRecordList() {
        page=1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both picture biz types are queried together with searchStr, starting at offset
                // 0.
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchTypesWithidGroup("PIC_FILE","PIC_FILES",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                CommLogger.d("搜索聊天记录："+JSON.toJSONString(chatmsglist));
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                        localSearchPicAdapter.dataList=getPicsStrlist(chatmsglist);
                        localSearchPicAdapter.keywordsStr=searchStr;
                        localSearchPicAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });
            }
        }).start();
    }
    /**
     * Picture load-more. The offset counts messages, not images, so page 2 starts at message 21 no
     * matter how many URLs page 1 produced.
     */
    private void loadMorePicRecordList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchTypesWithidGroup("PIC_FILE","PIC_FILES",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if(page>1){
                            if(chatmsglist.size()>0){
                                // Each message batch is converted to URLs before being appended.
                                // Converting a message list straight into the string list would
                                // break the adapter's element type.
                                localSearchPicAdapter.dataList.addAll(getPicsStrlist(chatmsglist));
                                localSearchPicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else{
                            if(chatmsglist.size()>0){
                                // On the first page the converted URL list replaces the adapter's
                                // list.
                                localSearchPicAdapter.dataList=getPicsStrlist(chatmsglist);
                                localSearchPicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                localSearchPicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Refresh for text messages. It resets page to 1 and re-reads with the current keyword, which
     * is also passed to the adapter.
     */
    private void refreshChatRecordList() {
        page=1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query reads offset 0 and at most 15 TEXT messages matching searchStr in this
                // conversation.
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("TEXT",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                CommLogger.d("搜索聊天记录："+JSON.toJSONString(chatmsglist));
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数"+chatmsglist.size());
                        localSearchChatrecordAdapter.dataList=chatmsglist;
                        localSearchChatrecordAdapter.keywordsStr=searchStr;
                        localSearchChatrecordAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });
            }
        }).start();
    }
    /**
     * Text load-more. With page 2 and pagesize 15, this reads offset 15.
     */
    private void loadMoreChatRecordList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<QunliaoBean.List> chatmsglist=chatmsgDao.getlistWithSearchWithidGroup("TEXT",searchStr,chatNumber,(page-1)*pagesize,pagesize);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if(page>1){
                            if(chatmsglist.size()>0){
                                // Appends to the current list, so items loaded earlier keep their
                                // positions.
                                localSearchChatrecordAdapter.dataList.addAll(chatmsglist);
                                localSearchChatrecordAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else{
                            // Replaces the list when page reads 1, as in the other load-more
                            // handlers.
                            if(chatmsglist.size()>0){
                                localSearchChatrecordAdapter.dataList=chatmsglist;
                                localSearchChatrecordAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else{
                                localSearchChatrecordAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Registers the pull-to-refresh and load-more handlers. Both branch on the same type strings
     * as onCreateView. Robot and unknown types fall through to the last branch, which only shows
     * the type text.
     */
    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(type.equals(getResources().getString(R.string.localsearch_chatrecord))){
                    // Each refresh method resets page itself, so the listener does not touch page
                    // here.
                    refreshChatRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_pic))){
                    refreshPicRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_video))){
                    refreshVideoRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_music))){
                    refreshMusicRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_file))){
                    refreshFileRecordList();
                }else {
                    typeTv.setText(type);
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(type.equals(getResources().getString(R.string.localsearch_chatrecord))){
                    // page is incremented before the load-more method starts its thread, so the
                    // query reads the new value. Going from page 1 to page 2 moves the offset from
                    // 0 to pagesize.
                    page=page+1;
                    loadMoreChatRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_pic))){
                    page=page+1;
                    loadMorePicRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_video))){
                    page=page+1;
                    loadMoreVideoRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_music))){
                    page=page+1;
                    loadMoreMusicRecordList();
                }else if(type.equals(getResources().getString(R.string.localsearch_file))){
                    page=page+1;
                    loadMoreFileRecordList();
                }else {
                    // Load-more for an unrecognized type leaves page unchanged and only shows the
                    // type text.
                    typeTv.setText(type);
                }
            }
        });
    }

    /**
     * First step of the robot chain. It sends an empty form with the token stored in preferences.
     */
    public void doGetGuaziBalance(){
        Map map=new HashMap();
        postGuaziBalance(map,CommUtils.getPreference("token"));
    }

    private void postGuaziBalance(Map map,String token){
        // POSTs the form with the token in a header to the balance path built by UrlContainer. The
        // outcome arrives in the callback below.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"), token, map, new NetRequest.DataCallBack(){
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 回值status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // On code 0000, resultInfo is parsed as a JSON object and its avabal field is
                // passed on. getString throws when avabal is missing, and doGetRobotList is then
                // never called.
                if(resultBean.getResultCode().equals("0000")){
                    JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                    String balance=jsonObject.getString("avabal");
                    doGetRobotList(balance);
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {

                // On a transport failure only a toast is shown, and the robot list is not
                // requested.
                CommUtils.showToast("网络连接失败");

            }
        });
    }

    /**
     * Second step of the chain. It sends app_title as an empty string and use as "0" along with
     * the token, and carries the balance through to the result handler.
     */
    public void doGetRobotList(String balance){
        Map map=new HashMap();
        map.put("app_title","");
        map.put("use","0");

        postGetRobotList(map,CommUtils.getPreference("token"),balance);
    }

    private void postGetRobotList(Map map, String token,String balance){
        // POSTs to the robot-info path. The response's resultInfo is expected to be a JSON array
        // of robots.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, map, new NetRequest.DataCallBack(){
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 列表返回值===status: "+resultBean.getResultCode()
                        +"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    // The parsed list is assigned directly as the adapter's data, replacing
                    // anything filtered or shown before.
                    List<RobotListBean> datalist= JSON.parseArray(resultBean.getResultInfo(), RobotListBean.class);
                    // TextUtils.isEmpty is true for both null and "", so a null balance is stored
                    // as an empty string and the adapter never receives null.
                    if(TextUtils.isEmpty(balance)){
                        localSearchRobotAdapter.balance="";
                        localSearchRobotAdapter.mDataList=datalist;
                        localSearchRobotAdapter.notifyDataSetChanged();
                    }else{
                        localSearchRobotAdapter.balance=balance;
                        localSearchRobotAdapter.mDataList=datalist;
                        localSearchRobotAdapter.notifyDataSetChanged();
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null){
                    CommLogger.d("loading5!=null");
                }
                if(loadingDialog.isShowing()){
                    CommLogger.d("loading5 is showing");
                }
                // The loading dialog is dismissed after any server reply, whatever its code.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A transport failure also dismisses the dialog when it is showing, after the
                // toast.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * The argument is not passed on, and the adapter's doCreategroup is called with an empty
     * string. Nothing happens when the robot adapter was never created, which is the case for
     * every type other than robot.
     */
    public void chooseChannel(String s) {
        if(localSearchRobotAdapter!=null){
            localSearchRobotAdapter.doCreategroup("");
        }

    }
    /**
     * Flattens picture messages into image URLs in message order. A PIC_FILE message contributes
     * the url field of its JSON content, and a PIC_FILES message contributes every entry of its
     * images list. For example, one PIC_FILE message and one PIC_FILES message with 3 images give
     * 4 URLs. Messages of any other biz type are skipped.
     */
    private List<String> getPicsStrlist(List<QunliaoBean.List> chatmsglist){
        List<String> list=new ArrayList<>();
        for(int i=0;i<chatmsglist.size();i++){
            if(chatmsglist.get(i).getBiz_type().equals("PIC_FILE")){
                try {
                    list.add(new JSONObject(chatmsglist.get(i).getMsg_content()).getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(chatmsglist.get(i).getBiz_type().equals("PIC_FILES")){
                // PIC_FILES content is parsed with fastjson into NewPicTextBean, and all of its
                // image URLs are added in their stored order.
                List<String> list1=JSON.parseObject(chatmsglist.get(i).getMsg_content(),NewPicTextBean.class).getImages();
                list.addAll(list1);
            }
        }
        return list;
    }

    /**
     * Posts a runnable to the main thread through the host activity. When the fragment is
     * detached, getActivity returns null and the runnable is dropped, so adapters are not updated
     * and refresh indicators are not finished.
     */
    private void runOnUi(Runnable runnable){
        Activity activity=getActivity();
        if(activity!=null){
            activity.runOnUiThread(runnable);
        }
    }
}
