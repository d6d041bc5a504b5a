package com.heytap.cdo.instant.jits.domain.dto.pay;

/**
 * 预下单状态; nothing in the client reads its content.
 */
public class PreOrderStatusDto {
}
