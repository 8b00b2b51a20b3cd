/*
 * Tracks the app language and caches start-up data that depends on it: the language catalogue, the
 * supported language codes and the error labels. The selected language starts from preferences,
 * falls back to the device locale, and is sent with the catalogue and error label requests. On a
 * fresh install, fetching the supported languages picks a language and stores it through
 * updateLanguage. Each cache is filled once per instance, and clear drops the singleton so the
 * next getInstance starts empty.
 */
package com.renmerex.mycosta.repository;

import android.text.TextUtils;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.config.ErrorLabelsResponse;
import com.renmerex.mycosta.network.language.Datum;
import com.renmerex.mycosta.network.language.Language;
import com.renmerex.mycosta.network.language.ResponseSupportedLanguages;
import com.renmerex.mycosta.network.service.StartUpService;
import com.renmerex.mycosta.storage.PreferenceStorageManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class LanguageRepository {

    private static LanguageRepository instance;
    private final StartUpService startUpService;
    private Language languages;
    private ResponseSupportedLanguages supportedLanguages;
    private Datum currentLanguage;
    private ErrorLabelsResponse errorLabels;
    /**
     * Read from preferences when the instance is created. It may be empty until getLanguage or
     * updateLanguage sets it.
     */
    private String selectedLanguage = PreferenceStorageManager.getInstance().getSelectedLanguage();

    private LanguageRepository() {
        startUpService = NetworkClient.Companion.get().getStartUpService();
    }


    public static LanguageRepository getInstance() {
        if (instance == null) {
            instance = new LanguageRepository();
        }
        return instance;
    }

    public String getDeviceLanguage() {
        Locale current = Locale.getDefault();
        return current.getLanguage();
    }

    /**
     * True until the language catalogue has been fetched and cached in this instance.
     */
    public boolean isAppRestarting() {
        return languages == null;
    }

    public Datum currentLanguage() {
        // Only the first-entry fallback below is cached here, and once cached it is returned even
        // after the selected language changes. A name match is returned without being stored, so
        // it is searched for again on the next call.
        if (currentLanguage != null) return currentLanguage;
        if (languages != null) {
            for (Datum datum :
                    languages.getData()) {
                if (datum.getLanguage().equalsIgnoreCase(getLanguage())) {
                    return datum;
                }
            }
            // When no entry matches the selected language, the first catalogue entry is used and
            // kept for later calls.
            Datum mockDatum = languages.getData().get(0);
            currentLanguage = mockDatum;
            return mockDatum;
        } else {
            // Without a loaded catalogue, a new empty Datum is returned each time and nothing is
            // cached.
            return new Datum();
        }
    }

    public String currentLanguageErrorLabels(String key) {
        if (errorLabels == null) return "";
        // Labels cached for another language are not used; an empty string is returned until
        // errorLabels() fetches the current language.
        if (errorLabels.getLanguage().equalsIgnoreCase(getLanguage())) {
            return errorLabels.getDictionaryError().get(key);
        } else return "";

    }

    public Observable<Language> languages() {
        // Fetches only while nothing is cached, and the catalogue is requested for getLanguage().
        if (languages == null) {
            return networkWithSave();
        } else return Observable.just(languages);
    }

    public Single<ResponseSupportedLanguages> supportedLanguages() {
        if (supportedLanguages == null) {
            return networkWithSaveSupportedLanguages().firstOrError();
        } else return Single.just(supportedLanguages);
    }

    private Observable<Language> network() {
        return startUpService.languages(getLanguage());
    }

    private Observable<ResponseSupportedLanguages> networkSupportedLanguages() {
        return startUpService.supportedLanguages();
    }

    private Observable<Language> networkWithSave() {
        return network().doOnNext(new Consumer<Language>() {
            @Override
            public void accept(@NonNull Language languages) throws Exception {
                languages.getData().get(0);
                cacheLanguage(languages);
            }
        });
    }

    private Observable<ResponseSupportedLanguages> networkWithSaveSupportedLanguages() {
        return networkSupportedLanguages().doOnNext(new Consumer<ResponseSupportedLanguages>() {
            @Override
            public void accept(@NonNull ResponseSupportedLanguages languages) throws Exception {
                cacheSupportedLanguage(languages);
            }
        });
    }


    private void cacheSupportedLanguage(ResponseSupportedLanguages languages) {
        supportedLanguages = languages;
        // Runs only when no language has been saved yet. The device language code must appear
        // exactly in the supported list, otherwise English is chosen. For example, a device set to
        // "fr" with supported ["it","en"] gets "en".
        if (TextUtils.isEmpty(PreferenceStorageManager.getInstance().getSelectedLanguage())) {
            String deviceLanguage = getDeviceLanguage();
            List<String> availableLanguages = supportedLanguages.data;
            int index = availableLanguages.indexOf(deviceLanguage);
            if (index == -1) {
                updateLanguage("en");
            } else updateLanguage(availableLanguages.get(index));
        }
    }

    private void cacheLanguage(Language languages) {
        this.languages = languages;
    }

    public void clear() {
        instance = null;
    }


    public String getLanguage() {
        // Falls back to the device language and keeps it in the field, but does not write it to
        // preferences.
        if (!TextUtils.isEmpty(selectedLanguage))  return selectedLanguage;
        else {
            selectedLanguage = getDeviceLanguage();
            return selectedLanguage;
        }
    }


    public void updateLanguage(@NotNull String selectedLang) {
        this.selectedLanguage = selectedLang;
        PreferenceStorageManager.getInstance().setCurrentLanguage((selectedLang));
        // If storing the chosen value left the preference empty, the device language is stored
        // instead.
        if (TextUtils.isEmpty(PreferenceStorageManager.getInstance().getSelectedLanguage())) {
            String deviceLanguage = getDeviceLanguage();
            PreferenceStorageManager.getInstance().setCurrentLanguage(deviceLanguage);
        }
        // MenuRepository is cleared on every call, even when the same language is set again.
        MenuRepository.clear();
    }

    public List<String> getSupportedLanguagesList() {
        if (supportedLanguages != null) return supportedLanguages.getData();
        else return new ArrayList<>();
    }

    private void cacheErrors(ErrorLabelsResponse errorLabels) {
        this.errorLabels = errorLabels;
    }

    @NotNull
    public Single<ErrorLabelsResponse> errorLabels() {
        // Cached labels are reused only when they are for the current language. Otherwise they are
        // fetched for the selected language and cached. singleOrError then signals an error unless
        // exactly one item is emitted.
        if (errorLabels != null && errorLabels.getLanguage().equalsIgnoreCase(getLanguage())) return Single.just(errorLabels);
        return startUpService.getErrorLabels(RepositoryFactory.languageRepository().selectedLanguage).doOnNext(new Consumer<ErrorLabelsResponse>() {
            @Override
            public void accept(ErrorLabelsResponse errorLabelsResponse) throws Exception {
                cacheErrors(errorLabelsResponse);
            }
        }).singleOrError();
    }
}
