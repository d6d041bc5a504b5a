package com.heytap.cdo.jits.domain.dto.cloudStorage;

/**
 * 云存储键值参数; nothing in the client reads its content.
 */
public class OptionKVDataParam {
}
