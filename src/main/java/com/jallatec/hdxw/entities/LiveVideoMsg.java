/*
 * Groups the four objects used for one live video slot: two ImageView widgets, a TXCloudVideoView
 * and a TXLivePlayer, all passed to the constructor and replaceable through setters. It only keeps
 * references; it never starts, stops or releases the player, and it keeps the views reachable for
 * as long as it is itself referenced.
 */
package com.jallatec.hdxw.entities;

import android.widget.ImageView;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveVideoMsg {

    private ImageView ivLoading;
    private ImageView ivPlay;
    private TXCloudVideoView videoView;
    private TXLivePlayer txLivePlayer;

    public LiveVideoMsg(ImageView ivLoading, ImageView ivPlay, TXCloudVideoView videoView, TXLivePlayer txLivePlayer) {
        this.ivLoading = ivLoading;
        this.ivPlay = ivPlay;
        this.videoView = videoView;
        this.txLivePlayer = txLivePlayer;
    }


    public ImageView getIvLoading() {
        return ivLoading;
    }

    public void setIvLoading(ImageView ivLoading) {
        this.ivLoading = ivLoading;
    }

    public ImageView getIvPlay() {
        return ivPlay;
    }

    public void setIvPlay(ImageView ivPlay) {
        this.ivPlay = ivPlay;
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(TXCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public TXLivePlayer getTxLivePlayer() {
        return txLivePlayer;
    }

    public void setTxLivePlayer(TXLivePlayer txLivePlayer) {
        this.txLivePlayer = txLivePlayer;
    }
}
