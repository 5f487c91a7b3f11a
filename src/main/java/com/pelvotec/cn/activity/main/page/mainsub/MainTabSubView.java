/*
 * Builds a home-feed page for the view_main_tab_1 layout. It shows a banner carousel from the
 * "home" banner list, a one-row strip and a two-column grid of rooms for a tab type, a strip of up
 * to four overlapping room heads, and the first user's name and avatar. The constructor wires the
 * click handlers of iv_cpq, suijiliaot, sjjf and iv_qiehuan and starts the banner, user, tab and
 * room requests. getData reloads the rooms of the tab picked by tabType, and pull-to-refresh
 * reuses it. roomAdapter is filled by both the constructor's first-tab request and every getData
 * call, so the response that arrives last decides what the hot row shows.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.user.UserItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as both a titled and a lazily loaded MViewPager page; onLazyLoad only reloads the banners,
 * while everything else is started from the constructor.
 */
public class MainTabSubView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_botton)
    RecyclerView rl_botton;
    @BindView(R.id.m_top_banner_view)
    MListView m_top_banner_view;
    @BindView(R.id.sjjf)
    RelativeLayout sjjf;
    @BindView(R.id.suijiliaot)
    RelativeLayout suijiliaot;
    @BindView(R.id.rl_hot)
    RecyclerView rl_hot;
    @BindView(R.id.bottom_head_rl)
    RelativeLayout bottomHeadRl;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_username)
    TextView tv_username;
    private List<View> views = new ArrayList<>();
    /**
     * Selects which tab entry getData uses: 1 means the first entry and 2 the second, clamped to
     * the list size inside getData.
     */
    private int tabType = 1;
    /**
     * Created during field initialization, which Java runs after super(context) returns and before
     * the constructor body, so the helper receives m_top_banner_view as it stands at that point
     * and adds the banner adapter to it immediately.
     */
    private BannerHelper bannerHelper = new BannerHelper(m_top_banner_view);
    /**
     * Backs the horizontal rl_hot row; assigned in the constructor before any room response can
     * arrive, then refilled by both the first-tab request and getData.
     */
    private CommonAdapter<RoomItem> roomAdapter;
    @BindView(R.id.iv_cpq)
    ImageView iv_cpq;


    /**
     * Owns the banner item added to m_top_banner_view and refills it from the API on reload; its
     * onRefresh does the same as reload.
     */
    class BannerHelper implements OnRefreshListener {
        private BannerViewPager<BannerItem> banner;

        public BannerHelper(MListView m_top_banner_view) {
            ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            addBannerView(adapters, m_top_banner_view);
            m_top_banner_view.addAdapterListWithoutDecoration(adapters);
        }

        /**
         * Inflates view_banner without attaching it, keeps its banner child, and wraps the item
         * view in a single-view adapter appended to the given list.
         */
        private void addBannerView(ArrayList<DelegateAdapter.Adapter> adapters, MListView m_top_banner_view) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, m_top_banner_view, false);
            banner = itemView.findViewById(R.id.banner);
            // A third of the screen width scaled by 0.68: for a 1080 px wide screen, 1080 / 3 =
            // 360, times 0.68 gives 244.8, cast down to 244 px.
            int height = (int) ((CommonUtils.getScreenWidthDefault() / 3) * 0.68f);
            // Height and margins are applied later through post, on the item view's message queue,
            // rather than during inflation.
            itemView.post(() -> applyBannerHeight(height));
            adapters.add(CommonAdapter.createView(getContext(), itemView, null));
        }

        private void applyBannerHeight(int height) {
            // The cast requires the banner's layout params to be MarginLayoutParams; any other
            // type throws ClassCastException.
            ViewGroup.MarginLayoutParams bannerLp = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            bannerLp.height = height;
            int horizontalMargin = CommonUtils.dpToPxInt(15);
            bannerLp.setMarginStart(horizontalMargin);
            bannerLp.setMarginEnd(horizontalMargin);
            // Setting the params again is what makes the new height and the 15 dp side margins
            // take effect.
            banner.setLayoutParams(bannerLp);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refresh) {
            reload();
        }

        public void reload() {
            loadBanners();
        }

        /**
         * Each non-empty response installs a new page adapter and calls create with the new list,
         * so every reload rebuilds the carousel from scratch.
         */
        private void loadBanners() {
            ApiHolder.getSharedApi().getBanners("home")
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<List<BannerItem>>() {
                        @Override
                        public void onNext(@NonNull List<BannerItem> data) {
                            // An empty list hides the banner with GONE so it takes no space; a
                            // later non-empty response shows it again.
                            if (data.isEmpty()) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                banner.setAdapter(new BaseBannerAdapter<BannerItem>() {
                                    @Override
                                    protected void bindData(BaseViewHolder<BannerItem> holder, BannerItem item, int position, int pageSize) {
                                        ImageView imageView = holder.itemView.findViewById(R.id.iv_item_image);
                                        CommonUtils.loadImage(getContext(), item.getUrl(), imageView);
                                        // Tapping a page hands the whole BannerItem to
                                        // RouterManager.openBannerModel.
                                        holder.itemView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                RouterManager.openBannerModel(getContext(), item);
                                            }
                                        });
                                    }

                                    @Override
                                    public int getLayoutId(int viewType) {
                                        return R.layout.view_item_image_3;
                                    }
                                });
                                // The same 5 dp value is passed as both setIndicatorSliderRadius arguments and as the
                                // first setIndicatorSliderWidth argument.
                                int normalIndicatorWidth = CommonUtils.dpToPxInt(5);
                                // The checked indicator is wider than the others, 9 dp against 5
                                // dp, both converted to pixels here.
                                int checkedIndicatorWidth = CommonUtils.dpToPxInt(9);
                                // The chain ends with create(data), the only call here that receives
                                // the list. All configuration calls come before it.
                                banner.setPageMargin(CommonUtils.dpToPxInt(20))
                                        .setInterval(2000)
                                        .setRoundCorner(CommonUtils.dpToPxInt(15))
                                        .setIndicatorStyle(4)
                                        .setIndicatorSlideMode(4)
                                        .setIndicatorSliderGap(CommonUtils.dpToPxInt(6))
                                        .setIndicatorSliderRadius(normalIndicatorWidth, normalIndicatorWidth)
                                        .setIndicatorSliderColor(getColorValue(R.color.white_translucent_90), getColorValue(R.color.color_f6))
                                        .setIndicatorSliderWidth(normalIndicatorWidth, checkedIndicatorWidth)
                                        .create(data);
                            }
                        }
                    });
        }
    }


    /**
     * Posts sendRoomMessage with a time-based value and Gid parsed as an integer; on success it
     * shows a toast and opens a one-to-one chat with the same Gid through ImHelper.
     */
    @SuppressLint("CheckResult")
    private void sendMessage(String Gid) {
        // The (int) cast keeps only the low 32 bits of the millisecond clock, so this value can be
        // negative; Integer.valueOf throws NumberFormatException when Gid is not a decimal
        // integer, before any request is made.
        ApiHolder.getSharedApi().sendRoomMessage((int) System.currentTimeMillis(), Integer.valueOf(Gid))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLongToast("发送成功");
                        ImHelper.getInstance().openP2pChat(getContext(), Gid);
                    }
                });
    }


    /**
     * The bound view fields must already be set when this body runs, since it dereferences them
     * directly; every request started here is asynchronous and writes back into those views and
     * roomAdapter later.
     */
    public MainTabSubView(@NonNull Context context) {
        super(context);
        bannerHelper.reload();
        // Load-more is turned off, and a pull only reloads rooms through getData; the indicator is
        // finished at once rather than when the request completes.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                getData();
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }
        });
        iv_cpq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iv_cpq opens the ranking page.
                RouterManager.openRankingPage(getContext());
            }
        });
        suijiliaot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a random room from the first tab's type. This needs at least one tab,
                // and only entry 0 is used.
                ApiHolder.getSharedApi().getTabList()
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<List<JSONObject>>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onNext(@NonNull List<JSONObject> json) {
                                List<RoomItem> roomItems = new ArrayList<>();
                                // An empty tab list ends in the same toast as a tab with no rooms.
                                if (json.size() > 0) {
                                    JSONObject jsonObject = json.get(0);
                                    String typeName = jsonObject.getString("typeName");
                                    int id = jsonObject.getIntValue("id");
                                    ApiHolder.getSharedApi().getRoomsByType(id)
                                            .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                                            .subscribe(response -> {
                                                if (response.getList().size() > 0) {
                                                    int max = response.getList().size();
                                                    int min = 0;
                                                    Random random = new Random();
                                                    // nextInt(max) already yields 0 to max - 1, and the
                                                    // modulo by max + 1 and the added 0 leave it
                                                    // unchanged: with 5 rooms, a draw of 4 gives 4 % 6 +
                                                    // 0 = 4.
                                                    int randomIndex = random.nextInt(max) % (max - min + 1) + min;
                                                    // Only the id of the chosen room is passed on to
                                                    // RoomActivity.openRoom.
                                                    RoomActivity.openRoom(response.getList().get(randomIndex).getId());
                                                } else {
                                                    showLongToast("暂无房间");
                                                }
                                            });
                                } else {
                                    showLongToast("暂无房间");
                                }
                            }
                        });
            }
        });
        sjjf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation here needs no context; the label, number and flag item are literals
                // given to RouterBaseManager.
                RouterBaseManager.navigateWithObjectNoContext("玩伴", 2354, DataItem.ofFlagText(1, true, ""));
            }
        });
        // Fills the name and avatar from the first user in the list; an empty list leaves both
        // views as inflated.
        ApiHolder.getSharedApi().getUserList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<UserItem>>() {
                    @Override
                    public void onNext(@NonNull List<UserItem> users) {
                        if (users.size() > 0) {
                            tv_username.setText(users.get(0).getNickname());
                            CommonUtils.loadImage(getContext(), users.get(0).getAvatar(), iv_head);
                        }
                    }
                });
        // Hot-row items use item_part_room2 but the same RoomPartAdapter.bindItem as the grid,
        // with its third argument true.
        roomAdapter = CommonAdapter.createList(getContext(), R.layout.item_part_room2, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item, true);
            }
        });
        // One span with horizontal orientation lays the hot rooms out as a single scrolling row.
        rl_hot.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
        rl_hot.setAdapter(roomAdapter);
        // Uses the first tab regardless of tabType, and builds the head strip from those rooms as
        // well; getData may fill roomAdapter again from another tab.
        ApiHolder.getSharedApi().getTabList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<JSONObject>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(@NonNull List<JSONObject> json) {
                        // An empty tab list builds nothing.
                        if (json.isEmpty()) {
                            return;
                        }
                        int id = json.get(0).getIntValue("id");
                        ApiHolder.getSharedApi().getRoomsByType(id)
                                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                                .subscribe(response -> {
                                    // The hot row is updated first, then the head strip is rebuilt
                                    // in a post on bottomHeadRl.
                                    roomAdapter.updateItems(response.getList());
                                    roomAdapter.refreshItems();
                                    // Posting defers the strip work until bottomHeadRl's message
                                    // queue runs it, so getChildCount reflects the children
                                    // present at that moment.
                                    bottomHeadRl.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // maxSize becomes the smaller of 4 and the room
                                                // count: 7 rooms give 4, 3 rooms give 3.
                                                int maxSize = 4;
                                                if (response.getList().size() > maxSize) {
                                                    maxSize = 4;
                                                } else {
                                                    maxSize = response.getList().size();
                                                }
                                                // No rooms hides the whole strip; the existing
                                                // children are kept for later reuse.
                                                if (response.getList() == null || response.getList().isEmpty()) {
                                                    bottomHeadRl.setVisibility(View.GONE);
                                                } else {
                                                    bottomHeadRl.setVisibility(View.VISIBLE);
                                                    // Reuse path: when the strip already has at least
                                                    // maxSize children, the last maxSize children are
                                                    // refilled from the back, child count - 1 - i
                                                    // getting room i, matching the reverse order in
                                                    // which the build path adds them.
                                                    if (bottomHeadRl.getChildCount() > 0 && bottomHeadRl.getChildCount() >= maxSize) {
                                                        for (int i = 0; i < maxSize; i++) {
                                                            // Only LinearLayout children are refilled; a child
                                                            // of another type is skipped and its room is not
                                                            // shown.
                                                            if (bottomHeadRl.getChildAt(bottomHeadRl.getChildCount() - 1 - i) instanceof LinearLayout) {
                                                                if (bottomHeadRl.getChildAt(bottomHeadRl.getChildCount() - 1 - i) != null) {
                                                                    bottomHeadRl.getChildAt(bottomHeadRl.getChildCount() - 1 - i).setVisibility(View.VISIBLE);
                                                                    CircleImageView iv = bottomHeadRl.getChildAt(bottomHeadRl.getChildCount() - 1 - i).findViewById(R.id.item_circle_img);
                                                                    String homeHead = response.getList().get(i).getHomeHead();
                                                                    CommonUtils.loadImage(getContext(), homeHead, iv);
                                                                }
                                                            }
                                                            if (i > 4) {
                                                                return;
                                                            }
                                                        }
                                                        // Children before the reused ones are hidden: with 4
                                                        // children and 3 rooms, children 3, 2 and 1 show
                                                        // rooms 0, 1 and 2, and child 0 is set GONE.
                                                        if (bottomHeadRl.getChildCount() > maxSize) {
                                                            for (int i = 0; i < bottomHeadRl.getChildCount() - maxSize; i++) {
                                                                if (bottomHeadRl.getChildAt(i) != null) {
                                                                    bottomHeadRl.getChildAt(i).setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Build path: the strip is cleared and rebuilt with
                                                        // exactly maxSize head views.
                                                        bottomHeadRl.removeAllViews();
                                                        // Adds views from the last room down to room 0, so
                                                        // room 0 sits at margin 0 and is the final child;
                                                        // with 3 rooms the margins added are 40, 20 and 0
                                                        // dp.
                                                        for (int i = maxSize - 1; i >= 0; i--) {
                                                            // Inflated with no parent, so the layout params are
                                                            // supplied explicitly below.
                                                            @SuppressLint("InflateParams") LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_part_bottom_img, null);
                                                            CircleImageView view = linearLayout.findViewById(R.id.item_circle_img);
                                                            // Each head is 24 dp square and shifted by 20 dp per
                                                            // index, so neighbouring heads overlap by 4 dp.
                                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(24), CommonUtils.dpToPxInt(24));
                                                            layoutParams.leftMargin = CommonUtils.dpToPxInt(20) * i;
                                                            linearLayout.setLayoutParams(layoutParams);
                                                            String homeHead = response.getList().get(i).getHomeHead();
                                                            CommonUtils.loadImage(context, homeHead, view, 0);
                                                            bottomHeadRl.addView(linearLayout);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                LogUtils.info("BaseView", "partItemProcess: " + e);
                                            }
                                        }
                                    });
                                });
                    }
                });
        // Initial room load with tabType 1, which picks the same first tab as the request above.
        getData();
        // iv_qiehuan is looked up directly instead of being bound; each tap flips tabType between
        // 1 and 2 and reloads, and any value other than 1 is treated like 2 and becomes 1.
        findViewById(R.id.iv_qiehuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabType == 1) {
                    tabType = 2;
                    getData();
                } else {
                    tabType = 1;
                    getData();
                }
            }
        });
    }

    /**
     * Loads the rooms of the tab chosen by tabType into both the hot row and the two-column grid. Each call creates
     * a new grid adapter and layout manager, which replace the previous ones.
     */
    private void getData() {
        ApiHolder.getSharedApi().getTabList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<JSONObject>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(@NonNull List<JSONObject> json) {
                        if (json.isEmpty()) {
                            return;
                        }
                        // The index is the smaller of tabType and the list size, minus one:
                        // tabType 2 with three tabs picks index 1, and with one tab it falls back
                        // to index 0.
                        int id = json.get(Math.min(tabType, json.size()) - 1).getIntValue("id");
                        ApiHolder.getSharedApi().getRoomsByType(id)
                                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                                .subscribe(response -> {
                                    // The hot row is refilled from the same response, so switching
                                    // tabs changes both lists.
                                    roomAdapter.updateItems(response.getList());
                                    roomAdapter.refreshItems();
                                    BaseAdapter adapter;
                                    // The grid uses item_part_room, unlike item_part_room2 in the
                                    // hot row.
                                    adapter = CommonAdapter.createList(getContext(), R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {
                                        @Override
                                        public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                                            RoomPartAdapter.bindItem(holder, item, true);
                                        }
                                    });
                                    rl_botton.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
                                    rl_botton.setAdapter(adapter);
                                    // Items are handed to the new adapter only after it is
                                    // attached to rl_botton.
                                    adapter.updateItems(response.getList());
                                    adapter.refreshItems();
                                });
                    }
                });
    }


    /**
     * Reloads only the banners; users load once from the constructor, and rooms load from the
     * constructor and again on pull-to-refresh or tab switch.
     */
    @Override
    public void onLazyLoad() {
        bannerHelper.reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_tab_1;
    }

    /**
     * Fixed title shown for this page in the pager's tabs.
     */
    @Override
    public String getPageTitle() {
        return "推荐";
    }
}
