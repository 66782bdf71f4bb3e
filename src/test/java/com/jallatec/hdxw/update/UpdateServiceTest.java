/*
 * Runs the update download service against the served APK and checks the outcome for each signer.
 * Setup reads the APK's signer with the JDK and registers an archive record for the download path
 * that carries it. download() sets the installed app's signer, starts the service, waits until it
 * stops itself and checks the notification's finished state. A matching signer leads to the
 * installer intent; a different signer leads to the file being deleted and nothing started.
 */
package com.jallatec.hdxw.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.service.UpdateService;
import com.jallatec.hdxw.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * J7 download part: UpdateService fetches the stand-in's APK (this package, versionCode 2, signed by the build's
 * test key) with its progress notification, then its own checks decide. Robolectric's getPackageArchiveInfo reads
 * the archive's package and versionCode but not its signer (StrictJarFile's natives are missing on the host), so
 * the test hands the host the signer the JDK reads from the same APK, and gives the installed app a signer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String dest;
    private File served;
    private Signature apkSigner;

    @Before
    public void archiveAsTheDeviceWouldReadIt() throws Exception {
        // The service writes to this path, and the archive record is registered under it, so the
        // service's checks read that record.
        dest = FileUtil.getDownloadPath("示例应用.apk");
        served = new File(getClass().getResource("/hdgps/hdxw.apk").toURI());
        // With verification on, an entry's certificates become available only after its stream has
        // been read to the end, hence the readAllBytes before getCertificates.
        try (JarFile jar = new JarFile(served, true)) {
            JarEntry e = jar.getJarEntry("AndroidManifest.xml");
            jar.getInputStream(e).readAllBytes();
            // The first certificate's encoded bytes become the signer.
            apkSigner = new Signature(e.getCertificates()[0].getEncoded());
        }
        PackageManager pm = app.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(served.getPath(), 0);
        // versionCode 2 makes the APK newer than the running app.
        assertEquals(2, archive.versionCode);
        // The record gets the signer read from the APK itself.
        archive.signatures = new Signature[]{apkSigner};
        shadowOf(pm).setPackageArchiveInfo(dest, archive);
    }

    private UpdateService download(Signature installedSigner) throws Exception {
        // The installed app's signer is written into the package manager's own record, which is
        // what the service compares against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{installedSigner};
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("key_version_url", server.url(server.appVersion().url()));
        // startCommand runs with flags 0 and startId 1; the download runs in the background, so
        // the test polls until the service stops itself.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());

        // The notification is a private field read by reflection; its content view is applied into
        // a FrameLayout so its widgets can be checked.
        Field f = UpdateService.class.getDeclaredField("updateNotification");
        f.setAccessible(true);
        View shown = ((Notification) f.get(service)).contentView.apply(app, new FrameLayout(app));
        // When the download is finished, the bar is at 100, the text says done and the progress
        // block is hidden.
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.app_upgrade_progressbar)).getProgress());
        assertEquals("下载完成。", ((TextView) shown.findViewById(R.id.app_upgrade_progresstext)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.app_upgrade_progressblock).getVisibility());
        return service;
    }

    @Test
    public void newerApkOfTheSameSignerGoesToTheInstaller() throws Exception {
        download(apkSigner);
        // The saved file matches the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(dest).toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered as a content URI from the app's FileProvider authority, with the
        // package-archive MIME type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.jallatec.hdxw.base.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("新版本下载成功,开始安装.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkOfAnotherSignerIsDeletedNotInstalled() throws Exception {
        // A three-byte signer differs from the APK's, so the service deletes the download and
        // starts no installer.
        download(new Signature(new byte[]{1, 2, 3}));
        assertFalse(new File(dest).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A sticky restart after the process was killed brings no intent: the service ends itself. */
    @Test
    public void restartWithoutAnIntentStopsTheService() {
        // Only create runs here, so no start command has been delivered yet.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent with START_FLAG_RETRY and startId 2 is what a restarted sticky service
        // receives; the service must stop itself at once.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
