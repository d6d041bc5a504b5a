/*
 * Runnable that, if the countdown presenter is still unfinished, opens its ad's landing URL, which
 * also finishes the presenter.
 */
package com.qq.ads.comm.plugin;

class FinishCheckTask implements Runnable {

    final CountdownPresenter presenter;

    public FinishCheckTask(CountdownPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isFinished())
            return;
        CountdownPresenter.openFor(presenter, CountdownPresenter.getAdData(presenter).getLandingUrl());
    }

}
