package com.jallatec.hdxw.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest extends ServerTest {
    @Test
    public void probe() throws Exception {
        PackageManager pm = CustomApplication.gContext.getPackageManager();
        PackageInfo own = pm.getPackageInfo("com.jallatec.hdxw", PackageManager.GET_SIGNATURES);
        System.out.println("own vc=" + own.versionCode + " sigs=" + java.util.Arrays.toString(own.signatures));
        String path = new java.io.File("target/test-classes/hdgps/hdxw.apk").getAbsolutePath();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        System.out.println("archive=" + info);
        if (info != null) System.out.println("pkg=" + info.packageName + " vc=" + info.versionCode + " sigs=" + java.util.Arrays.toString(info.signatures));
    }
}
