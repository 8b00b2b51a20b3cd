/*
 * Opens the terms screens from the main settings page after a club login with Italian chosen, and
 * checks that the first row of each screen is in Italian. firstRowText drives the whole path: it
 * opens settings, clicks a row, takes the next activity, waits for its list to fill and reads the
 * first item's intro text. The After hook sets the language back to English and clears the
 * repositories, so a changed language or cached terms do not carry into other tests.
 */
package com.renmerex.mycosta.termsandprivacy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.profile.ClubLogin;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.settings.SettingsJobTest;
import com.renmerex.mycosta.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyJobTest {

    @After
    public void reset() {
        LanguageRepository.getInstance().updateLanguage("en");
        RepositoryFactory.clearAll();
    }

    /**
     * row is a view id on the main settings page; every call opens a fresh settings screen, so one
     * test can call this several times.
     */
    private static String firstRowText(int row) {
        SettingsActivity settings = SettingsJobTest.openSettings(SettingsActivity.MAIN);
        SettingsJobTest.click(settings.findViewById(row));
        // Takes the activity the click started, waiting at most 5 s.
        Activity terms = AppHost.next(5000);
        assertEquals("TermsAndPrivacyActivity", terms.getClass().getSimpleName());
        RecyclerView list = terms.findViewById(R.id.termsRecycler);
        // The list fills asynchronously; without waiting for a first child, getChildAt(0) would
        // return null.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > 0, 10000));
        return ((TextView) list.getChildAt(0).findViewById(R.id.introText)).getText().toString();
    }

    /** Settings -> app terms and privacy policy, in the language the guest chose (Italian). */
    @Test
    public void termsAndPrivacyInChosenLanguage() {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        // The language is set after the login and before settings is opened, so the terms are
        // fetched for Italian.
        LanguageRepository.getInstance().updateLanguage("it");
        assertTrue(firstRowText(R.id.appTermsAndConditions).contains("Usa l app solo per la tua crociera."));
        assertTrue(firstRowText(R.id.ccPrivacy).contains("Teniamo i tuoi dati solo sui server della nave."));
    }

    /** The club terms are asked for in English, yet the guest's language is picked from the answer. */
    @Test
    public void clubTermsPickTheChosenLanguage() {
        ClubLogin.login("mark.jones@example.com", "Harbour2024!");
        LanguageRepository.getInstance().updateLanguage("it");
        // The Italian sentence can only appear if the Italian entry is picked from an answer that
        // was asked for in English.
        assertTrue(firstRowText(R.id.ccTermsAndConditionsNew).contains("I punti scadono dopo tre anni."));
    }
}
