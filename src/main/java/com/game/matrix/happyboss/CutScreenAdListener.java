package com.game.matrix.happyboss;

/**
 * 切屏广告监听
 */
public interface CutScreenAdListener {
    //展示失败
    void onShowFail();
    //展示成功
    void onShowSuccess();
    //广告关闭
    void onClose();
}
