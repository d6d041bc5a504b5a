/*
 * Drives resending of monitor requests that were saved for retry. saveEntity stores an entity and
 * raises a persisted has-cache flag. triggerResend schedules sendCachedMonitors on the io pool,
 * which pulls due rows in random batches of 5, fires a MonitorRequest for each, and waits up to a
 * minute per batch. A success deletes the row, a failure raises its retry count and pushes its
 * next retry time out, and afterwards expired rows are purged and the flag is reset. init must run
 * before the other instance methods, since it supplies their Context and CacheDbManager.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.conn.ConnMgrTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.cmn.biz.monitor.api.listener.ReportEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.core.request.MonitorRequest;
import com.ixtavio.cmn.biz.monitor.core.util.PrefsStore;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheModel {
	private static final Object deleteLock = new byte[0];
	/**
	 * Guards the sending flag and the throttle check, so two threads cannot both pass into a send
	 * run.
	 */
	private static final Object sendLock = new byte[0];

	private static volatile CacheModel instance = null;
	private CacheDbManager dbManager;
	private Context context;
	private volatile boolean sending = false;
	/**
	 * Written in memory by triggerResend and reloaded from preferences by sendCachedMonitors, so
	 * the two throttles can disagree.
	 */
	private volatile long lastSendTime = 0;

	private CacheModel() {
	}

	public static CacheModel getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (CacheModel.class) {
			if (instance != null) {
				return instance;
			}
			instance = new CacheModel();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		dbManager = CacheDbManager.getInstance(this.context);
	}

	private void setCacheEnable(boolean enabled) {
		LogTool.i("CacheModel", "setCacheEnable value:" + enabled);
		// hasCache reads this same key back.
		PrefsStore.putBoolean(context, "has_monitor_cache", enabled);
	}

	// 保存复合监播的缓存数据
	public void saveEntity(MonitorEntity monitorEntity) {
		dbManager.insertEntity(monitorEntity);
		setCacheEnable(true);
	}

	private static final long ONE_MINUTE = 60 * 1000;

	// 重发缓存监播
	private void sendCachedMonitors() {
		if (!ConnMgrTool.isNetAvailable(context)) {
			LogTool.i("CacheModel", "no net, do not runMonitorCacheResend");
			return;
		}
		synchronized (sendLock) {
			if (sending) {
				LogTool.i("CacheModel", "sendMonitorCache is not finish, cannot send!");
				return;
			}
			long now = System.currentTimeMillis();
			// The throttle uses the persisted time, so it still applies after a process restart.
			// Example: last start at 100000 and now 150000 gives a gap of 50000, which is at most
			// 60000, so the run is skipped.
			lastSendTime = PrefsStore.getLong(context, "last_send_cache_time", 0L);
			if (now - lastSendTime <= ONE_MINUTE) {
				return;
			}
			lastSendTime = now;
			PrefsStore.putLong(context, "last_send_cache_time", lastSendTime);
			sending = true;
		}

		try {
			// 获取数据库内数据条数
			int cacheCount = dbManager.queryCount();
			// An empty table clears the flag, so hasCache reports false until the next save.
			if (cacheCount <= 0) {
				LogTool.i("CacheModel", "don't sendMonitorCache, no cache data");
				setCacheEnable(false);
				return;
			}

			// The loop allows at most 30 / 5 = 6 full batches. It also ends when no row is due or
			// when a batch has no success, which includes a timed-out batch. Failed rows get a
			// later nextRetryTime, so they drop out of the next query in the same run.
			int sendCount = 0;
			int successCount = 0;

			do {
				List<MonitorEntity> randomList = dbManager.queryRandomList(SEND_CACHE_BATCH_COUNT);
				if (randomList == null || randomList.size() <= 0) {
					break;
				}

				int batchSucCount = sendBatch(randomList);
				successCount += batchSucCount;
				sendCount += randomList.size();

				if (batchSucCount <= 0 || sendCount >= SEND_CACHE_TOTAL_MAX) {
					break;
				}
			} while (true);

			deleteExpiredIfNeeded();
			// The flag follows whether any row remains after sending and purging.
			setCacheEnable(dbManager.queryCount() > 0);

			LogTool.i("CacheModel", "sendMonitorCache cacheCount:" + cacheCount + " sendCount:" + sendCount
					+ " successCount:" + successCount);
		} catch (Throwable e) {
			LogTool.w("CacheModel", "sendMonitorCache", e);
		} finally {
			synchronized (sendLock) {
				// Reset in finally, so a failed run does not block every later one.
				sending = false;
			}
		}
	}

	private static final long SEND_CACHE_INTERVAL = 12 * 60 * ONE_MINUTE;// 记录删除过期数据时间的间隔：12小时

	private void deleteExpiredIfNeeded() {
		synchronized (deleteLock) {
			long now = System.currentTimeMillis();
			long lastCheckDeleteTime = PrefsStore.getLong(context, "last_delete_expired_time", 0L);
			// The twelve-hour interval, 12 × 60 × 60000 = 43200000 ms, gates only the update of
			// the stored timestamp; deleteExpired runs on each call.
			if (now - lastCheckDeleteTime > SEND_CACHE_INTERVAL) {
				PrefsStore.putLong(context, "last_delete_expired_time", now);
			}
			dbManager.deleteExpired();
		}
	}

	private static final int SEND_CACHE_BATCH_COUNT = 5;
	private static final int SEND_CACHE_TOTAL_MAX = 30;

	/**
	 * The latch starts at the batch size, and the success and failure callbacks each count it down
	 * once. await returns true only when every request has answered within a minute. A timeout
	 * returns 0 even if some requests succeeded. Example: 5 requests, 3 succeeding and 2 failing
	 * in time, returns 3.
	 */
	private int sendBatch(List<MonitorEntity> monitorList) {
		int totalCount = monitorList.size();
		final CountDownLatch latch = new CountDownLatch(totalCount);
		final AtomicInteger sucCountA = new AtomicInteger();
		for (int i = 0; i < monitorList.size(); i++) {
			final MonitorEntity monitorEntity = monitorList.get(i);
			// Taken per request so each report's cost time covers only that request.
			final long startTime = System.currentTimeMillis();
			new MonitorRequest(context, monitorEntity, MonitorManager.getInstance().getRequestHandler(), new MonitorRequest.ResponseListener() {
				@Override
				public void onSuccess(int stateCode, byte[] body) {
					if (monitorEntity.isNeedCheckCode()) {
						// A body that fails checkMixIn is handled as a retry with report code 8
						// and is not counted as a success.
						boolean checked = MonitorRequest.checkMixIn(body);
						if (!checked) {
							// 解析数据失败 需要重试
							retryEntity(monitorEntity);
                            final ReportEntity te_report = ReportManager.buildReportEntity(monitorEntity);
                            te_report.setCode(8);
                            te_report.setMsg("check mix in data failed");
                            te_report.setCostTime(System.currentTimeMillis() - startTime);
                            ReportManager.getInstance().reportFail(context, monitorEntity.getExtInfo() != null && monitorEntity.getExtInfo().isReportEnabled(), te_report);
							latch.countDown();
							return;
						}
						sucCountA.incrementAndGet();
						// Only a counted success removes the row; every other outcome leaves it
						// for a later retry.
						dbManager.deleteEntity(monitorEntity);
					} else {
						sucCountA.incrementAndGet();
						dbManager.deleteEntity(monitorEntity);
					}
					try {
                        final ReportEntity reportEntity = ReportManager.buildReportEntity(monitorEntity);
                        reportEntity.setCode(0);
                        reportEntity.setMsg("monitor url retry report success");
                        reportEntity.setHttpCode(stateCode);
                        reportEntity.setCostTime(System.currentTimeMillis() - startTime);
                        ReportManager.getInstance().reportSuccess(context, monitorEntity.getExtInfo() != null && monitorEntity.getExtInfo().isReportEnabled(), reportEntity);
                    } catch (Throwable e) {
                        LogTool.w("CacheModel", "reportSuccess error", e);
                    }
					latch.countDown();
				}

				@Override
				public void onFailure(ReportEntity errorEntity) {
					// The latch is released before the failure report is made, so reporting time
					// does not count against the batch's one-minute wait.
					retryEntity(monitorEntity);
					latch.countDown();

					if (errorEntity != null) {
						errorEntity.setCostTime(System.currentTimeMillis() - startTime);
					}

					ReportManager.getInstance().reportFail(context, monitorEntity.getExtInfo() != null && monitorEntity.getExtInfo().isReportEnabled(), errorEntity);
				}
			}).send();
		}
		try {
			boolean receivedResponse = latch.await(ONE_MINUTE, TimeUnit.MILLISECONDS);
			return !receivedResponse ? 0 : sucCountA.get();
		} catch (Exception e) {
			LogTool.w("CacheModel", "send cache request error:" + e);
		}

		return 0;
	}

	private void retryEntity(MonitorEntity monitorEntity) {
		if (monitorEntity == null) {
			return;
		}
		int retryCount = monitorEntity.getRetryCount();
		monitorEntity.setRetryCount(retryCount + 1); // 重试次数+1
		// Example: a count of 2 becomes 3, so the row is next due 30 minutes from now.
		monitorEntity.setNextRetryTime(computeNextRetryDelay(monitorEntity.getRetryCount()));
		dbManager.updateEntity(monitorEntity);
	}

	private static final long THIRTY_MINUTES = 30 * 60 * 1000;
	private static final long FIVE_MINUTES = 5 * 60 * 1000;
	private static final long ONE_HOUR = 60 * 60 * 1000;

	/**
	 * Returns an absolute time in milliseconds, not a delay: the current time plus a step chosen
	 * by the count. Example: count 2 gives now + 300000. Counts of 4 and above, and negative
	 * counts, get one hour.
	 */
	public long computeNextRetryDelay(int retryCount) {
		long delay;
		switch (retryCount) {
		case 0:
			delay = 0;
			break;
		case 1:
			delay = ONE_MINUTE;
			break;
		case 2:
			delay = FIVE_MINUTES;
			break;
		case 3:
			delay = THIRTY_MINUTES;
			break;
		default:
			delay = ONE_HOUR;
			break;
		}
		return delay + System.currentTimeMillis();
	}

	public void triggerResend() {
		long now = System.currentTimeMillis();
		// This in-memory check limits how often work is posted to the pool. sendCachedMonitors
		// then applies its own check against the persisted time.
		if (now - lastSendTime > ONE_MINUTE) {
			lastSendTime = now;
			ThreadPoolTool.io().execute(new Runnable() {

				@Override
				public void run() {
					sendCachedMonitors();
				}
			});
		}
	}

	public boolean hasCache() {
		// Returns false before init, when there is no Context to read preferences from.
		if (context != null) {
			return PrefsStore.getBoolean(context, "has_monitor_cache", false);
		}
		return false;
	}
}
