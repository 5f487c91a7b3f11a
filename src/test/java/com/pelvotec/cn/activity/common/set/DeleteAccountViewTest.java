package com.pelvotec.cn.activity.common.set;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * delete-account: Mine → settings → account and security → delete account; after the agreement
 * (the phone line, the tick box and its words, then 确定注销) and an SMS check to the user's own
 * phone the backend deletes the account and the page shows the submitted state.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void agreementAndSmsCheckDeleteTheAccount() {
        StubServer server = AppTestSupport.server();
        String phone = "13800008011";
        Activity account = AccountProtectViewTest.openAccountAndSecurity(phone);
        AppTestSupport.click(account.findViewById(R.id.item_delete_account));
        Activity agreement = AppTestSupport.waitForNext(account, CommonActivity.class);
        // The phone line, the tick box with the words of what is agreed, then 确定注销.
        View tick = agreement.findViewById(R.id.tc_confirm);
        assertNotNull("the tick box's words", AppTestSupport.textView(tick, "我已阅读并同意协议内容"));
        assertTrue("phone line, tick box, 确定注销 in that order",
                RoomTestSupport.screenRect(agreement.findViewById(R.id.tv_phone_info)).bottom <= RoomTestSupport.screenRect(tick).top
                        && RoomTestSupport.screenRect(tick).bottom <= RoomTestSupport.screenRect(agreement.findViewById(R.id.next_bt)).top);
        AppTestSupport.acceptTreaty(agreement.findViewById(R.id.tc_confirm));
        AppTestSupport.click(agreement.findViewById(R.id.next_bt));
        Activity check = AppTestSupport.waitForNext(agreement, CommonActivity.class);

        AppTestSupport.click(check.findViewById(com.bobmiyu.kjnet.R.id.tv_get_auth_code));
        AppTestSupport.waitUntil("the SMS code", () -> server.lastCode(phone) != null);
        AppTestSupport.type(check.findViewById(com.bobmiyu.kjnet.R.id.et_auth_code), server.lastCode(phone));
        AppTestSupport.click(check.findViewById(com.bobmiyu.kjnet.R.id.tv_ensure));

        Activity submitted = AppTestSupport.waitForNext(check, CommonActivity.class);
        assertNull(server.userIdForPhone(phone));
        AppTestSupport.waitUntil("the submitted state", () -> AppTestSupport.shownTexts(submitted.getWindow().getDecorView()).contains("注销账户申请已提交"));
    }
}
