package com.fendavel.tools.utils.asynctask;

public interface IPublishProgress<Progress> {
    void showProgress(Progress[] values);
}
