/*
 * Shows one category of local search results (groups, channels, chat text, pictures, videos,
 * music, files or robots), chosen by the type string in the arguments bundle and compared against
 * string resources. The chat-record categories read the local chat message DAO on a new thread per
 * query, paged by an offset of (page - 1) * pagesize, and post the rows back to the main thread to
 * replace or extend the matching adapter's list. Groups and channels instead post form requests
 * with the keyword, page and coordinates, and merge server pages under an is_last flag. Each new
 * keyword arrives through getSearchString, which stores it in searchStr and resets page to 1; the
 * refresh and load-more listeners later reuse both. Robots are not paged: the balance is fetched
 * first, then the robot list, and later keywords only filter that list in its adapter.
 */
package com.ixrenia.official.kehuibao.localsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewPicTextBean;
import com.ixrenia.official.kehuibao.Bean.NewSearchPindaoBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
import com.ixrenia.official.kehuibao.Bean.SearchGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.ScrollTestActivity;
import com.ixrenia.official.kehuibao.ScrollTestFragment;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchChannelAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchChatrecordAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchFileAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchGroupAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchMusicAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchPicsAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchRobotAdapter;
import com.ixrenia.official.kehuibao.localsearch.adapter.LocalSearchVideoAdapter;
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
 * One instance serves one category for its whole life. type is read once in onCreateView, and
 * getSearchString and both pull listeners compare it again with the same string resources, so
 * every dispatch lands in the branch for that category.
 */
public class ResultFragment extends Fragment implements LocalSearchActivity.LocalSearchCallbackListener, ScrollTestActivity.LocalSearchCallbackListener,
        ScrollTestFragment.LocalSearchCallbackListener {
    /**
     * Written with the raw type only when type matches none of the known categories, from
     * getSearchString or from either pull listener.
     */
    TextView typeTv;
    /**
     * Shows the keyword as soon as getSearchString runs. For the chat-record categories it is then
     * overwritten with a label plus the DAO row count once the background query returns. Group,
     * channel and robot searches leave the keyword in place.
     */
    TextView resultTv;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Its layout manager and adapter are set once in onCreateView according to type, and its
     * visibility is toggled opposite to nodataRl.
     */
    private RecyclerView resultRecyclerview;
    /**
     * Empty-state view. Only the load-more paths and the group and channel response handlers
     * change its visibility; initial loads and the local refresh methods leave it as it was.
     */
    private RelativeLayout nodataRl;
    /**
     * At most one of these adapters is created in onCreateView, the one matching type, and the
     * rest stay null. That is why each use sits behind the same type comparison.
     */
    private LocalSearchGroupAdapter localSearchGroupAdapter;
    private LocalSearchChannelAdapter localSearchChannelAdapter;
    private LocalSearchRobotAdapter localSearchRobotAdapter;
    private LocalSearchPicsAdapter localSearchPicAdapter;
    private LocalSearchVideoAdapter localSearchVideoAdapter;
    private LocalSearchMusicAdapter localSearchMusicAdapter;
    private LocalSearchFileAdapter localSearchFileAdapter;
    private LocalSearchChatrecordAdapter localSearchChatrecordAdapter;
    /**
     * Category label from the arguments bundle. It must equal one of the localsearch string
     * resources exactly; otherwise no list is set up and typeTv just shows it.
     */
    private String type;
    /**
     * Coordinates from getInstancePosition, sent with group and channel queries. Bundle.getString
     * returns null for both when the fragment came from getInstance.
     */
    private String latitude;
    private String longitude;
    /**
     * Set once the group server has answered with is_last equal to "0", and cleared on each new
     * keyword or group refresh. While it is set, further pages marked the same way are not
     * appended.
     */
    private boolean isGrouplast = false;
    /**
     * Channel counterpart of isGrouplast, with the same set and reset points in the channel
     * branches.
     */
    private boolean isChannellast = false;
    /**
     * 1-based page number shared by every paging path. Local queries turn it into a row offset;
     * worker threads read the field when they run, not when they are started.
     */
    private int page;
    /**
     * Rows per request: 15 by default and 21 for the picture and video grids. The same value goes
     * out as pageSize to the group and channel servers.
     */
    private int pagesize;
    /**
     * One dialog instance obtained for the activity and also handed to every adapter. The group
     * and channel requests show it, and each of their callback paths dismisses it again.
     */
    private LoadingDialog loadingDialog;
    /**
     * DAO from the application-wide chat message database. Every call to it in this class is made
     * on a freshly started thread, never on the main thread.
     */
    private ChatmsgDao chatmsgDao;
    /**
     * Most recent keyword from getSearchString, reused by refresh and load-more. It starts empty,
     * so a pull before any search queries with an empty keyword.
     */
    private String searchStr="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_localsearchresult, container, false);
        loadingDialog = LoadingDialog.getInstance(getActivity());
        typeTv = (TextView) view.findViewById(R.id.tv_localsearchfrag_type);
        resultTv = (TextView) view.findViewById(R.id.tv_localsearcfrag_searchcontent);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_localsearch);
        resultRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_localsearch);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_localsearch_nodata);
        // Requires the fragment to have been built by getInstance or getInstancePosition.
        // Otherwise getArguments() returns null and the next line throws.
        Bundle bundle = this.getArguments();
        type = bundle.getString("type");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        // With auto load-more off, reaching the end of the list does not fetch the next page; only
        // an explicit pull-up does.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // The DAO is fetched before any branch below starts a worker thread that uses it.
        chatmsgDao = UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();
        // These defaults come before the type branches because the picture and video branches
        // raise pagesize afterwards, and the initial queries read it.
        page = 1;
        pagesize = 15;
        // The branches mirror one another: each picks a layout manager and attaches an empty
        // adapter. The four media-style chat categories also run a first local query at once,
        // while group, channel and text chat wait for getSearchString.
        if (type.equals(getResources().getString(R.string.localsearch_group))) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            // The group adapter starts empty; no request is made until a keyword arrives or the
            // user pulls to refresh.
            localSearchGroupAdapter = new LocalSearchGroupAdapter(new ArrayList<>(), getActivity(), loadingDialog);
            resultRecyclerview.setAdapter(localSearchGroupAdapter);
        } else if (type.equals(getResources().getString(R.string.localsearch_channel))) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            // Same setup as groups; channel results arrive only through doGetChannelList.
            localSearchChannelAdapter = new LocalSearchChannelAdapter(new ArrayList<>(), getActivity(), loadingDialog);
            resultRecyclerview.setAdapter(localSearchChannelAdapter);
        } else if (type.equals(getResources().getString(R.string.localsearch_chatrecord))) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            // The text chat adapter starts with an empty list and an empty keyword. Rows appear
            // only after getSearchString or a refresh.
            localSearchChatrecordAdapter = new LocalSearchChatrecordAdapter(new ArrayList<QunliaoBean.List>(), getActivity(),"", loadingDialog);
            resultRecyclerview.setAdapter(localSearchChatrecordAdapter);
        } else if (type.equals(getResources().getString(R.string.localsearch_pic))) {
            // A 21-row page: page 2 reads rows 21 to 41 and page 3 reads rows 42 to 62.
            pagesize = 21;
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            // The picture adapter holds URL strings rather than message rows, which is why results
            // pass through getPicsStrlist.
            localSearchPicAdapter = new LocalSearchPicsAdapter(new ArrayList<String>(), getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchPicAdapter);
            // First picture load with an empty keyword. page is still 1, so the offset is 0 and up
            // to 21 rows of either picture type come back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearchTypes("PIC_FILE","PIC_FILES", "", (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索图片聊天记录："+ JSON.toJSONString(list));
                    // Views and adapters may only be touched on the main thread, so the rows are
                    // posted back before they are shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label counts DAO rows, not pictures; one multi-image row can
                            // become several grid cells.
                            resultTv.setText("搜索聊天记录：条数"+list.size());
                            // The list is replaced, not appended, so the grid starts over from
                            // this first page.
                            localSearchPicAdapter.dataList = getPicsStrlist(list);
                            localSearchPicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_video))) {
            // Videos use the same 21-row grid paging as pictures.
            pagesize = 21;
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            // Unlike pictures, the video adapter takes the message rows directly.
            localSearchVideoAdapter = new LocalSearchVideoAdapter(new ArrayList<QunliaoBean.List>(), getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchVideoAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only VIDEO_FILE rows are read. There is a single message type here, and the
                    // rows reach the adapter unchanged.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("VIDEO_FILE", "", (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索视频聊天记录："+ JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索视频聊天记录：条数"+list.size());
                            // The adapter's list is swapped for the returned rows before the
                            // change is signalled.
                            localSearchVideoAdapter.dataList = list;
                            localSearchVideoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_music))) {
            // Music keeps the 15-row default page, so this branch leaves pagesize alone.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            localSearchMusicAdapter = new LocalSearchMusicAdapter(new ArrayList<QunliaoBean.List>(), getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchMusicAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // MUSIC rows at offset 0, at most 15 of them on this first load.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("MUSIC", "", (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索音乐聊天记录：条数"+list.size());
                            // The fetched rows replace whatever the adapter held.
                            localSearchMusicAdapter.dataList=list;
                            localSearchMusicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_file))) {
            // Resets pagesize to 15, the value already set before the branches.
            pagesize = 15;
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            localSearchFileAdapter = new LocalSearchFileAdapter(new ArrayList<QunliaoBean.List>(), getActivity(),"",loadingDialog);
            resultRecyclerview.setAdapter(localSearchFileAdapter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // FILE rows, first page, empty keyword; the label below reports how many came
                    // back.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("FILE", "", (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索文件聊天记录：" + JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索文件聊天记录：条数" + list.size());
                            localSearchFileAdapter.dataList = list;
                            localSearchFileAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_robot))) {
            // The robot list is fetched whole and filtered in memory, so both pull gestures are
            // switched off; the pull listeners have no robot branch.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
            // Besides the activity and dialog, the adapter also receives this fragment.
            localSearchRobotAdapter = new LocalSearchRobotAdapter(new ArrayList<RobotListBean>(), getActivity(),this, loadingDialog);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            resultRecyclerview.setLayoutManager(layoutManager);
            resultRecyclerview.setAdapter(localSearchRobotAdapter);
            // Starts a two-step chain: the balance request, when it succeeds, issues the robot
            // list request with that balance.
            doGetGuaziBalance();
        }
        // Listeners are attached for every type. Robots cannot trigger them after refresh and
        // load-more were disabled above.
        initEventListener();
        return view;
    }

    /**
     * Null until onCreateView has read the arguments.
     */
    public String getType() {
        return type;
    }

    /**
     * Stores only the type. Latitude and longitude stay absent and read back as null in
     * onCreateView.
     */
    public static ResultFragment getInstance(String type) {
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    /**
     * The coordinates are kept as strings and later sent unchanged as group_longitude and
     * group_latitude.
     */
    public static ResultFragment getInstancePosition(String type, String latitude, String longitude) {
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    /**
     * Shows the text and stores it in searchStr for later refresh and load-more. Every type
     * restarts at page 1; group and channel also empty their list.
     */
    @Override
    public void getSearchString(final String data) {
        resultTv.setText(data);
        searchStr=data;
        page = 1;
        if (type.equals(getResources().getString(R.string.localsearch_group))) {
            isGrouplast = false;
            // removeAll on itself empties the list in place. The adapter keeps the same list
            // object, so postGetGroupList appends to it instead of taking its null branch.
            if (localSearchGroupAdapter.dataList != null) {
                localSearchGroupAdapter.dataList.removeAll(localSearchGroupAdapter.dataList);
                localSearchGroupAdapter.notifyDataSetChanged();
            }
            // Page and size go out as strings; for a new keyword these are "1" and "15".
            doGetGroupList(data, page + "", pagesize + "");
        } else if (type.equals(getResources().getString(R.string.localsearch_channel))) {
            isChannellast = false;
            // Same in-place clearing as the group branch, so old channels vanish before the first
            // page of the new keyword arrives.
            if (localSearchChannelAdapter.dataList != null) {
                localSearchChannelAdapter.dataList.removeAll(localSearchChannelAdapter.dataList);
                localSearchChannelAdapter.notifyDataSetChanged();
            }
            doGetChannelList(data, page + "", pagesize + "");
        } else if (type.equals(getResources().getString(R.string.localsearch_chatrecord))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Plain chat search covers TEXT rows only, at offset 0 because page was just
                    // reset.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("TEXT", data, (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索聊天记录："+ JSON.toJSONString(list));
                    final FragmentActivity activity = getActivity();
                    // If the fragment was detached while the query ran, getActivity() is null and
                    // the rows are dropped.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索聊天记录：条数"+list.size());
                            localSearchChatrecordAdapter.dataList = list;
                            // The keyword is stored on the adapter together with the rows it
                            // produced.
                            localSearchChatrecordAdapter.keywordsStr=data;
                            localSearchChatrecordAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_pic))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both picture message types are searched together, so single-image and
                    // multi-image messages land in one grid.
                    final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearchTypes("PIC_FILE", "PIC_FILES", data, (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索图片聊天记录："+ JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索聊天记录：条数"+list.size());
                            localSearchPicAdapter.dataList = getPicsStrlist(list);
                            localSearchPicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_video))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The new keyword is passed to the DAO with the first video page of 21 rows.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("VIDEO_FILE", data, (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索视频聊天记录："+ JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索视频聊天记录：条数"+list.size());
                            localSearchVideoAdapter.dataList = list;
                            localSearchVideoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_music))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // First 15 MUSIC rows matching the new keyword.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("MUSIC", data,(page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索音乐聊天记录：条数"+list.size());
                            localSearchMusicAdapter.dataList=list;
                            localSearchMusicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_file))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // First 15 FILE rows matching the new keyword; earlier pages are discarded
                    // when the list is replaced below.
                    final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("FILE", data, (page - 1) * pagesize, pagesize);
                    CommLogger.d("搜索文件聊天记录：" + JSON.toJSONString(list));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultTv.setText("搜索文件聊天记录：条数" + list.size());
                            localSearchFileAdapter.dataList = list;
                            localSearchFileAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else if (type.equals(getResources().getString(R.string.localsearch_robot))) {
            // Spaces are removed before filtering, so "ab c" filters as "abc". No request is made;
            // the adapter filters the list it already holds.
            String keywordsstr = data.toString().replaceAll(" ", "");
            if (localSearchRobotAdapter != null) {
                CommLogger.d("搜索机器人 关键词：："+keywordsstr);
                localSearchRobotAdapter.getFilter().filter(keywordsstr);
            }
        } else {
            // Unknown type: nothing is searched, and the type text is shown instead.
            typeTv.setText(type);
        }
    }

    //刷新文件聊天记录列表
    private void refreshFileRecordList() {
        // page goes back to 1 before the thread starts, so the worker reads offset 0, and the
        // fetched rows replace the list.
        page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // searchStr is read inside the worker, so the query uses whatever keyword is
                // stored when the thread actually runs.
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("FILE", searchStr, (page - 1) * pagesize, pagesize);
                CommLogger.d("搜索文件聊天记录："+ JSON.toJSONString(list));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索文件聊天记录：条数"+list.size());
                        localSearchFileAdapter.dataList = list;
                        localSearchFileAdapter.keywordsStr=searchStr;
                        localSearchFileAdapter.notifyDataSetChanged();
                        // Both finish calls are made so that whichever indicator, refresh or
                        // load-more, is running stops.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        }).start();
    }

    //加载更多文件聊天记录列表
    private void loadMoreFileRecordList() {
        // The load-more listener has already advanced page, so for the 15-row file list page 2
        // reads rows 15 to 29 and page 3 reads rows 30 to 44.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearch("FILE", searchStr,(page-1)*pagesize, pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Later pages are appended. An empty page leaves the list and visibility
                        // untouched and only stops the spinner.
                        if (page > 1) {
                            if (list.size() > 0) {
                                localSearchFileAdapter.dataList.addAll(list);
                                localSearchFileAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // The first-page branch replaces the list and, when nothing matched,
                            // swaps the list for the empty-state view.
                            if (list.size() > 0) {
                                localSearchFileAdapter.dataList = list;
                                localSearchFileAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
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

    //刷新音乐聊天记录列表
    private void refreshMusicRecordList() {
        // Music refresh follows the file refresh step for step: reset page, query on a new thread,
        // replace the list on the main thread.
        page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("MUSIC", searchStr, (page - 1) * pagesize, pagesize);
                CommLogger.d("搜索音乐聊天记录："+JSON.toJSONString(list));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索音乐聊天记录：条数"+list.size());
                        localSearchMusicAdapter.dataList=list;
                        // The adapter's keyword is updated together with its rows, so both reflect
                        // the same search.
                        localSearchMusicAdapter.keywordsStr=searchStr;
                        localSearchMusicAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        }).start();
    }

    //加载更多音乐聊天记录列表
    private void loadMoreMusicRecordList() {
        // Reads the MUSIC page named by the current page value; at 15 rows, page 4 starts at
        // offset 45.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("MUSIC", searchStr, (page - 1) * pagesize, pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending keeps the earlier rows. When no new rows come back, the list
                        // and its visibility stay as they are.
                        if (page > 1) {
                            if (list.size() > 0) {
                                localSearchMusicAdapter.dataList.addAll(list);
                                localSearchMusicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // A non-empty first page replaces the list and makes sure the list,
                            // not the empty-state view, is visible.
                            if (list.size() > 0) {
                                localSearchMusicAdapter.dataList = list;
                                localSearchMusicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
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

    //刷新视频聊天记录列表
    private void refreshVideoRecordList() {
        // Video refresh uses VIDEO_FILE rows and the 21-row page, so the refreshed list holds rows
        // 0 to 20.
        page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearch("VIDEO_FILE", searchStr, (page - 1) * pagesize, pagesize);
                CommLogger.d("搜索聊天记录："+ JSON.toJSONString(list));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数" + list.size());
                        localSearchVideoAdapter.dataList = list;
                        // The stored keyword goes to the adapter with the refreshed rows.
                        localSearchVideoAdapter.keywordsStr=searchStr;
                        localSearchVideoAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        }).start();
    }

    //加载更多视频聊天记录列表
    private void loadMoreVideoRecordList() {
        // For the 21-row video grid, page 2 starts at offset 21 and page 3 at offset 42.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("VIDEO_FILE", searchStr,(page-1)*pagesize, pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Later video pages are appended only when the query returned rows.
                        if (page > 1) {
                            if (list.size() > 0) {
                                localSearchVideoAdapter.dataList.addAll(list);
                                localSearchVideoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // On page 1 the list is replaced, or the empty-state view is shown
                            // when nothing matched.
                            if (list.size() > 0) {
                                localSearchVideoAdapter.dataList = list;
                                localSearchVideoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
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

    //刷新图片聊天记录列表
    private void refreshPicRecordList() {
        // Rows of both picture types restart at page 1 and are flattened to URLs before they
        // replace the grid.
        page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearchTypes("PIC_FILE","PIC_FILES", searchStr, (page - 1) * pagesize, pagesize);
                CommLogger.d("搜索聊天记录："+ JSON.toJSONString(list));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数" + list.size());
                        // The grid receives the flattened URLs, while the label above still counts
                        // rows.
                        localSearchPicAdapter.dataList = getPicsStrlist(list);
                        localSearchPicAdapter.keywordsStr=searchStr;
                        localSearchPicAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        }).start();
    }

    //加载更多图片聊天记录列表
    private void loadMorePicRecordList() {
        // Paging counts DAO rows, not images: page 2 skips 21 rows even if those rows produced
        // more than 21 URLs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearchTypes("PIC_FILE","PIC_FILES", searchStr, (page - 1) * pagesize, pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page > 1) {
                            if (list.size() > 0) {
                                // Each appended page is flattened first, so the grid grows by its
                                // URL count, which can exceed the 21 rows read.
                                localSearchPicAdapter.dataList.addAll(getPicsStrlist(list));
                                localSearchPicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            if (list.size() > 0) {
                                // A first page replaces the grid with its URLs.
                                localSearchPicAdapter.dataList = getPicsStrlist(list);
                                localSearchPicAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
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

    //刷新聊天记录列表
    private void refreshChatRecordList() {
        // TEXT rows from offset 0 replace the list, and the adapter's keyword is refreshed along
        // with them.
        page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list = chatmsgDao.getlistWithSearch("TEXT", searchStr, (page - 1) * pagesize, pagesize);
                CommLogger.d("搜索聊天记录："+ JSON.toJSONString(list));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultTv.setText("搜索聊天记录：条数" + list.size());
                        localSearchChatrecordAdapter.dataList = list;
                        localSearchChatrecordAdapter.keywordsStr=searchStr;
                        localSearchChatrecordAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        }).start();
    }

    //加载更多聊天记录列表
    private void loadMoreChatRecordList() {
        // Uses the 15-row default, so page 2 reads offsets 15 to 29.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QunliaoBean.List> list=chatmsgDao.getlistWithSearch("TEXT", searchStr,(page-1)*pagesize, pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Later pages are appended to the rows already shown; an empty page only
                        // stops the spinner.
                        if (page > 1) {
                            if (list.size() > 0) {
                                localSearchChatrecordAdapter.dataList.addAll(list);
                                localSearchChatrecordAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // The first-page path either shows the rows or switches to the
                            // empty-state view.
                            if (list.size() > 0) {
                                localSearchChatrecordAdapter.dataList = list;
                                localSearchChatrecordAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                resultRecyclerview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            } else {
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
     * Wires both pull gestures to the per-type paging. Refresh restarts each known category at
     * page 1; load-more increments page first and then asks for that page.
     */
    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as getSearchString, but with the stored searchStr instead of a new
                // keyword.
                if (type.equals(getResources().getString(R.string.localsearch_group))) {
                    isGrouplast = false;
                    page = 1;
                    if (localSearchGroupAdapter.dataList != null) {
                        localSearchGroupAdapter.dataList.removeAll(localSearchGroupAdapter.dataList);
                        localSearchGroupAdapter.notifyDataSetChanged();
                    }
                    doGetGroupList(searchStr, page + "", pagesize + "");
                } else if (type.equals(getResources().getString(R.string.localsearch_channel))) {
                    // The channel refresh clears isChannellast and the list in place before asking
                    // for page 1 again.
                    isChannellast = false;
                    page = 1;
                    if (localSearchChannelAdapter.dataList != null) {
                        localSearchChannelAdapter.dataList.removeAll(localSearchChannelAdapter.dataList);
                        localSearchChannelAdapter.notifyDataSetChanged();
                    }
                    doGetChannelList(searchStr, page + "", pagesize + "");
                }else if (type.equals(getResources().getString(R.string.localsearch_chatrecord))) {
                    // The local refresh methods reset page themselves, so no reset is needed here.
                    refreshChatRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_pic))) {
                    refreshPicRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_video))) {
                    refreshVideoRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_music))) {
                    refreshMusicRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_file))) {
                    refreshFileRecordList();
                } else {
                    typeTv.setText(type);
                }
            }
        });
        // page++ comes before each request so that the call fetches the next unseen page. Group
        // and channel step it back if their request fails.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (type.equals(getResources().getString(R.string.localsearch_group))) {
                    // For groups the new page number goes straight to the server, for example "2"
                    // with size "15" on the first pull-up.
                    page++;
                    doGetGroupList(searchStr, page + "", pagesize + "");
                } else if (type.equals(getResources().getString(R.string.localsearch_channel))) {
                    page++;
                    doGetChannelList(searchStr, page + "", pagesize + "");
                }else if (type.equals(getResources().getString(R.string.localsearch_chatrecord))) {
                    page++;
                    // The chat and media load-more methods read the incremented page inside their
                    // worker threads.
                    loadMoreChatRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_pic))) {
                    page++;
                    loadMorePicRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_video))) {
                    page++;
                    loadMoreVideoRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_music))) {
                    page++;
                    loadMoreMusicRecordList();
                }else if (type.equals(getResources().getString(R.string.localsearch_file))) {
                    page++;
                    loadMoreFileRecordList();
                } else {
                    typeTv.setText(type);
                }
            }
        });
    }

    /**
     * 获取群组列表
     *
     * @param query_text
     * @param pageNo
     * @param pageSize
     */
    public void doGetGroupList(String query_text, String pageNo, String pageSize) {
        // Keyword, page, size and the fragment's coordinates go out as form fields.
        Map<String, String> map = new HashMap<>();
        map.put("query_text", query_text);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("group_longitude",longitude);
        map.put("group_latitude", latitude);
        // The token saved under the "token" preference is sent with the request.
        postGetGroupList(map, CommUtils.getPreference("token"));
    }

    private void postGetGroupList(Map<String, String> map, String token) {
        // The dialog shown here is dismissed at the end of both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroups"), token, map,
                new NetRequest.DataCallBack() {


                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The envelope is parsed first; its resultInfo holds the page as a nested
                        // JSON string, which is parsed again below.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.longlog("longlog", "请求搜索群列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        // "0000" is the success code; any other code is handled as an error below.
                        if (resultBean.getResultCode().equals("0000")) {
                            SearchGroupBean searchGroupBean = JSON.parseObject(resultBean.getResultInfo(), SearchGroupBean.class);
                            if (searchGroupBean.getList().size() > 0) {
                                // With no list yet, the page becomes the list; otherwise pages are
                                // merged under the is_last rule.
                                if (localSearchGroupAdapter.dataList == null) {
                                    localSearchGroupAdapter.dataList = searchGroupBean.getList();
                                    if (searchGroupBean.getIs_last().equals("0")) {
                                        isGrouplast = true;
                                    }
                                } else {
                                    // Worked case: with isGrouplast false, a page 3 answer
                                    // carrying is_last "0" is appended and sets the flag. If page
                                    // 4 also says "0", its rows are dropped and a no-more-data
                                    // toast is shown.
                                    if (searchGroupBean.getIs_last().equals("0")) {
                                        if (isGrouplast) {
                                            CommUtils.showToast("没有更多数据");
                                        } else {
                                            localSearchGroupAdapter.dataList.addAll(searchGroupBean.getList());
                                        }
                                        isGrouplast = true;
                                    } else {
                                        // Any is_last other than "0" means the rows are simply
                                        // appended.
                                        localSearchGroupAdapter.dataList.addAll(searchGroupBean.getList());
                                    }
                                }
                                // The list is redrawn and both indicators stopped once the merge
                                // is done.
                                localSearchGroupAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (searchGroupBean.getList().size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                nodataRl.setVisibility(View.GONE);
                                resultRecyclerview.setVisibility(View.VISIBLE);
                            } else if (page > 1) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            } else {
                                // An empty first page shows the empty-state view.
                                nodataRl.setVisibility(View.VISIBLE);
                                resultRecyclerview.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // On an error code the page counter steps back so the next pull
                            // retries the same page. A failed page 3 leaves page at 2, and
                            // load-more then asks for 3 again.
                            if (page > 1) {
                                page--;
                            }
                            nodataRl.setVisibility(View.VISIBLE);
                            resultRecyclerview.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // Network failure also steps the page back, but leaves the list and the
                        // empty-state view as they were.
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取频道列表
     *
     * @param query_text
     * @param pageNo
     * @param pageSize
     */
    public void doGetChannelList(String query_text, String pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("query_text", query_text);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("group_longitude",longitude);
        map.put("group_latitude", latitude);
        postGetChannelList(map, CommUtils.getPreference("token"));
    }

    private void postGetChannelList(Map<String, String> map, String token) {
        loadingDialog.show();
        // Mirrors postGetGroupList against the channel endpoint, with NewSearchPindaoBean and
        // isChannellast in place of the group types.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannel"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.longlog("longlog", "请求搜索群列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            NewSearchPindaoBean newSearchPindaoBean = JSON.parseObject(resultBean.getResultInfo(), NewSearchPindaoBean.class);
                            if (newSearchPindaoBean.getList().size() > 0) {
                                // A channel adapter without a list takes the first page as its
                                // list.
                                if (localSearchChannelAdapter.dataList == null) {
                                    localSearchChannelAdapter.dataList = newSearchPindaoBean.getList();
                                    if (newSearchPindaoBean.getIs_last().equals("0")) {
                                        isChannellast = true;
                                    }
                                } else {
                                    // Same is_last rule as groups: once isChannellast is set, a
                                    // further page marked "0" is not appended.
                                    if (newSearchPindaoBean.getIs_last().equals("0")) {
                                        if (isChannellast) {
                                            CommUtils.showToast("没有更多数据");
                                        } else {
                                            localSearchChannelAdapter.dataList.addAll(newSearchPindaoBean.getList());
                                        }
                                        isChannellast = true;
                                    } else {
                                        localSearchChannelAdapter.dataList.addAll(newSearchPindaoBean.getList());
                                    }
                                }
                                localSearchChannelAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (newSearchPindaoBean.getList().size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                nodataRl.setVisibility(View.GONE);
                                resultRecyclerview.setVisibility(View.VISIBLE);
                            } else if (page > 1) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            } else {
                                nodataRl.setVisibility(View.VISIBLE);
                                resultRecyclerview.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // Unlike the group handler, this one shows the server's message on an
                            // error code.
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (page > 1) {
                                page--;
                            }
                            nodataRl.setVisibility(View.VISIBLE);
                            resultRecyclerview.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // A failed channel page is stepped back so it can be requested again.
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取呱子币余额
     */
    public void doGetGuaziBalance() {
        // The balance request carries no form fields, only the token.
        Map<String, String> map = new HashMap<>();
        postGuaziBalance(map, CommUtils.getPreference("token"));
    }

    private void postGuaziBalance(Map<String, String> map, String token) {
        // First step of the robot chain; the robot list is requested only from the success branch.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求新的余额 回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // resultInfo is a JSON object string here, and JSONObject.getString
                            // throws JSONException if avabal is absent.
                            JSONObject object = new JSONObject(resultBean.getResultInfo());
                            String avabal = object.getString("avabal");//可用余额
                            doGetRobotList(avabal);
                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                    }
                });
    }
    /**
     * 获取机器人列表
     *
     * @param balance
     */
    public void doGetRobotList(String balance) {
        // Fixed filters: an empty app_title and use set to "0". The keyword is not sent, because
        // robots are filtered on the client.
        Map<String, String> map = new HashMap<>();
        map.put("app_title", "");
        map.put("use", "0");
        postGetRobotList(map, CommUtils.getPreference("token"), balance);
    }

    private void postGetRobotList(Map<String, String> map, String token, final String balance) {
        // Second step of the chain; balance is captured so the success callback can hand it to the
        // adapter.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求机器人列表 列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // resultInfo is a JSON array string here, parsed straight into the
                            // list the adapter shows.
                            List<RobotListBean> beanList = JSON.parseArray(resultBean.getResultInfo(), RobotListBean.class);
                            // A null or empty balance reaches the adapter as ""; any other value
                            // is passed through unchanged.
                            if (TextUtils.isEmpty(balance)) {
                                localSearchRobotAdapter.balance = "";
                                localSearchRobotAdapter.mDataList = beanList;
                                localSearchRobotAdapter.notifyDataSetChanged();
                            } else {
                                localSearchRobotAdapter.balance = balance;
                                localSearchRobotAdapter.mDataList = beanList;
                                localSearchRobotAdapter.notifyDataSetChanged();
                            }
                        } else if ((resultBean.getResultCode().equals("1414")) || (resultBean.getResultCode().equals("1313"))) {
                            LogoutUtils.Logout(getContext());
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog != null) {
                            CommLogger.d("loading5!=null");
                        }
                        if (loadingDialog.isShowing()) {
                            CommLogger.d("loading5 is showing");
                        }
                        // This chain never shows the dialog itself, so it is dismissed only when
                        // the shared instance is currently showing.
                        if (loadingDialog != null && (loadingDialog.isShowing())) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A failed robot request leaves the adapter with its empty list.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && (loadingDialog.isShowing())) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 跳转聊天选择频道
     * @param stringExtra
     */
    public void chooseChannel(String stringExtra) {
        // The argument is not used. Only the robot category creates this adapter, so for any other
        // category the call does nothing.
        if(localSearchRobotAdapter!=null){
            localSearchRobotAdapter.doCreategroup("");
        }
    }

    /**
     * 解析图片String集合
     * @param list
     * @return
     */
    private List<String> getPicsStrlist(List<QunliaoBean.List> list) {
        // Flattens picture rows into URL strings in row order and skips rows of any other type.
        // For example, 19 PIC_FILE rows plus 2 PIC_FILES rows of 3 images each yield 25 URLs from
        // 21 rows.
        List<String> list1=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBiz_type().equals("PIC_FILE")) {
                try {
                    // A single-picture row stores JSON with a url field. If the content does not
                    // parse or has no url, the stack trace is printed and the row adds nothing.
                    JSONObject object =new JSONObject(list.get(i).getMsg_content());
                    String url=object.getString("url");
                    list1.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (list.get(i).getBiz_type().equals("PIC_FILES")) {
                // A multi-picture row is parsed with fastjson and contributes every entry of its
                // image list.
                NewPicTextBean picTextBean=JSON.parseObject(list.get(i).getMsg_content(),NewPicTextBean.class);
                list1.addAll(picTextBean.getImages());
            }
        }
        // The returned list is new on each call, so callers may assign it or append it to an
        // adapter freely.
        return list1;
    }
}
