/*
 * Turns the server's ad-free tab response into one list of display entries for the floating frame,
 * and sets the tab name and type. Two sources feed the list: voucher entries from the page
 * response, each tagged ad-free type 1, and the user's platform vouchers, each tagged type 2,
 * which are placed after them. Platform vouchers are checked one by one for the fields they need
 * and for their exposure state in the current user's CouponTicketStore. The same pass also fills
 * the two fields the getters read, platformAdHasNotUse and platformAdFreeTotalTime, so those
 * getters only mean something after transformDto2Bean has run.
 */
package com.nearme.play.sdk.task.floating.bean;

import androidx.annotation.Nullable;

import com.heytap.game.instant.platform.proto.response.AdvertisingVoucherInfo;
import com.heytap.game.instant.platform.proto.response.QueryAdvertisingVoucherPageRsp;
import com.heytap.game.instant.platform.proto.response.UserVoucherRsp;
import com.heytap.game.instant.platform.proto.response.VoucherInfoPbRsp;
import com.heytap.instant.game.web.proto.card.BuoyAdvertisingVoucherTabDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.task.floating.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/***
 * 免广告
 */
public class FloatingFrameTabAdFree<responseDto extends BuoyAdvertisingVoucherTabDto,
        dataDto extends FloatingFrameAdFree> extends FloatingFrameTab<responseDto, dataDto>{
    private final String TAG = "FloatingFrameTabAdFree";

    //平台免广告是否有可用卡券
    @Nullable
    private Boolean platformAdHasNotUse = null;

    //平台免广告总时长
    private long platformAdFreeTotalTime;

    /**
     * A null flag, meaning no unused platform voucher has been seen yet, reads as false.
     */
    public boolean getPlatformAdHasNotUse() {
        return platformAdHasNotUse != null && platformAdHasNotUse ? true : false;
    }

    /**
     * inputObject must not be null because it is read at once. The size check at the end cannot
     * fail, so the method returns true whenever it does not throw.
     */
    @Override
    public boolean transformDto2Bean(BuoyAdvertisingVoucherTabDto inputObject) {
        inputObject.getTabType();
        String tabName = inputObject.getTabName();

        //set
        setType(3);
        QueryAdvertisingVoucherPageRsp voucherPageRsp = inputObject.getAdvertisingVoucherPageRsp();
        // With no page response the tab keeps its bare name with no count and shows an empty list,
        // and both platform fields keep whatever values they already had.
        if (voucherPageRsp == null){
            setTypeName(tabName);
            setTypeData(Collections.emptyList());
            QGLog.e(TAG, " query ad voucher page rsp is null");
            return getTypeData().size() >= 0;
        }

        List<FloatingFrameAdFree> result = new ArrayList<FloatingFrameAdFree>();

        //governmentFreeAd
        List<AdvertisingVoucherInfo> adList = voucherPageRsp.getAdvertisingVouchers();
        // A null or empty voucher list adds nothing to the list.
        if (adList != null && adList.size() != 0){
            for (AdvertisingVoucherInfo item:adList){
                FloatingFrameAdFree governmentFreeAd = new FloatingFrameAdFree();
                // Type 1 marks these entries apart from the platform entries (type 2) once the two
                // lists are merged.
                governmentFreeAd.setAdFreeType(1);
                governmentFreeAd.setName(item.getName());
                governmentFreeAd.setTotalCount(item.getTotalCount());
                governmentFreeAd.setRemainCount(item.getRemainCount());
                governmentFreeAd.setStartTime(item.getStartTime());
                governmentFreeAd.setExpireTime(item.getExpireTime());
                governmentFreeAd.setType(item.getType());
                governmentFreeAd.setCycleType(item.getCycleType());
                governmentFreeAd.setDescription(item.getDescription());
                governmentFreeAd.setExpand(false);
                result.add(governmentFreeAd);
                QGLog.d(TAG, "ad voucher info from svr : " + item.toString());
            }
        }

        List<FloatingFrameAdFreePlatform> platformFreeAd = new ArrayList<FloatingFrameAdFreePlatform>();
        //平台免广告信息
        //platformFreeAd
        UserVoucherRsp userVoucherRsp = voucherPageRsp.getUserVoucherRsp();
        // When the user has no platform vouchers, this whole block is skipped and
        // platformAdFreeTotalTime keeps its earlier value.
        if (userVoucherRsp != null &&
                userVoucherRsp.getVoucherInfos() != null &&
                userVoucherRsp.getVoucherInfos().size() != 0){
            //取得平台免广告曝光记录
            CouponTicketStore instance = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());

            //平台免广告, 总时长
            Long totalTime = userVoucherRsp.getUsedTotalEffectTime();
            // A missing server total counts as 0.
            if (totalTime != null){
                platformAdFreeTotalTime = totalTime.longValue();
            } else {
                platformAdFreeTotalTime = 0;
            }
            List<VoucherInfoPbRsp> voucherInfos = userVoucherRsp.getVoucherInfos();
            // One key object is reused for every voucher; its id and dead time are overwritten
            // before each store lookup.
            CouponTicketId ticketId = new CouponTicketId();
            for (VoucherInfoPbRsp item : voucherInfos){
                Long id = item.getVoucherId();
                // A voucher missing its id, total effect time, end time or status is dropped
                // without logging.
                if (id == null){
                    continue;
                }
                Long timeTotal = item.getTotalEffectTime();
                if (timeTotal == null){
                    continue;
                }
                item.getValidStartTime();
                Date endTime = item.getValidEndTime();
                if (endTime == null){
                    continue;
                }

                //免广告状态, 4 使用中, 1 未使用
                Integer status = item.getVoucherStatus();
                if (status == null){
                    continue;
                }
                // Dead time holds the end date in epoch milliseconds, and the exposure lookup
                // below reads it from here.
                final FloatingFrameAdFreePlatform uItem = new FloatingFrameAdFreePlatform();
                uItem.setAdFreeType(2);
                uItem.setPlatformId(id.longValue());
                uItem.setDeadTime(endTime.getTime());
                // Only statuses 4 and 1 are kept.
                if (4 == status.intValue()){
                    uItem.setPlatformIsUsing(true);
                } else if (1 == status.intValue()){
                    uItem.setPlatformIsUsing(false);
                    //平台免广告信息是否有可用卡券
                    if (platformAdHasNotUse != null && platformAdHasNotUse.booleanValue()){
                    } else {
                        // The flag is only ever set to true in this method and never cleared, so a
                        // true from an earlier call on the same object stays.
                        platformAdHasNotUse = true;
                    }
                } else {
                    // Any other status drops the voucher before its exposure is checked.
                    continue;
                }
                //曝光状态
                ticketId.setId(id);
                ticketId.setDeadTime(uItem.getDeadTime());
                // A record under 5 decides alone. Failing that, a record under 4 counts as shown
                // unless searchTicketId finds this id under 3; in that case the answer depends on
                // a record under 3. Without a record under 4, only a record under 3 makes it
                // shown.
                if (instance.hasExposed(ticketId, 5)){
                    uItem.setHasExpoSure(true);
                } else {
                    if (instance.hasExposed(ticketId, 4)){
                        // Unlike hasExposed, this lookup uses only the raw id and ignores the dead
                        // time.
                        boolean blocked = instance.searchTicketId(id.longValue(), 3);
                        //如果是2奖励I弹框需要判断有没有展式过奖励I弹框
                        if (blocked){
                            if (instance.hasExposed(ticketId, 3)){
                                uItem.setHasExpoSure(true);
                            } else {
                                uItem.setHasExpoSure(false);
                            }
                        } else {
                            //如果没有设置给奖励type为2的，就设置已展示
                            uItem.setHasExpoSure(true);
                        }
                    } else {
                        if (instance.hasExposed(ticketId, 3)){
                            uItem.setHasExpoSure(true);
                        } else {
                            uItem.setHasExpoSure(false);
                        }
                    }
                }

                //是否是新发放的弹窗
                uItem.setPlatformNewGrant(false);

                //平台免广告名称
                uItem.setName(item.getVoucherName());
                uItem.setExpand(false);
                //平台免广告过期时间
                uItem.setPlatformExpireTime("有效期至 " + TimeUtil.getFormatTimeYYYYMMDD(endTime));
                uItem.setPlatformDetailTitle("详细信息");
                //平台免广告描述
                uItem.setDescription(item.getRuleDesc());
                //平台免广告时长
                uItem.setPlatformTotalTimeLong(timeTotal.longValue());
                // The number and its unit are formatted separately from the same raw duration, and
                // the raw value is also kept above.
                uItem.setPlatformTotalTime(TimeUtil.getFormatTimeForAdfreeFormat(timeTotal.longValue()));
                uItem.setPlatformTotalTimeUnit(TimeUtil.getFormatUnitForAdfreeFormat(timeTotal.longValue()));
                uItem.setPlatformCondition1("免广告券");
                platformFreeAd.add(uItem);
            }
        }

        //mix
        final int size1 = result.size();
        final int size2 = platformFreeAd.size();
        // Vouchers from the page response come first and platform vouchers follow in server order.
        result.addAll(platformFreeAd);
        final int size3 = result.size();


        //add type name count
        if (size3 > 0){
            // The count is capped at 99, so 3 page entries plus 120 platform entries show as "name
            // (99)".
            setTypeName(tabName + "  (" + Math.min(size3, 99) + ")");
        } else {
            setTypeName(tabName);
        }
        //set data
        setTypeData((List) result);
        QGLog.d(TAG, "transformDto2Bean; get vip " + size1 + ", platform " + size2);
        // The list is never null here, so this returns true.
        return getTypeData().size() >= 0;
    }

    //平台免广告总时长
    public long getPlatformAdFreeTotalTime() {
        return platformAdFreeTotalTime;
    }

    public void setPlatformAdFreeTotalTime(long platformAdFreeTotalTime) {
        this.platformAdFreeTotalTime = platformAdFreeTotalTime;
    }

    //平台免广告是否有可用卡券
    public void setPlatformAdHasNotUse(@Nullable Boolean platformAdHasNotUse) {
        this.platformAdHasNotUse = platformAdHasNotUse;
    }
}
