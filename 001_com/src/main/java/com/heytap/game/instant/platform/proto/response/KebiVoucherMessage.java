/*
 * Extends OperationMessage with one KebiVoucherInfo under tag 51. Its toString prints the voucher
 * first and then appends the parent's text after the closing brace.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class KebiVoucherMessage extends OperationMessage {
	@Tag(51)
	private KebiVoucherInfo kebiVoucherInfo;

    public KebiVoucherInfo getKebiVoucherInfo() {
		return this.kebiVoucherInfo;
	}

	public void setKebiVoucherInfo(KebiVoucherInfo kebiVoucherInfo) {
		this.kebiVoucherInfo = kebiVoucherInfo;
	}

	@Override
	public String toString() {
		return "KebiVoucherMessage{" +
				"kebiVoucherInfo=" + kebiVoucherInfo +
				"} " + super.toString();
	}
}
