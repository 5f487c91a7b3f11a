/*
 * Validates a bank card number against a remote card-info JSON service on a background thread and
 * reports one result string through StringCallback: either the bank's display name or a rejection
 * or failure message. validateCard builds the query from the card number, reads and parses the
 * response, then filters on card type, status and validation flag. It hands the returned bank code
 * to lookupBankName, which resolves it through two index-aligned arrays on yet another thread.
 * Results arrive on worker threads, so callers that touch UI must switch threads themselves.
 */
package com.ixrivex.common_data.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BankCardUtils {

    /**
     * Returns immediately, and the result comes later from a new thread. id is appended to the
     * query string as it is, without URL encoding.
     */
    public static void validateCard(String id,StringCallback stringCallback)  {

        String urlString = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo="+id;
        // The final request is the base query, then the card number, then cardBinCheck=true; for
        // example, id 123 gives a query ending in cardNo=123&cardBinCheck=true.
        String requestUrl = urlString + "&cardBinCheck=true";

        // Collects the response body inside the thread below. Lines are joined without separators,
        // which a JSON body tolerates.
        StringBuilder sb = new StringBuilder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(requestUrl);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }

                URLConnection urlConnection = null;
                try {
                    // A failure to open the connection is reported as the not-found text instead
                    // of being thrown, and the return stops every later step.
                    urlConnection = url.openConnection();
                } catch (IOException e) {
                    stringCallback.onResult("未查询到");
                    return;
                }

                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                } catch (IOException e) {
                    stringCallback.onResult("未查询到");
                    return;
                }
                String inputLine = "";
                while (true){
                    try {
                        // readLine returns null at end of stream, which ends the loop.
                        if ((inputLine = bufferedReader.readLine()) == null) break;
                    } catch (IOException e) {
                        try {
                            // The reader is closed before a mid-read failure is reported, because
                            // the early return skips the normal close below.
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                        stringCallback.onResult("未查询到");
                        return;
                    }
                    sb.append(inputLine);
                }

                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                JSONObject object = JSON.parseObject(sb.toString());
                object.toJSONString();

                // The fields read are cardType, stat, validated and bank, where bank is a short
                // code like those in bankCodes.
                String cardType = object.getString("cardType");
                String stat = object.getString("stat");
                boolean validated = object.getBoolean("validated");
                String bank = object.getString("bank");
                // Checks run in a fixed order, and the first failing one decides the message: card
                // type, then stat equal to ok, then validated. For example, a cardType other than
                // DC yields the debit-only text even if validated is true.
                if (cardType==null || cardType.equals("DC")){
                    if (CommonUtils.isEmpty(stat) || !stat.equals("ok")) {
                        stringCallback.onResult("银行卡不可使用~");
                        return;
                    }
                    if (!validated) {
                        stringCallback.onResult("银行卡号不正确~");
                        return;
                    }
                    if (bank != null && !CommonUtils.isEmpty(bank)) {
                        // The code is trimmed because lookupBankName compares codes with exact
                        // equals.
                        bank = bank.trim();
                        // The nested callback turns lookupBankName's empty-string miss into the
                        // not-found text.
                        lookupBankName(bank, new StringCallback() {
                            @Override
                            public void onResult(String result) {
                                if (!CommonUtils.isEmpty(result))
                                    stringCallback.onResult(result);
                                else
                                    stringCallback.onResult("未查询到");
                            }
                        });

                    } else {
                        stringCallback.onResult("未查询到");
                    }
                }
                else {
                    stringCallback.onResult("暂只支持储蓄卡~");
                }
            }
        }).start();

    }

    /**
     * Codes as they appear in the response's bank field. Entry i pairs with bankNames[i], so both
     * arrays must be edited together and kept in the same order.
     */
    private static final String[] bankCodes = {
            "CDB", "ICBC", "ABC", "BOC", "CCB", "PSBC", "COMM", "CMB", "SPDB", "CIB",
            "HXBANK", "GDB", "CMBC", "CITIC", "CEB", "EGBANK", "CZBANK", "BOHAIB", "SPABANK",
            "SHRCB", "YXCCB", "YDRCB", "BJBANK", "SHBANK", "JSBANK", "HZCB", "NJCB", "NBBANK",
            "HSBANK", "CSCB", "CDCB", "CQBANK", "DLB", "NCB", "FJHXBC", "HKB", "WZCB", "QDCCB",
            "TZCB", "JXBANK", "CSRCB", "NHB", "CZRCB", "H3CB", "SXCB", "SDEB", "WJRCB", "ZBCB",
            "GYCB", "ZYCBANK", "HZCCB", "DAQINGB", "JINCHB", "ZJTLCB", "GDRCC", "DRCBCL", "MTBANK",
            "GCB", "LYCB", "JSRCU", "LANGFB", "CZCB", "DYCB", "JZBANK", "BOSZ", "GLBANK", "URMQCCB",
            "CDRCB", "ZRCBANK", "BOD", "LSBANK", "BJRCB", "TRCB", "SRBANK", "FDB", "CRCBANK", "ASCB",
            "NXBANK", "BHB", "HRXJB", "ZGCCB", "YNRCC", "JLBANK", "DYCCB", "KLB", "ORBANK", "XTB",
            "JSB", "TCCB", "BOYK", "JLRCU", "SDRCU", "XABANK", "HBRCU", "NXRCU", "GZRCU", "FXCB",
            "HBHSBANK", "ZJNX", "XXBANK", "HBYCBANK", "LSCCB", "TCRCB", "BZMD", "GZB", "WRCB", "BGB",
            "GRCB", "JRCB", "BOP", "TACCB", "CGNB", "CCQTGB", "XLBANK", "HDBANK", "KORLABANK", "BOJZ",
            "QLBANK", "BOQH", "YQCCB", "SJBANK", "FSCB", "ZZBANK", "SRCB", "BANKWF", "JJBANK", "JXRCU",
            "HNRCU", "GSRCU", "SCRCU", "GXRCU", "SXRCCU", "WHRCB", "YBCCB", "KSRB", "SZSBK", "HSBK",
            "XYBANK", "NBYZ", "ZJKCCB", "XCYH", "JNBANK", "CBKF", "WHCCB", "HBC", "BOCD", "BODD",
            "JHBANK", "BOCY", "LSBC", "BSB", "LZYH", "BOZK", "DZBANK", "SCCB", "AYCB", "ARCU", "HURCB",
            "HNRCC", "NYNB", "LYBANK", "NHQS", "CBBQS"
    };
    /**
     * Display names aligned by index with bankCodes; for example, index 1 pairs ICBC with its
     * name.
     */
    private static final String[] bankNames = {
            "国家开发银行", "中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
            "中国邮政储蓄银行", "交通银行", "招商银行", "上海浦东发展银行", "兴业银行",
            "华夏银行", "广东发展银行", "中国民生银行", "中信银行", "中国光大银行",
            "恒丰银行", "浙商银行", "渤海银行", "平安银行", "上海农村商业银行",
            "玉溪市商业银行", "尧都农商行", "北京银行", "上海银行", "江苏银行",
            "杭州银行", "南京银行", "宁波银行", "徽商银行", "长沙银行", "成都银行",
            "重庆银行", "大连银行", "南昌银行", "福建海峡银行", "汉口银行", "温州银行",
            "青岛银行", "台州银行", "嘉兴银行", "常熟农村商业银行", "南海农村信用联社",
            "常州农村信用联社", "内蒙古银行", "绍兴银行", "顺德农商银行", "吴江农商银行",
            "齐商银行", "贵阳市商业银行", "遵义市商业银行", "湖州市商业银行", "龙江银行",
            "晋城银行JCBANK", "浙江泰隆商业银行", "广东省农村信用社联合社", "东莞农村商业银行",
            "浙江民泰商业银行", "广州银行", "辽阳市商业银行", "江苏省农村信用联合社", "廊坊银行",
            "浙江稠州商业银行", "德阳商业银行", "晋中市商业银行", "苏州银行", "桂林银行", "乌鲁木齐市商业银行",
            "成都农商银行", "张家港农村商业银行", "东莞银行", "莱商银行", "北京农村商业银行", "天津农商银行",
            "上饶银行", "富滇银行", "重庆农村商业银行", "鞍山银行", "宁夏银行", "河北银行", "华融湘江银行",
            "自贡市商业银行", "云南省农村信用社", "吉林银行", "东营市商业银行", "昆仑银行", "鄂尔多斯银行",
            "邢台银行", "晋商银行", "天津银行", "营口银行", "吉林农信", "山东农信", "西安银行", "河北省农村信用社",
            "宁夏黄河农村商业银行", "贵州省农村信用社", "阜新银行", "湖北银行黄石分行", "浙江省农村信用社联合社",
            "新乡银行", "湖北银行宜昌分行", "乐山市商业银行", "江苏太仓农村商业银行", "驻马店银行", "赣州银行",
            "无锡农村商业银行", "广西北部湾银行", "广州农商银行", "江苏江阴农村商业银行", "平顶山银行", "泰安市商业银行",
            "南充市商业银行", "重庆三峡银行", "中山小榄村镇银行", "邯郸银行", "库尔勒市商业银行", "锦州银行",
            "齐鲁银行", "青海银行", "阳泉银行", "盛京银行", "抚顺银行", "郑州银行", "深圳农村商业银行", "潍坊银行",
            "九江银行", "江西省农村信用", "河南省农村信用", "甘肃省农村信用", "四川省农村信用", "广西省农村信用",
            "陕西信合", "武汉农村商业银行", "宜宾市商业银行", "昆山农村商业银行", "石嘴山银行", "衡水银行", "信阳银行",
            "鄞州银行", "张家口市商业银行", "许昌银行", "济宁银行", "开封市商业银行", "威海市商业银行", "湖北银行",
            "承德银行", "丹东银行", "金华银行", "朝阳银行", "临商银行", "包商银行", "兰州银行", "周口银行", "德州银行",
            "三门峡银行", "安阳银行", "安徽省农村信用社", "湖北省农村信用社", "湖南省农村信用社", "广东南粤银行",
            "洛阳银行", "农信银清算中心", "城市商业银行资金清算中心"
    };

    /**
     * Single-method result sink used by both lookups, and it is invoked on a worker thread.
     */
    public interface StringCallback{
        void onResult(String msg);
    }
    /**
     * Runs a linear scan on a new thread; id must be non-null because id.equals is called on it.
     * On a match it delivers the name at the same index and stops. If the last index passes
     * without a match, it delivers an empty string. For example, ICBC matches at index 1 and
     * yields bankNames[1].
     */
    public static void lookupBankName(String id,StringCallback stringCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < bankCodes.length; i++) {
                    if (id.equals(bankCodes[i])) {
                        stringCallback.onResult(bankNames[i]);
                        break;
                    }
                    // The miss check comes after the match test so that the last code still gets
                    // its own comparison first.
                    if (i==bankCodes.length-1) {
                        stringCallback.onResult("");
                    }
                }
            }
        }).start();

    }

}
