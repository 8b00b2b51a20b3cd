/*
 * Singleton over the chat wizard profile service. createProfile and deleteProfile subscribe on the
 * io scheduler and deliver on the main thread. retrieveProfile, checkProfile and updateProfile
 * return the service Singles unchanged, which leaves threading to the caller.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.chat.RequestUpdateProfile;
import com.renmerex.mycosta.network.chat.ResponseRetrieveProfile;
import com.renmerex.mycosta.network.chat.ResponseUpdateProfile;
import com.renmerex.mycosta.network.service.ChatWizardService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Body;

public class ChatWizardRepository {
    private static ChatWizardRepository instance;
    private final ChatWizardService chatWizardService;
    private Single<ResponseUpdateProfile> updateProfileObservable;

    private ChatWizardRepository() {
        chatWizardService = NetworkClient.Companion.get().getChatWizardService();
    }

    public static ChatWizardRepository getInstance() {
        if (instance == null)
            instance = new ChatWizardRepository();
        return instance;
    }

    public Single<ResponseUpdateProfile> createProfile(@Body RequestUpdateProfile requestUpdateProfile) {
        return chatWizardService.createProfile(requestUpdateProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Single<BaseResponse> deleteProfile() {
        // The badge id is read from the user repository when this method is called, not when the
        // Single is subscribed.
        return chatWizardService.deleteProfile(String.valueOf(RepositoryFactory.userRepository().getBadgeId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Single<ResponseRetrieveProfile> retrieveProfile(String badgeId) {
        return chatWizardService.retrieveProfile(badgeId);
    }

    public Single<BaseResponse> checkProfile(String badgeId) {
        return chatWizardService.checkProfile(badgeId);
    }

    public Single<ResponseUpdateProfile> updateProfile(RequestUpdateProfile request) {
        return chatWizardService.updateProfile(request);
    }

    public void clear() {
        // The next getInstance call creates a new instance.
        instance = null;
    }
}
