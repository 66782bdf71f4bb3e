/*
 * Opens the agreement screen with Type 0 and waits until its text view is filled, then checks that
 * the text contains the agreement-and-privacy heading.
 */
package com.jallatec.hdxw.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.ServerTest;
import com.jallatec.hdxw.common.CustomApplication;
import com.jallatec.hdxw.mvp.login.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen, its privacy dialog and the home drawer open AgreementActivity with "Type" 0. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest extends ServerTest {

    @Test
    public void typeZeroShowsTheServersAgreement() {
        Intent intent = new Intent(CustomApplication.gContext, AgreementActivity.class).putExtra("Type", 0);
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.tv_agreement);
        // The text arrives asynchronously and starts empty, so the test waits for any text before
        // it checks the content.
        await(() -> text.getText().length() > 0);
        // The message argument puts the text actually received into the failure report.
        assertTrue(text.getText().toString(), text.getText().toString().contains("用户协议与隐私政策"));
    }
}
