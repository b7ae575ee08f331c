package com.taldalia.game.utils.asynctask;

public interface IPublishProgress<Progress> {
    void showProgress(Progress[] values);
}
