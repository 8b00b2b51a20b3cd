/*
 * Calls TermsAndPrivacyViewModel directly, with no screen, after switching to German, a language
 * the backend sends no text for. It waits until the LiveData's resource leaves LOADING, then
 * checks that the DataTerm it holds is the first entry of the answer, the English one.
 */
package com.renmerex.mycosta.termsandprivacy;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.Resource;
import com.renmerex.mycosta.network.termsAndPrivacy.DataTerm;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyViewModelTest {

    @After
    public void reset() {
        LanguageRepository.getInstance().updateLanguage("en");
        RepositoryFactory.clearAll();
    }

    /** A language with no text of its own gets the first text the stand-in sends (its default, English). */
    @Test
    public void languageWithoutTextFallsBackToFirst() {
        AppHost.backend();
        // Cleared after AppHost.backend and before the language change, so no cached terms answer
        // the request.
        RepositoryFactory.clearAll();
        LanguageRepository.getInstance().updateLanguage("de");
        TermsAndPrivacyViewModel vm = new TermsAndPrivacyViewModel();
        vm.termsConditionsApp(TermsAndPrivacyViewModel.TYPE_EXCURSIONS);
        // Polls for at most 10 s; the lambda dereferences getValue with no null check, so a value
        // must be posted as soon as the call starts.
        assertTrue(AppHost.waitUntil(() -> vm.getTermsAndPrivacyLiveData().getValue().getStatus() != Resource.Status.LOADING, 10000));
        DataTerm term = vm.getTermsAndPrivacyLiveData().getValue().getData();
        // A language of "en" on the result shows the fallback entry was chosen rather than an
        // error or an empty term.
        assertEquals("en", term.getLanguage());
        assertTrue(term.getText().contains("Tickets cannot be refunded"));
    }
}
