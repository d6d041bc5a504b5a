package com.ixtavio.mobad.strategy.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VipStatus implements WireEnum {

    UNKNOWN_STATUS(0);

    public static final ProtoAdapter<VipStatus> ADAPTER = ProtoAdapter.newEnumAdapter(VipStatus.class);

    private final int value;

    VipStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static VipStatus fromValue(int value) {
        switch (value) {
            case 0: return UNKNOWN_STATUS;
            default: return null;
        }
    }
}
