package com.heytap.service.accountsdk;

/**
 * The statistics sink a host hands the account SDK's agents when it initialises them.
 */
public interface IStatistics {
}
