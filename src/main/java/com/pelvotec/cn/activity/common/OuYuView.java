/*
 * Shows a swipeable banner of encounter users fetched from the server, one page per user. The
 * constructor first installs an adapter whose bindData fills each page with a photo, a user card
 * and a greeting button. It then requests getEncounterUsers, and the banner is configured and
 * given its list only when that response arrives. Tapping the greeting sends sayHello unless the
 * user is the signed-in one, and a success flips the item's isHello so later binds show the
 * greeted state. Tapping a page opens the user's room when they are live and have a home id, and
 * otherwise opens their profile page.
 */
package com.pelvotec.cn.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.user.UserItem;
import com.pelvotec.cn.tools.view.user.item.UserItem1View;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.sysavia.common_lib.j.SimpleObserver;

import java.util.List;

public class OuYuView extends BaseView {

    /**
     * Tag for the log entry written when a user id cannot be parsed.
     */
    private final static String TAG20 = "OuYuView";
    @BindView(R.id.banner_view)
    BannerViewPager<UserItem> banner;

    public OuYuView(@NonNull Context context) {
        this(context, null);
    }

    public OuYuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        banner.setAdapter(new BaseBannerAdapter<UserItem>() {

            @Override
            protected void bindData(BaseViewHolder<UserItem> holder, UserItem userItem, int position, int pageSize) {
                ImageView ivBanner = (ImageView) holder.findViewById(R.id.iv_banner);
                ImageView ivHello = (ImageView) holder.findViewById(R.id.iv_hello);
                UserItem1View userItem1 = (UserItem1View) holder.findViewById(R.id.user_item1);
                // Only the exact value no shows the ungreeted image; any other string shows the
                // greeted one, and a null value would throw here.
                if (userItem.getIsHello().equals("no")) {
                    ivHello.setBackgroundResource(R.mipmap.hello_button1);
                } else {
                    ivHello.setBackgroundResource(R.mipmap.hello_button2);
                }

                // A null or empty photo falls back to the avatar URL for the page image.
                if (userItem.getPhoto() == null || isEmptyText(userItem.getPhoto())) {
                    CommonUtils.loadImage(getContext(), userItem.getAvator(), ivBanner);

                } else {
                    CommonUtils.loadImage(getContext(), userItem.getPhoto(), ivBanner);
                }

                ivHello.setOnClickListener(new OnClickListener() {
                                          @Override
                                          public void onClick(View v) {


                                              // Compares against the stored id from DbHelper;
                                              // equal ids only show a toast and send nothing.
                                              if (userItem.getUserId().equals(DbHelper.getUserId2())) {
                                                  showLongToast("不能和自己打招呼哦~");
                                              } else {
                                                  try {
                                                      // The first argument is the current time in
                                                      // milliseconds cast to int, which keeps only its low
                                                      // 32 bits and can be negative. 10 and 0 are passed
                                                      // as fixed values. The user id must parse as an int,
                                                      // or the catch below only logs it.
                                                      ApiHolder.getSharedApi()
                                                              .sayHello((int) System.currentTimeMillis(), 10, Integer.parseInt(userItem.getUserId()), 0)
                                                              .compose(ResponseTransformers.defaultTransformer())
                                                              .subscribe(new SimpleObserver<Object>() {

                                                                  @Override
                                                                  public void onNext(@NonNull Object data) {
                                                                      // Updating the item as well as the image keeps the
                                                                      // greeted state when the banner rebinds this page.
                                                                      ivHello.setBackgroundResource(R.mipmap.hello_button2);
                                                                      userItem.setIsHello("yes");
                                                                  }
                                                              });
                                                  } catch (NumberFormatException e) {
                                                      LogUtils.error(TAG20, "clickView: ", e);
                                                  }
                                              }
                                          }


                                      }
                );


                // Read once here for the page click; Integer.valueOf below needs it to be a
                // decimal int string.
                String userId = userItem.getUserId();
                userItem1.bindUser(userItem.isLive(), userItem.getAvator(), userItem.getNickname(),
                        userItem.getSignature(), userItem.getSex(),
                        userItem.getAge(), userItem.getGradeIcon());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Live users with a home id go to their room; live users without one, and
                        // all other users, go to the profile route with user_id.
                        if (userItem.isLive()) {
                            if (userItem.getHomeId() != null) {
                                RoomActivity.openRoom(userItem.getHomeId());
                            } else {
                                RouterBaseManager.navigateAndGetWithPairs
                                        ("/module/PersonHomeActivity", Pair.create("user_id", Integer.valueOf(userId)));
                            }
                        } else {
                            RouterBaseManager.navigateAndGetWithPairs
                                    ("/module/PersonHomeActivity", Pair.create("user_id", Integer.valueOf(userId)));
                        }
                    }
                });


            }

            @Override
            public int getLayoutId(int viewType) {
                // Layout inflated for every page; its ids iv_banner, iv_hello and user_item1 are
                // the ones bindData looks up.
                return R.layout.view_item_out_yu;
            }
        });


        ApiHolder.getSharedApi()
                .getEncounterUsers()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<UserItem>>() {
                    @Override
                    public void onNext(@NonNull List<UserItem> value) {
                        // 30 dp of each neighbouring page is revealed on both sides, with 10 dp
                        // between pages; create(value) hands the list to the adapter, so nothing
                        // shows until this response arrives.
                        int bannerWidth = CommonUtils.dpToPxInt(30);
                        banner.setPageMargin(CommonUtils.dpToPxInt(10))
                                .setIndicatorVisibility(View.GONE)
                                .setInterval(3000)
                                .setAutoPlay(false)
                                .setRevealWidth(bannerWidth, bannerWidth)
                                .setPageStyle(8, 0.8f)
                                .create(value);

                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Outer layout, which must contain banner_view for the binding class.
        return R.layout.view_common_out_yu;
    }
}
