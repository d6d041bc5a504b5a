package com.heytap.cdo.jits.domain.dto;

/**
 * 快应用详情; nothing in the client reads its content.
 */
public class InstantDto {
}
