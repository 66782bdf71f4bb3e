/*
 * Plays the address from the "URL" intent extra in a JzvdStdSpeed view, starting as soon as
 * setUpView runs. A back press goes to JzvdStdSpeed.backPress first, and pausing the page releases
 * all videos rather than only pausing this one.
 */
package com.jallatec.hdxw.mvp.downloadvideo;

import android.content.Intent;
import android.os.Bundle;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.entities.SeachedVideoResults;
import com.jallatec.hdxw.widgets.video.JzvdStdSpeed;

public class VideoPlayTvActivity extends BaseAppCompatActivity {
  private SeachedVideoResults seachedVideoResults;

  @Override protected void setUpContentView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_video_play_tv, getString(R.string.video_loading_play),
        1);
  }

  @Override protected void setUpView(Bundle savedInstanceState) {
     jzvdStd = findViewById(R.id.jz_video);
    Intent intent = getIntent();

    jzvdStd.setUp(intent.getStringExtra("URL"), "");
    jzvdStd.startVideo();
  }

  @Override protected void setUpData(Bundle savedInstanceState) {

  }

  @Override public void onBackPressed() {
    // When backPress returns true the player has used the press, so the activity stays open.
    if (JzvdStdSpeed.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override protected void onPause() {
    super.onPause();
    JzvdStdSpeed.releaseAllVideos();
  }
  JzvdStdSpeed jzvdStd;
}
