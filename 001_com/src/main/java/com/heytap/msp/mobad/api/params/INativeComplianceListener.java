package com.heytap.msp.mobad.api.params;

import android.view.View;

/**
 * Click and close of a compliance view (privacy, permission or app description link).
 */
public interface INativeComplianceListener {

    void onClick(View view);

    void onClose();
}
