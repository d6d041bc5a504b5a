/*
 * Turns two kinds of server responses into lists of CouponTicket display models.
 * transformDtoToList dispatches on the runtime type: welfare reward popup responses go through
 * getListFromA, and buoy voucher tab data goes through getListFromB. Both loops pass each raw
 * voucher through the same private formatters, which derive the value, condition lines, title,
 * remaining balance, expiry text and expiry colour from a numeric coupon type. Both skip any
 * voucher whose value text comes out empty, and getListFromB also reads exposure state from the
 * per-user CouponTicketStore. The two test methods build fixed sample lists without any response.
 */
package com.nearme.play.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.game.instant.platform.proto.activity.welfare.KebiVoucherConfigSummaryDTO;
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupDTO;
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupRsp;
import com.heytap.game.instant.platform.proto.response.KebiVoucherInfo;
import com.heytap.game.instant.platform.proto.response.QueryUserVoucherPageRsp;
import com.heytap.instant.game.web.proto.card.BuoyVoucherTabDto;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFreePlatform;
import com.nearme.play.sdk.task.floating.util.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CouponTicketUtil {
    /**
     * Milliseconds in one day; used to turn remaining-time values into whole days and to bound the
     * near-expiry colour window.
     */
    private static long ONE_DAY = 86400000;
    /**
     * Reward-type tag that marks a popup reward as a voucher; getListFromA drops every other
     * reward.
     */
    private static String WELFARE_TYPE_COUPON = "kebi_quan";

    /**
     * 同一卡片下只返回两条数据
     */
    private static List<CouponTicket> getListFromA(@NonNull WelfareRewardPopupRsp resp) {
        // Only rewards carrying this tag whose payload really is a KebiVoucherConfigSummaryDTO are
        // collected; a null or empty popup list leaves the list empty and yields an empty result.
        List<WelfareRewardPopupDTO> baseList = resp.getRewardPopupDTOList();
        List<KebiVoucherConfigSummaryDTO> list = new ArrayList<>();
        if (baseList != null && baseList.size() > 0) {
            for (WelfareRewardPopupDTO item : baseList) {
                if (!WELFARE_TYPE_COUPON.equals(item.getRewardType())) {
                    continue;
                }
                Object rewardData = item.getRewardData();
                if (!(rewardData instanceof KebiVoucherConfigSummaryDTO)) {
                    continue;
                }
                list.add((KebiVoucherConfigSummaryDTO) rewardData);
            }
        }
        if (list.size() < 1) {
            return Collections.emptyList();
        }
        // Limit to two entries per card. Only entries that pass the null and value checks below count.
        int len = list.size();
        List<CouponTicket> ticketList = new ArrayList<>();
        // Skipped vouchers leave room for later ones: if the first of three vouchers has no id,
        // the second and third are returned.
        for (int i = 0; i < len && ticketList.size() < 2; i++) {
            KebiVoucherConfigSummaryDTO it = list.get(i);
            Integer couponType = it.getVouType();
            if (couponType == null) {
                continue;
            }
            Long id = it.getId();
            if (id == null) {
                continue;
            }
            Long remainingExpireTime = it.getRemainingExpireTime();
            // maxAmount feeds the value, the cap line and the balance line alike; discount-type
            // vouchers take their value from vouDiscount instead.
            String couponValue = getTicketValue(couponType, it.getMaxAmount(), it.getVouDiscount());
            String couponCondition1 = getTicketCondition1(couponType, it.getMinConsume());
            String couponCondition2 = getTicketCondition2(couponType, it.getMaxAmount());

            // An empty value means an unsupported type, a missing or negative amount, or a
            // discount outside (0, 1); such vouchers are not shown.
            if (TextUtils.isEmpty(couponValue)) {
                continue;
            }

            Long deadDate = it.getExpireTime();
            String couponTitle = getTicketTitle(couponType, it.getScopeType(), it.getScope());
            String couponLeftValue =
                    getTicketLeftValue(couponType, it.getMaxAmount());
            String couponFrom = it.getVouName();
            String couponDeadDate =
                    getTicketDeadDate(remainingExpireTime, deadDate);
            int couponDeanDateColor = getTicketDeadDateColor(remainingExpireTime, deadDate);
            // Popup vouchers are always built as not new, not soon-expiring and not yet exposed,
            // unlike those from the buoy path.
            CouponTicket couponTicket =
                    new CouponTicket.Builder()
                            .setId(id)
                            .setIsNewGrant(false)
                            .setIsSoonFired(false)
                            .setHasExposure(false)
                            .setTicketValue(couponValue, couponType)
                            .setTicketCondition1(couponCondition1)
                            .setTicketCondition2(couponCondition2)
                            .setTicketValueLeft(couponLeftValue, couponType)
                            .setTicketTitle(couponTitle)
                            .setTicketFrom(couponFrom)
                            .setTicketDeadDate(deadDate, couponDeadDate, couponDeanDateColor)
                            .create();

            ticketList.add(couponTicket);
        }
        return ticketList;
    }

    /**
     * Builds one ticket per usable voucher in the buoy tab data, with no count limit; a missing
     * page response or an empty voucher list gives an empty list.
     */
    private static List<CouponTicket> getListFromB(@NonNull BuoyVoucherTabDto buoyData) {
        QueryUserVoucherPageRsp resp = buoyData.getUserVoucherPageRsp();
        if (resp == null) {
            return Collections.emptyList();
        }
        List<KebiVoucherInfo> baseList = resp.getVouchers();
        List<CouponTicket> list = new ArrayList<>();
        if (baseList == null || baseList.size() <= 0) {
            return Collections.emptyList();
        } else {
            // Exposure flags come from the CouponTicketStore instance chosen by the current login
            // uid.
            CouponTicketStore couponTicketStore = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());
            // One CouponTicketId is reused for the whole loop, so its id must be set for the
            // current voucher before the exposure checks below.
            CouponTicketId couponObject = new CouponTicketId();
            for (KebiVoucherInfo item : baseList) {
                Long leftTime = item.getLeftTime();
                boolean isNewGrant = item.getNewVoucher();
                // A voucher counts as soon-expiring exactly when the server sends a left time,
                // whatever its size.
                boolean isSoonFired = leftTime != null;
                int type = item.getType();
                int id = item.getId();
                // Here the value comes from getCount, while the cap and balance lines use
                // getMaxCounteract and getBalance.
                String couponValue = getTicketValue(type, item.getCount(), item.getVouDiscount());

                String couponCondition1 = getTicketCondition1(type, item.getMinConsumption());
                String couponCondition2 = getTicketCondition2(type, item.getMaxCounteract());

                if (TextUtils.isEmpty(couponValue)) {
                    continue;
                }
                couponObject.setId(id);

                //已按7曝光过的非新券视为已曝光，其余情况按6判断
                boolean hasExposure = false;
                if (couponTicketStore.hasExposed(couponObject, 7)) {
                    hasExposure = isNewGrant ? couponTicketStore.hasExposed(couponObject, 6) : true;
                } else {
                    hasExposure = couponTicketStore.hasExposed(couponObject, 6);
                }
                String couponTitle = getTicketTitle(type, item.getScopeType(), item.getScope());
                String couponLeftValue =
                        getTicketLeftValue(type, item.getBalance());
                String couponFrom = item.getName();
                String dateStr = item.getExpireTime();   //"2021-12-12 12:00:00"
                // The expiry string is parsed in the device's default time zone, with a new
                // formatter for each voucher.
                DateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // If parsing throws, the whole voucher is logged and dropped rather than shown
                    // without a date.
                    long deadDate = sf.parse(dateStr).getTime();
                    String couponDeadDate =
                            getTicketDeadDate(leftTime, deadDate);
                    int couponDeanDateColor = getTicketDeadDateColor(leftTime, deadDate);
                    CouponTicket couponTicket =
                            new CouponTicket.Builder()
                                    .setId(id)
                                    .setIsNewGrant(isNewGrant)
                                    .setIsSoonFired(isSoonFired)
                                    .setHasExposure(hasExposure)
                                    .setTicketValue(couponValue, type)
                                    .setTicketCondition1(couponCondition1)
                                    .setTicketCondition2(couponCondition2)
                                    .setTicketTitle(couponTitle)
                                    .setTicketValueLeft(couponLeftValue, type)
                                    .setTicketFrom(couponFrom)
                                    .setTicketDeadDate(deadDate, couponDeadDate, couponDeanDateColor)
                                    .create();
                    if (couponTicket != null) {
                        list.add(couponTicket);
                    }
                } catch (Exception e) {
                    QGLog.e("CouponTicketUtil", "parse expire time error , please check it");
                }
            }
        }
        return list;
    }

    /**
     * First condition line from a minimum spend in hundredths. Type 1 always reads no threshold;
     * types 2, 5 and 7 show a threshold only when it is positive, e.g. 5000 gives 满50元可用 and 4990
     * gives 满49.90元可用. Other types give an empty string.
     */
    private static String getTicketCondition1(int couponType, Integer minConsume) {
        if (1 == couponType) {
            //消费券
            return "无消费门槛";
        } else if (2 == couponType || 5 == couponType || 7 == couponType) {
            if (minConsume != null && minConsume > 0) {
                float leftF = minConsume / 100F;
                int leftI = (int) leftF;
                return (leftF - leftI) == 0 ?
                        String.format("满%d元可用", leftI) :
                        String.format("满%.2f元可用", leftF);
            }
            return "无消费门槛";
        }
        return "";
    }

    /**
     * Cap line for types 1, 2, 5 and 7, again dividing by 100: 2000 on type 2 gives 最高抵扣20元. A
     * null or non-positive cap, or another type, gives an empty string.
     */
    private static String getTicketCondition2(int couponType, Integer maxAmount) {
        if (1 == couponType || 2 == couponType || 5 == couponType || 7 == couponType) {
            if (maxAmount != null && maxAmount > 0) {
                float leftF = maxAmount / 100F;
                int leftI = (int) leftF;
                // Type 7 uses the 可币 unit. Other types print 元.
                String virtualBar = 7 == couponType ? "可币" : "元";
                return (leftF - leftI) == 0 ?
                        String.format("最高抵扣%d" + virtualBar, leftI) :
                        String.format("最高抵扣%.2f" + virtualBar, leftF);
            }
        }
        return "";
    }

    /**
     * Expiry text from the remaining time and the absolute deadline, both in milliseconds. Without
     * a remaining time the absolute date is shown. Otherwise whole days are counted by integer
     * division, so 2.9 days gives 2天后过期; more than three days falls back to the date, and under
     * one day picks today or tomorrow.
     */
    private static String getTicketDeadDate(Long remainingExpireTime, Long deadDate) {
        if (remainingExpireTime == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            return String.format("有效期至： %s", format.format(new Date(deadDate)));
        } else {
            long leftDate = remainingExpireTime / ONE_DAY;
            if (leftDate == 0) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date date = new Date(deadDate);
                // Clearing hour, minute and second moves date to the start of the deadline's local
                // day, so todayEndDate is how far into its day the deadline falls.
                date.setHours(0);
                date.setMinutes(0);
                date.setSeconds(0);
                long todayMills = date.getTime();
                long todayEndDate = deadDate - todayMills;
                String formatDate = format.format(new Date(deadDate));
                // If more time remains than that offset, the deadline lies on the next calendar
                // day: a 10:00 deadline with 20 hours left reads 明日10:00过期, and with 5 hours left
                // it reads 今日10:00过期.
                String preString = remainingExpireTime > todayEndDate ? "明日" : "今日";
                return String.format("%s%s过期", preString, formatDate);
            } else if (leftDate > 3) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                return String.format("有效期至： %s", format.format(new Date(deadDate)));
            } else {
                return String.format("%d天后过期", leftDate);
            }
        }
    }

    /**
     * The warning colour applies only to a positive remaining time under four days, which matches
     * where getTicketDeadDate shows a day count rather than a date; exactly four days (leftDate 4)
     * gets the date and the normal colour. deadDate is not read.
     */
    private static int getTicketDeadDateColor(Long remainingExpireTime, Long deadDate) {
        int color = R.color.eg_sdk_coupon_tickle_dead_date_normal;
        if (remainingExpireTime != null) {
            if (remainingExpireTime > 0 && remainingExpireTime < ONE_DAY * 4) {
                return R.color.eg_sdk_coupon_tickle_dead_date_left;
            }

        }
        return color;
    }

    /**
     * Balance line only for types 1 and 7, in hundredths shown as 可币: 2000 gives 可使用多次,剩余20可币 and
     * 2050 gives 剩余20.50可币. A null or zero balance hides the line.
     */
    private static String getTicketLeftValue(int type, Integer remainContribute) {
        if (1 == type || 7 == type) {
            if (null == remainContribute || 0 == remainContribute) {
                return "";
            }
            float remainF = remainContribute / 100F;
            int remainI = (int) remainF;
            return (remainF - remainI) == 0 ? String.format("可使用多次,剩余%d可币", remainI) : String.format("可使用多次,剩余%.2f可币", remainF);
        }
        return "";
    }

    /**
     * Title is a scope prefix followed by a type word: scope type 1 with scope ABC and type 2
     * gives 《ABC》抵扣券. An unknown scope type or coupon type adds nothing, and an empty game name
     * yields just the type word.
     */
    private static String getTicketTitle(int type, Integer scopeType, String scope) {
        StringBuilder builder = new StringBuilder("");
        switch (scopeType) {
            case 0:
                builder.append("全场通用");
                break;
            case 1:
                //游戏名过长时只保留前14个字符
                if (TextUtils.isEmpty(scope)) {
                    scope = "";
                } else {
                    if (scope.length() > 14) {
                        scope = scope.substring(0, 14) + "...";
                    }
                }
                builder.append(TextUtils.isEmpty(scope) ? scope : String.format("《%s》", scope));
                break;
            case 2:
                builder.append("部分游戏");
                break;

        }
        switch (type) {
            case 1:
                builder.append("消费券");
                break;
            case 2:
                builder.append("抵扣券");
                break;
            case 5:
                builder.append("折扣券");
                break;
            case 7:
                builder.append("消费折扣券");
                break;

        }
        return builder.toString();
    }

    /**
     * Large display value. Types 1 and 2 divide the amount by 100 and drop a zero fraction, so
     * 1500 gives 15 and 1550 gives 15.5. Types 5 and 7 turn a discount rate into tenths, so 0.85
     * gives 8.5 and 0.9 gives 9.0. Any other type, a missing input or a rate outside (0, 1) leaves
     * the empty string that makes callers skip the voucher.
     */
    private static String getTicketValue(int couponType, Integer maxAmount,Float vouDiscount) {
        //券值计算
        String value = "";
        if (1 == couponType || 2 == couponType) {
            if (null != maxAmount) {
                if (maxAmount < 0) {
                    return "";
                }
                float tmpF = maxAmount / 100f;
                int tmpI = (int) tmpF;
                value = ((tmpF - tmpI) == 0) ? String.valueOf(tmpI) : String.valueOf(tmpF);
            }
        } else if (5 == couponType || 7 == couponType) {
            // 折扣券计算
            if (null != vouDiscount && vouDiscount > 0 && vouDiscount < 1) {
                // Going through Float.toString keeps the short decimal form, so 0.85f becomes
                // exactly 0.85 before rounding to two places, not the float's longer binary
                // expansion.
                String dstr = Float.toString(vouDiscount);
                BigDecimal bigDecimal = new BigDecimal(dstr)
                        .setScale(2, RoundingMode.HALF_UP).movePointRight(1);
                value = bigDecimal.toPlainString();
            }
        }
        return value;
    }

    /**
     * Accepts any object; a response of another type, or null, falls through to an empty immutable
     * list.
     */
    public static <T> List<CouponTicket> transformDtoToList(T responseDto) {
        if (responseDto instanceof WelfareRewardPopupRsp) {
            return getListFromA((WelfareRewardPopupRsp) responseDto);
        }
        if (responseDto instanceof BuoyVoucherTabDto) {
            return getListFromB((BuoyVoucherTabDto) responseDto);
        }
        return Collections.emptyList();
    }

    //Testing Method
    public static List<CouponTicket> transformDtoToTest1() {
        // Builds four fixed sample tickets. Each deadline text comes from getTicketDeadDate with
        // two days remaining, so every one reads 2天后过期 whatever deadline is passed.
        List<CouponTicket> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        CouponTicket item1 =
                new CouponTicket.Builder()
                        .setIsNewGrant(true)


                        .setTicketValue("0.95", 5)
                        .setTicketCondition1("满9999元可用")
                        .setTicketCondition2("最高抵扣9999元")
                        .setTicketTitle("部分游戏可用券")
                        .setTicketFrom("10月份大玩家活动获得")
                        .setTicketDeadDate(now, getTicketDeadDate(86400000L * 2, now + (long) (60 * 60 * 1000 * 24 * 0.9)),R.color.eg_sdk_coupon_tickle_dead_date_normal)
                        .setTicketExpandDetail(false)
                        .create();
        CouponTicket item2 =
                new CouponTicket.Builder()
                        .setIsNewGrant(false)


                        .setTicketValue("0.95", 5)
                        .setTicketCondition1("满9999元可用")
                        .setTicketCondition2("最高抵扣9999元")
                        .setTicketTitle("充值活动消费满足所以反馈福利消费卷")
                        .setTicketFrom("10月份大玩家活动获得")
                        .setTicketDeadDate(now, getTicketDeadDate(86400000L * 2, now + (long) (60 * 60 * 1000 * 24 * 0.9)),R.color.eg_sdk_coupon_tickle_dead_date_normal)

                        .setTicketExpandDetail(true)
                        .create();


        CouponTicket item3 =
                new CouponTicket.Builder()
                        .setIsNewGrant(true)

                        .setTicketValue("5.0", 7)
                        .setTicketValueLeft("可使用多次,剩余2000可币", 7)
                        .setTicketCondition1("无消费门槛")
                        .setTicketCondition2("可抵扣2000可币")
                        .setTicketTitle("<<海贼王>>游戏消费券")
                        .setTicketFrom("10月份大玩家活动获得")
                        .setTicketDeadDate(now, getTicketDeadDate(86400000L * 2, now + (long) (60 * 60 * 1000 * 24 * 0.2)),R.color.eg_sdk_coupon_tickle_dead_date_left)

                        .setTicketExpandDetail(false)
                        .create();
        CouponTicket item4 =
                new CouponTicket.Builder()
                        .setIsNewGrant(false)

                        .setTicketValue("5.0", 7)
                        .setTicketValueLeft("可使用多次,剩余2000可币", 7)
                        .setTicketCondition1("无消费门槛")
                        .setTicketCondition2("可抵扣2000可币")
                        .setTicketTitle("<<海贼王大战王者荣耀和LoL>>游戏消费券")
                        .setTicketFrom("10月份大玩家活动获得")
                        .setTicketDeadDate(now, getTicketDeadDate(86400000L * 2, now + (long) (60 * 60 * 1000 * 24 * 0.2)),R.color.eg_sdk_coupon_tickle_dead_date_left)
                        .setTicketExpandDetail(true)
                        .create();

        if (item1 != null) {
            list.add(item1);
        }
        if (item2 != null) {
            list.add(item2);
        }
        if (item3 != null) {
            list.add(item3);
        }
        if (item4 != null) {
            list.add(item4);
        }
        return list;
    }

    public static List<FloatingFrameAdFree> transformDtoToTest2() {
        Context context = AppUtil.getAppContext();
        // Holds two sample ad-free vouchers and then two platform entries; the platform entries
        // fit because FloatingFrameAdFreePlatform is a FloatingFrameAdFree.
        List<FloatingFrameAdFree> list = new ArrayList<>();
        FloatingFrameAdFree item1 = new FloatingFrameAdFree();
        item1.setName("vip视频免广告券");
        item1.setTotalCount(200);
        item1.setRemainCount(100);
        item1.setStartTime("2022/11/11");
        item1.setExpireTime("2023/11/11");
        item1.setType(0);
        item1.setCycleType("每周");
        item1.setDescription("小游戏vip权益获得");
        item1.setAdFreeType(1);
        item1.setExpand(false);


        FloatingFrameAdFree item2 = new FloatingFrameAdFree();
        item2.setName("免卡片广告+开屏广告");
        item2.setTotalCount(2000);
        item2.setRemainCount(1000);
        item2.setStartTime("2022/11/11");
        item2.setExpireTime("2023/11/11");
        item2.setType(1);
        item2.setCycleType("每月");
        item2.setDescription("这是一个十分厉害且奇怪的券");
        item2.setAdFreeType(1);
        item2.setExpand(true);

        list.add(item1);
        list.add(item2);

        // The detail text is read from resources only when an app context exists; otherwise the
        // second platform entry gets a null description.
        String descStr = null;
        if (context != null) {
            descStr = context.getResources().getString(R.string.eg_sdk_text_coupon_detail_info);
        }

        FloatingFrameAdFreePlatform adFreePlatform1 = new FloatingFrameAdFreePlatform();
        adFreePlatform1.setPlatformId(1000L);
        adFreePlatform1.setAdFreeType(2);
        adFreePlatform1.setPlatformTotalTimeLong(10 * 60 * 1000L);
        adFreePlatform1.setPlatformTotalTime(TimeUtil.getFormatTimeH(10 * 60 * 1000L));
        adFreePlatform1.setPlatformTotalTimeUnit("小时");
        adFreePlatform1.setPlatformCondition1("免广告券");
        adFreePlatform1.setName("n小时免广告券");



        // Expiry twelve hours from now, kept as a raw deadline timestamp and also formatted for
        // display.
        Date date = new Date(System.currentTimeMillis() + 3600 * 1000 * 12);
        adFreePlatform1.setDeadTime(date.getTime());
        String res = "有效期至 " + TimeUtil.getFormatTimeYYYYMMDD(date);
        adFreePlatform1.setPlatformExpireTime(res);

        adFreePlatform1.setPlatformDetailTitle("详细信息");
        adFreePlatform1.setPlatformNewGrant(false);
        adFreePlatform1.setExpand(true);
        adFreePlatform1.setDescription("1.这里写入更详细的内容");
        adFreePlatform1.setPlatformIsUsing(false);


        FloatingFrameAdFreePlatform adFreePlatform2 = new FloatingFrameAdFreePlatform();
        adFreePlatform2.setPlatformId(1001L);
        adFreePlatform2.setAdFreeType(2);
        adFreePlatform2.setPlatformTotalTimeLong(5 * 60 * 1000L);
        adFreePlatform2.setPlatformTotalTime(TimeUtil.getFormatTimeH(5 * 60 * 1000L));
        adFreePlatform2.setPlatformTotalTimeUnit("小时");
        adFreePlatform2.setPlatformCondition1("免广告券");
        adFreePlatform2.setName("xxxxxxx免小时券");


        // Two days from now; 3600 * 1000 * 24 * 2 is 172,800,000, which still fits in int
        // arithmetic.
        Date date1 = new Date(System.currentTimeMillis() + 3600 * 1000 * 24 * 2);

        String res1 = "有效期至 " + TimeUtil.getFormatTimeYYYYMMDD(date1);
        adFreePlatform2.setPlatformExpireTime(res1);

        adFreePlatform2.setPlatformDetailTitle("详细信息");
        adFreePlatform2.setPlatformNewGrant(false);
        adFreePlatform2.setExpand(false);
        adFreePlatform2.setDescription(descStr);
        adFreePlatform2.setPlatformIsUsing(false);
        list.add(adFreePlatform1);
        list.add(adFreePlatform2);
        return list;
    }
}
