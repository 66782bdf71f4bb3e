/*
 * Logs in through the shared server test base, opens the profile screen and checks two jobs. An
 * edited nickname must reach the server's operator record, the prefs and a toast. A portrait
 * picked through the image picker must be uploaded, saved in prefs by file name and then requested
 * back from the server. Both jobs finish in the background, so each check polls with await().
 * Native graphics mode makes the bitmap compress to a real PNG, whose bytes are compared with the
 * upload.
 */
package com.jallatec.hdxw.profile;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.mvp.profile.ProfileActivity;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** J9: the drawer's ProfileActivity changes the nickname and uploads a picked portrait, which is served back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest extends ServerTest {

    private ProfileActivity activity;
    private PrefsUtil prefs;

    @Before
    public void openProfile() {
        // Logging in first gives the screen's requests a session.
        login("dispatch01", "123456");
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // These are the same prefs the screen writes, read back for the checks.
        prefs = PrefsUtil.getInstance(activity);
    }

    @Test
    public void nicknameReachesServerAndPrefs() {
        ((EditText) activity.findViewById(R.id.et_edit_profile)).setText("夜班调度");
        activity.findViewById(R.id.btn_modify).performClick();
        // The prefs write happens after the server replies, so the server and toast checks run
        // only once it appears.
        await(() -> "夜班调度".equals(prefs.getString("key_nickname")));
        assertEquals("夜班调度", server.operator("dispatch01").nickname);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPortraitIsUploadedAndServedBack() throws Exception {
        // A 64x64 PNG in the cache dir stands as the picked photo, so its exact bytes can be
        // compared with what the server stored.
        File photo = new File(activity.getCacheDir(), "portrait.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 112, 67));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With storage permissions granted, tapping the portrait opens the picker instead of
        // asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.profile_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(photo.getName(), photo.getPath()));
        // The picker's reply is sent with result code 1004 and the picked items under
        // "extra_result_items", the extra the screen reads.
        shadowOf(activity).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", picked));
        // The prefs hold the file name only after the upload succeeds.
        await(() -> "portrait.png".equals(prefs.getString("key_potrait")));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.uploadedHead("dispatch01", "portrait.png"));
        // After uploading, the screen loads the portrait from its upload path; status 200 shows it
        // was served back.
        await(() -> server.lastRequest("/upload/head/dispatch01/portrait.png") != null);
        assertEquals(200, server.lastRequest("/upload/head/dispatch01/portrait.png").status);
    }
}
