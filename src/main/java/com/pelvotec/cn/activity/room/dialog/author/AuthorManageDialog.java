/*
 * Full-height bottom dialog for managing room roles: it lists the room's users with their role
 * titles, filters that list locally by nickname, changes a user's role through a second option
 * dialog, shows a paged log of role changes, and submits a code typed into a separate input
 * dialog. onViewCreated wires everything, but only after setMidListener has supplied the room
 * view, whose room tag becomes roomId. A single page listener bound in loadAuthors serves network
 * paging, local search and list restore, and the action tag set by the search callbacks picks the
 * mode. The main and change-log layouts share the dialog, and switchPage decides which one is
 * visible.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.BlurUtils;
import com.pelvotec.cn.message.user.AuthorItem;
import com.pelvotec.cn.data.message.author.AuthorListResponse;
import com.pelvotec.cn.bean.room.rank.AuthorChangeLogItem;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.RedDressCodeDialog2;

import eightbitlab.com.blurview.BlurView;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AuthorManageDialog extends BaseDialogFragment {

    /**
     * AuthorOptionClickListener compares these exact strings: LABEL_SET_HOST becomes action type
     * 2, LABEL_SET_ADMIN becomes 3, and any other label, including LABEL_CANCEL_ROLE, becomes 4.
     * Editing a label here without editing the literal there changes the action that is sent.
     */
    private static final String LABEL_SET_ADMIN = "设为嘉宾";
    private static final String LABEL_SET_HOST = "设为主持";
    private static final String LABEL_CANCEL_ROLE = "取消身份";
    /**
     * Set from midListener.getRoomTag() in onViewCreated, and used for the user list request, for
     * role changes and for the code submission.
     */
    private String roomId;
    private TextView waiterCountView, customerCountView, addRankCodeView;
    private CommonAdapter<AuthorItem> authorAdapter;
    private MListView authorListView;

    private RoomView midListener;
    private SearchView searchView;

    private TextView changeLogButton;

    private View mainLayout, changeLogLayout;
    /**
     * Values passed to switchPage; any value other than PAGE_MAIN shows the change-log layout.
     */
    public final int PAGE_MAIN = 0;
    public final int PAGE_CHANGE_LOG = 1;
    private int currentPage = PAGE_MAIN;
    /**
     * Tags that the search callbacks give the page loader. The listener in loadAuthors compares
     * the tag against these constants to choose local filtering or restoring the cached list. When
     * no tag is set, it makes a network load instead.
     */
    public final String ACTION_LOCAL_SEARCH = "action_local_search";

    public final String ACTION_LIST_RESTORE = "action_list_restore";

    /**
     * Must run before the dialog's view is created. onViewCreated wires no views while midListener
     * is null, and both the row settings click and the change-log paging dereference it.
     */
    public void setMidListener(RoomView midListener) {
        this.midListener = midListener;
        roomId = roomId;
    }

    /**
     * One row of the option dialog. It carries only its label, and the click listener derives the
     * action from that text.
     */
    static class AuthorOption {
        String label;

        public AuthorOption(String label) {
            this.label = label;
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Combined with the bottom gravity from getGravity, a fraction of 1f asks for the dialog to
     * take the full height.
     */
    @Override
    public float getHeightPercent() {
        return 1f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_author_manage;
    }

    /**
     * Change-log page: the back icon in the top bar returns to the main page, and the list shows
     * each role change as two lines of coloured text with its time. showChangeLog creates it
     * lazily from getView(), so the dialog's view must already exist.
     */
    class AuthorChangeLogPanel {
        private final TopbarView topBar;
        private final MListView logList;
        private final CommonAdapter<AuthorChangeLogItem> logAdapter;

        public AuthorChangeLogPanel(View root) {
            topBar = root.findViewById(com.bobmiyu.kjnet.R.id.top_bar);
            logList = root.findViewById(R.id.m_list_view_log);

            topBar.addGoBackIcon(R.mipmap.ic_arrow_back_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPage(PAGE_MAIN);
                }
            });
            logAdapter = CommonAdapter.createList(AuthorManageDialog.this.getContext(), R.layout.view_item_author_change_log,
                    AuthorChangeLogItem.class, new StreamBinder<AuthorChangeLogItem>() {
                        // One helper is shared by every bind. The clear() at the start of bind
                        // drops the previous row's text before new spans are appended.
                        CharacterHelper textHelper = new CharacterHelper();

                        @Override
                        public void bind(SparseViewHolder holder, AuthorChangeLogItem item, int position) throws IOException {
                            TextView infoView = holder.findChildView(R.id.tv_info);
                            TextView timeView = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_time);
                            int blue = Color.parseColor("#b4d3ec");
                            int green = Color.parseColor("#99dcc0");

                            // Produces, for example, "<operator role><operator name>将<target
                            // name>" and then, on a second line, "从<before>改为<after>". Both names
                            // are blue and both role strings are green.
                            textHelper.clear();
                            textHelper.append(item.getOperatorUserAuthorStr());
                            textHelper.appendColorSpan(AuthorChangeLogPanel.this.displayName(item.getOperatorUserId(), item.getOperatorUserNikeName()), blue);
                            textHelper.append("将");
                            textHelper.appendColorSpan(AuthorChangeLogPanel.this.displayName(item.getOperatoredByUserId(), item.getOperatoredByUserNikeName()), blue);
                            textHelper.append("\n");
                            textHelper.append("从");
                            textHelper.appendColorSpan(item.getAuthorBeforeStr(), green);
                            textHelper.append("改为");
                            textHelper.appendColorSpan(item.getAuthorAfterStr(), green);

                            infoView.setText(textHelper.getBuilder());
                            timeView.setText(item.getCreateTime());
                        }
                    });
            logList.addAdapters(logAdapter);
        }

        /**
         * Uses the local remark stored in DbHelper for userId when it is non-empty, and otherwise
         * falls back to the given nickname. The remark is looked up twice when it exists.
         */
        private String displayName(String userId, String nikeName) {
            return !TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(userId))) ? DbHelper.getRemarkByUserId(String.valueOf(userId)) : nikeName;
        }

        /**
         * Called on every visit to the log page and rebinds the page listener. Each page load asks
         * midListener's seat manager for a page through the paging helper and passes the returned
         * list to updateItems.
         */
        public void refresh() {
            logAdapter.bindPageListener(new PagingHelper.PageListener() {
                @Override
                public void onPageLoad(PagingHelper pagingHelper) {
                    midListener.getSeatManager().getRoomRanking(pagingHelper,
                            new Consumer<List<AuthorChangeLogItem>>() {
                                @Override
                                public void accept(List<AuthorChangeLogItem> t) throws Exception {
                                    logAdapter.updateItems(t);
                                }
                            });
                }
            });
        }

    }

    private AuthorChangeLogPanel changeLogPanel;

    /**
     * The panel is built once and reused, so later clicks only rebind its paging.
     */
    private void showChangeLog() {
        if (changeLogPanel == null) {
            changeLogPanel = new AuthorChangeLogPanel(getView());
        }
        changeLogPanel.refresh();
    }


    /**
     * The hint asks for a nickname, input is capped at 15 characters and the box height at 35dp.
     * The search button, the keyboard search action and the clear icon each route to one of the
     * three handlers below.
     */
    private void initSearch() {
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setBgMode(7);
        searchView.setViewHint("输入用户昵称");
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(this::onSearchTextClick);
        searchView.setImSearchListener((content) -> this.onSearchText(content));
        searchView.setClearListener(this::onSearchClear);
    }

    private void bindChangeLogButton() {
        changeLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log layout is made visible first, and showChangeLog then builds or refreshes
                // the panel inside it.
                switchPage(PAGE_CHANGE_LOG);
                showChangeLog();
            }
        });
    }

    /**
     * Shows exactly one of the two layouts. It needs mainLayout and changeLogLayout already found,
     * so it only works after the findViewById calls in onViewCreated.
     */
    private void switchPage(int page) {
        currentPage = page;
        if (page == PAGE_MAIN) {
            mainLayout.setVisibility(View.VISIBLE);
            changeLogLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.GONE);
            changeLogLayout.setVisibility(View.VISIBLE);
        }
    }

    /////////////////////////////////////////////// 搜索相关 ///////////////////////////////////////////////

    private void onSearchTextClick(View ignored) {
        // Acts only when isEmpty2 says the box holds text. The tag makes the next page load in
        // loadAuthors filter the cached list rather than request the network.
        if (!this.isEmpty2(this.searchView.getContent())) {
            this.authorAdapter.getPageLoader().resetPageAction(this.ACTION_LOCAL_SEARCH);
        }

    }

    /**
     * Reads the text from searchView instead of using the content argument, so this handler
     * behaves the same as the button handler.
     */
    private void onSearchText(String content) {
        if (!this.isEmpty2(this.searchView.getContent())) {
            this.authorAdapter.getPageLoader().resetPageAction(this.ACTION_LOCAL_SEARCH);
        }

    }

    /**
     * The tag makes the loader listener put back its cached full list without sending a new
     * request.
     */
    private void onSearchClear() {
        this.authorAdapter.getPageLoader().resetPageAction(this.ACTION_LIST_RESTORE);
    }

    /**
     * Opens the role option dialog for one user. pageIndex is the acting role and author is the
     * target's role; fillOptions turns this pair into labels, and if no option applies, no dialog
     * is shown. The chosen option's request result reaches action through AuthorOptionBinder.
     */
    public static void showAuthorDialog(FragmentManager fragmentManager, String roomId, int pageIndex,
                                        int author, String userId, final SimpleObserver<Integer> action) {
        List<AuthorOption> list = new ArrayList<>();
        fillOptions(pageIndex, list, author);
        if (list.isEmpty()) {
            return;
        }
        ListDialogFragment.ListDialogParams params = new ListDialogFragment.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1f);
        params.setShowTitle(true);
        // 80 equals Gravity.BOTTOM, so the option list sits at the bottom of the screen.
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        params.setSubtitle("author_change_dialog");

        // The binder keeps roomId, userId and action so that each option row's click listener can
        // send the request and report the result back.
        AuthorOptionBinder binder = new AuthorOptionBinder(roomId, userId, action);
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getAppContext(), params,
                R.layout.view_item_textview_3, list, binder);
    }

    // 我的角色(操作者的)、被操作者的角色
    private static void fillOptions(final int myRole, List<AuthorOption> options, final int otherRole) {
        // A viewer with role 1 or 8 gets these options: set-admin and cancel for role 2, set-host
        // and cancel for role 3, and set-admin and set-host for role 4. A viewer with role 2 gets
        // cancel for role 3 and set-admin for role 4. Under the label-to-action mapping, no option
        // sends an action type equal to the target's current role. Any other pair of roles leaves
        // the list empty.
        switch (myRole) {
            case 1:
            case 8:
                if (otherRole == 2) {
                    options.add(new AuthorOption(LABEL_SET_ADMIN));
                    options.add(new AuthorOption(LABEL_CANCEL_ROLE));
                } else if (otherRole == 3) {
                    options.add(new AuthorOption(LABEL_SET_HOST));
                    options.add(new AuthorOption(LABEL_CANCEL_ROLE));
                } else if (otherRole == 4) {
                    options.add(new AuthorOption(LABEL_SET_ADMIN));
                    options.add(new AuthorOption(LABEL_SET_HOST));
                } else {
                    return;
                }
                break;
            case 2:
                if (otherRole == 3) {
                    options.add(new AuthorOption(LABEL_CANCEL_ROLE));
                } else if (otherRole == 4) {
                    options.add(new AuthorOption(LABEL_SET_ADMIN));
                } else {
                    return;
                }
                break;
        }


    }

    /**
     * Binds the one page listener that serves all three modes of the user list. allList and
     * filteredList are fields of this anonymous listener, so they last only as long as this
     * binding.
     */
    private void loadAuthors() {
        authorAdapter.bindPageListener(new PagingHelper.PageListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                if (pagingHelper.hasActionTag()) {
                    String tag = pagingHelper.getActionTag();
                    // Restore puts back allList, the list cached from the latest network response.
                    if (tag.equals(AuthorManageDialog.this.ACTION_LIST_RESTORE)) {
                        authorAdapter.replaceItems(this.allList);
                    } else if (tag.equals(AuthorManageDialog.this.ACTION_LOCAL_SEARCH)) {
                        // Local search keeps items whose nickname contains the box text, matched
                        // case-sensitively, and skips items with an empty nickname. For example,
                        // "ab" keeps "xab1" but not "AB". If nothing has been cached yet, the
                        // result is empty. filteredList is cleared and reused rather than
                        // reallocated.
                        String content = AuthorManageDialog.this.searchView.getContent();
                        if (this.filteredList == null) {
                            this.filteredList = new ArrayList<>();
                        } else {
                            this.filteredList.clear();
                        }

                        // 搜索操作
                        for (AuthorItem item : this.allList != null ? this.allList : new ArrayList<AuthorItem>()) {
                            String nikeName = item.getNickname();
                            if (!AuthorManageDialog.this.isEmpty2(nikeName) && nikeName.contains(content)) {
                                this.filteredList.add(item);
                            }
                        }

                        // 更新数据源
                        authorAdapter.replaceItems(this.filteredList);
                    }

                } else {
                    ApiHolder.getGuildDetailApi().getHomeUserList(roomId, pagingHelper)
                            .compose(ResponseTransformers.transformPagingWithFlag(getContext(), pagingHelper, true))
                            .subscribe(new Consumer<AuthorListResponse>() {
                                @Override
                                public void accept(AuthorListResponse authorListResponse) throws Exception {
                                    // On success, the two counts fill the header, and allList is
                                    // replaced by this response's list. The cache used for search
                                    // and restore therefore holds the most recent page received.
                                    String adminCount = authorListResponse.getAdminCount();
                                    String receptionCount = authorListResponse.getReceptionCount();
                                    waiterCountView.setText(String.format("主持%s", receptionCount));
                                    customerCountView.setText(String.format("嘉宾%s", adminCount));
                                    allList = authorListResponse.getList();
                                    authorAdapter.updateItems(allList);
                                }
                            });

                }
                // Runs after every load, whichever branch ran, so the next page request goes to
                // the network unless a search callback tags it again.
                pagingHelper.resetActionTag();
            }

            private List<AuthorItem> allList;
            private List<AuthorItem> filteredList;
        });

    }

    /**
     * Row binder for the user list. It shows the avatar and level icon, the local remark or else
     * the nickname, gender and age, the role title from AppConstants.RoomRoles, and a settings
     * button that opens the option dialog.
     */
    private void initAuthorList() {
        authorAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_author_list, AuthorItem.class,
                new StreamBinder<AuthorItem>() {
                    @Override
                    public void bind(SparseViewHolder holder, AuthorItem item, int position) throws IOException {
                        ConstraintLayout userListLayout = holder.findChildView(R.id.user_list_cl);
                        CircleImageView avatar = holder.findChildView(R.id.civ_head_portrait);
                        TextView userName = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                        GenderView genderView = holder.findChildView(R.id.gender_view);
                        TextView authorTv = holder.findChildView(R.id.tv_author);
                        TextView settingTv = holder.findChildView(R.id.tv_set);
                        ImageView levelIcon = holder.findChildView(R.id.level_icon);

                        CommonUtils.loadImage(getContext(), item.getAvator(), avatar);
                        CommonUtils.loadImage(getContext(), item.getGradeIcon(), levelIcon);
                        userName.setText(TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId()))) ? item.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
                        genderView.setCheckedByValue(item.getSex(), item.getAge());
                        int author = item.getAuthor();
                        authorTv.setText(AppConstants.RoomRoles.getRoleTitle(author));

                        // Rows with role 1 get no settings button; every other row gets one.
                        if (author == 1) {
                            settingTv.setVisibility(View.GONE);
                        } else {
                            settingTv.setVisibility(View.VISIBLE);
                            settingTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The option dialog opens only when the viewer's page index
                                    // differs from this row's role. The page index is passed on as
                                    // the acting role for fillOptions.
                                    if (midListener.getPageIndex() != author) {
                                        showAuthorDialog(getChildFragmentManager(), roomId, midListener.getPageIndex(),
                                                item.getAuthor(), item.getUserId(), new SimpleObserver<Integer>() {
                                                    @Override
                                                    public void onNext(@NonNull Integer action) {
                                                        // 操作成功
                                                        if (action == 0) {
                                                            AuthorManageDialog.this.authorAdapter.removeItem(item);
                                                        } else {
                                                            // A nonzero action is stored as the row's new role,
                                                            // and refreshItems redraws the list. For example, 4
                                                            // sent for LABEL_CANCEL_ROLE makes the row show role
                                                            // 4's title, and the next option set is built from
                                                            // role 4.
                                                            item.setAuthor(action);
                                                            AuthorManageDialog.this.authorAdapter.refreshItems();
                                                        }

                                                    }
                                                });
                                    }


                                }
                            });
                        }

                        // 点击头像查看信息
                        avatar.setOnClickListener(v -> {
                            // Opens the profile route with the row's user id under the "user_id"
                            // key.
                            RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", item.getUserId()));


                        });
                    }
                });

        authorListView.addAdapters(authorAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Without a room view nothing below is wired, so setMidListener has to be called before
        // the dialog is shown.
        if (midListener == null) return;

        roomId = midListener.getRoomTag();

        BlurView blurView = root.findViewById(R.id.blur_view);

        mainLayout = root.findViewById(R.id.ll_main);
        changeLogLayout = root.findViewById(R.id.ll_change_log);
        addRankCodeView = root.findViewById(R.id.tv_add_zhuci);
        waiterCountView = root.findViewById(R.id.tv_waiter_count);
        customerCountView = root.findViewById(R.id.tv_customer_count);
        changeLogButton = root.findViewById(R.id.tv_change_log);
        searchView = root.findViewById(com.bobmiyu.kjnet.R.id.search_view);
        authorListView = root.findViewById(R.id.rv_list);

        BlurUtils.applyBlur(blurView);
        // Order matters here. switchPage needs the layouts found above, and initAuthorList must
        // create authorAdapter before loadAuthors binds its page listener to it.
        bindChangeLogButton();
        switchPage(PAGE_MAIN);
        initSearch();
        initAuthorList();
        loadAuthors();

        addRankCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input dialog is created on each click and shown in the child fragment
                // manager under the "rank_code" tag. Cancelling it does nothing.
                RedDressCodeDialog2 centerInputDialog = new RedDressCodeDialog2();
                centerInputDialog.configure(1, new RedDressCodeDialog2.DressCodeListener() {

                    @Override
                    public void onSubmit(String content) {
                        // The submitted code is sent through setHomeAdmin with type 2 for this room.
                        // Only success shows a toast.
                        RoomNetRequest.setHomeAdmin(roomId, content, 2, new SimpleObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                showToast3("设置成功");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                centerInputDialog.show(getChildFragmentManager(), "rank_code");

            }
        });
    }


}
