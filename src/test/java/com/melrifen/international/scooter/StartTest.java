/*
 * Drives the splash screen through a first run and through later runs. It checks the privacy
 * dialog shown over the splash, where accepting or declining it leads, how the served config is
 * stored or replaced by the asset when the network fails, and which screen comes next depending on
 * the stored token. Each test starts the splash activity, waits until the dialog or the next
 * activity appears, and then inspects the views and the stored preferences.
 */
package com.melrifen.international.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.melrifen.international.scooter.act.HomeActivity;
import com.melrifen.international.scooter.act.user.LoginActivity;
import com.melrifen.international.scooter.dialog.YSZCDialog;
import com.melrifen.international.scooter.utils.SPUtils;
import com.melrifen.international.scooter.utils.StoreUtils;

import org.junit.Test;

/**
 * Start. The first test is the README's start command: it prints what a first run shows.
 */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsPrivacyDialogOverSplashThenLogin() {
        Activity splash = launch();
        // The dialog appears after launch rather than during it, so the test has to wait before
        // reading it or tapping inside it.
        waitFor(() -> dialog() != null && dialog().isShowing());
        System.out.println("== splash screen ==\n" + screen(splash)
                + "== over it, dialog ==\n" + screen(dialog().getWindow().getDecorView()));
        assertTrue(dialog() instanceof YSZCDialog);
        assertEquals("Scooter", ((TextView) splash.findViewById(R.id.tv)).getText().toString());

        tap(dialog().findViewById(R.id.ok));
        follow(LoginActivity.class);
        assertTrue(splash.isFinishing());
        // The flag is read with a default of true, so false here shows that accepting wrote it and
        // that the next launch no longer counts as a first run.
        assertFalse(SPUtils.get("KEY_ONE", true));
    }

    @Test
    public void declineClosesTheApp() {
        Activity splash = launch();
        waitFor(() -> dialog() != null && dialog().isShowing());
        tap(dialog().findViewById(R.id.can));
        assertTrue(splash.isFinishing());
        assertFalse(dialog().isShowing());
        // Declining must start nothing, so an empty queue of started activities shows the app only
        // closed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServersConfigIsStored() throws Exception {
        // The config is served before launch so that the splash screen's fetch receives it.
        serveConfig("themeColor", "\"#00AA00\"");
        launch();
        waitFor(() -> dialog() != null);
        // The string "#00AA00" comes back as an ARGB int with full alpha: 0xFF00AA00.
        assertEquals(0xFF00AA00, StoreUtils.getThemeColor());
    }

    @Test
    public void aNetworkFailureFallsBackToTheAsset() {
        // Pointing the API at port 1 on the loopback address makes the config fetch fail, which
        // forces the asset fallback.
        System.setProperty("scooter.api", "http://127.0.0.1:1");
        launch();
        waitFor(() -> dialog() != null);
        assertEquals("Melrifen Scooters", SPUtils.getConfig().getAbout().getEquipmentCompany());
    }

    @Test
    public void laterRunsGoHomeWithATokenAndToLoginWithout() {
        launchLater("a-token");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        follow(HomeActivity.class);

        // An empty token counts as no token, so the second launch must choose the login screen.
        SPUtils.save("KEY_token", "");
        launch();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        follow(LoginActivity.class);
    }
}
