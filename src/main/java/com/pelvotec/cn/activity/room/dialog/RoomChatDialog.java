/*
 * A bottom dialog that holds a chat list fragment and any message fragments opened from it in one
 * container, and changes the header view to match whichever child is showing. onViewCreated
 * inflates both header layouts, builds the chat fragment with a listener, gives it the two headers
 * and adds it to the container. After that, the chat fragment drives navigation through the
 * listener. Back presses and the listener's onBack both go through handleBack, which clears
 * message fragments and then either returns to the chat list or dismisses. The show methods rely
 * on headerLayout having been found in onViewCreated first.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.FragmentKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.chat.RoomChatFrontFragment;
import com.pelvotec.cn.message.chat.MessageFragment;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts RoomChatFrontFragment and any MessageFragment in R.id.cl_container, and swaps fl_header between
 * a chat header (for message fragments) and a tab header (for the chat fragment).
 */
public class RoomChatDialog extends BaseDialogFragment {
    /**
     * Created in initChatFragment. handleBack and onChildChanged compare fragments to it by
     * identity to tell the chat list apart from message fragments.
     */
    private RoomChatFrontFragment chatFragment;
    /**
     * Inflated on the first showChatHeader call and reused after that, so chatFragment and
     * headerLayout share the same view instance.
     */
    private ViewGroup chatLayout;
    private FrameLayout headerLayout;
    private final String TAG = "RoomChatDialog";
    /**
     * Inflated on the first showTabHeader call and reused after that, in the same way as
     * chatLayout.
     */
    private ViewGroup tabLayout;

    public interface ChatFragmentListener {
        void onBack();

        void onClose();

        void onChildChanged(Fragment fragment);
    }

    /**
     * Removes any open message fragments. Dismisses the dialog if the chat fragment was visible,
     * otherwise switches back to the chat fragment and returns true.
     */
    private boolean handleBack() {
        // Stays false if the chat fragment is missing or hidden. In that case the method switches
        // back to the chat list instead of dismissing.
        boolean isChatFragment = false;
        Iterator<Fragment> it = getChildFragmentManager().getFragments().iterator();
        while (it.hasNext()) {
            Fragment next = it.next();
            if (next == this.chatFragment) {
                isChatFragment = next.isVisible();
            } else if (next instanceof MessageFragment) {
                // Each message fragment is removed in its own immediate transaction. A failure is
                // only logged, so the loop still visits the remaining fragments.
                try {
                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    beginTransaction.remove(next);
                    beginTransaction.commitNowAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.debug("RoomChatDialog", "doClickBack: ", e);
                }
            }
        }
        // Example: if the chat list is visible, the dialog closes and false is returned. If a
        // message fragment is visible, it is removed, the chat fragment is switched in, the tab
        // header is restored and true is returned.
        if (isChatFragment) {
            dismissAllowingStateLoss();
            return false;
        }
        FragmentKt.switchFragment(getChildFragmentManager(), R.id.cl_container, this.chatFragment);
        showTabHeader();
        return true;
    }

    @NotNull
    private void initChatFragment() {
        this.chatFragment = new RoomChatFrontFragment();
        // The chat fragment asks the dialog to navigate through this listener. onChildChanged
        // chooses the chat header for any child other than chatFragment and the tab header for
        // chatFragment itself.
        this.chatFragment.setChatFragmentListener(new ChatFragmentListener() {
            @Override
            public void onBack() {
                RoomChatDialog.this.handleBack();
            }

            @Override
            public void onClose() {
                RoomChatDialog.this.dismissAllowingStateLoss();
            }

            @Override
            public void onChildChanged(Fragment fragment) {
                FragmentKt.switchFragment(RoomChatDialog.this.getChildFragmentManager(), R.id.cl_container, fragment);
                if (fragment != RoomChatDialog.this.chatFragment) {
                    RoomChatDialog.this.showChatHeader();
                } else {
                    RoomChatDialog.this.showTabHeader();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed(@NonNull DialogInterface dialogInterface) {
        // Passes handleBack's result straight to the base class: false after the dialog dismisses,
        // true after it returns to the chat list.
        return handleBack();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setPickerAnim(true);
    }

    @Override // androidx.fragment.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Lets the window extend beyond the screen limits. Any failure here, such as a missing
        // window, is only logged and the dialog is still returned.
        try {
            // WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            onCreateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {
            LogUtils.debug("RoomChatDialog", "onCreateDialog: ", e);
        }
        return onCreateDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.headerLayout = (FrameLayout) view.findViewById(R.id.fl_header);
        // Calling both show methods inflates chatLayout and tabLayout, so neither is null when
        // passed to chatFragment below. The tab header stays showing because it is shown last.
        showChatHeader();
        showTabHeader();
        // Must run before setHeaderChat and addFragment, which both use this.chatFragment.
        initChatFragment();
        this.chatFragment.setHeaderChat(this.chatLayout);
        this.chatFragment.setHeaderTab(this.tabLayout);
        FragmentKt.addFragment(getChildFragmentManager(), R.id.cl_container, this.chatFragment);
        setKeyListener();
    }

    public void showChatHeader() {
        if (this.chatLayout == null) {
            this.chatLayout = (ViewGroup) ViewExtensionsKt.inflateView(requireContext(), R.layout.header_room_chat_chat);
        }
        // Detaching the current header first means the view being added has no parent when addView
        // runs, even when it is the same view being shown again.
        this.headerLayout.removeAllViews();
        this.headerLayout.addView(this.chatLayout);
    }

    public void showTabHeader() {
        if (this.tabLayout == null) {
            this.tabLayout = (ViewGroup) ViewExtensionsKt.inflateView(requireContext(), R.layout.header_room_chat_tab);
        }
        // The listener is set on every call and replaces the previous one, so the close icon keeps
        // a single handler. It uses dismiss, not the state-loss variant used elsewhere in this
        // dialog.
        this.tabLayout.findViewById(R.id.iv_cles).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RoomChatDialog.this.dismiss();
            }
        });
        this.headerLayout.removeAllViews();
        this.headerLayout.addView(this.tabLayout);
    }

    @Override
    protected int getGravity() {
        // Gravity.BOTTOM
        return 80;
    }

    @Override
    public float getHeightPercent() {
        // Height fraction read by the base class. The gift wall dialog uses 0.6 for the same
        // setting.
        return 0.7f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_room_chat;
    }
}
