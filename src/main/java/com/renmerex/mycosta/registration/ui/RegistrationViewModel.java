/*
 * Runs a multi-step registration and reports progress to the UI as integer codes posted to one
 * LiveData. onStepOne and onStepTwo store personal and account data, and callRegistration sends
 * it. On success it runs doWelcome when on board, otherwise it goes straight to sendResetPassword,
 * which chooses between a reset email and a password change. userCheck, getPrefix and doLoyalty
 * are separate calls that reuse the same fields and LiveData. Every request subscribes on io and
 * observes on the main thread, which lets the callbacks call setValue.
 */
package com.renmerex.mycosta.registration.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.renmerex.mycosta.analyticsV2.AdobeUtils;
import com.renmerex.mycosta.extensions.RetrofitExceptionUtils;
import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.excursions.PrefixData;
import com.renmerex.mycosta.network.excursions.ResponsePrefixData;
import com.renmerex.mycosta.network.loyalty.LoyaltyRequest;
import com.renmerex.mycosta.network.loyalty.LoyaltyResponse;
import com.renmerex.mycosta.network.loyalty.UserCheckResponse;
import com.renmerex.mycosta.network.password.ChangePasswordRequest;
import com.renmerex.mycosta.network.password.SendResetPasswordRequest;
import com.renmerex.mycosta.network.password.SetPasswordResponse;
import com.renmerex.mycosta.network.privacy.PrivacySettings;
import com.renmerex.mycosta.network.referencedata.ReferenceData;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationRequest;
import com.renmerex.mycosta.network.registration.CostaClubRegistrationResponse;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.repository.ReferenceDataRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.RetrofitException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class RegistrationViewModel extends ViewModel {

  private static final String ERROR_LOYALTY = "USR_REG_POST_LOYALTY_REGISTRATION_ERROR_209";

  /**
   * Written only with setValue, which LiveData requires on the main thread; observers that attach
   * later receive the latest code.
   */
  private final MutableLiveData<Integer> stepLiveData = new MutableLiveData<>();

  private String name;
  private String surname;
  private Date birthDate;
  private String email;
  @Nullable
  private String password;
  private String countryId;
  @Nullable
  private String cardNumber;
  private String phoneNumber;
  private String guestId;
  /**
   * Maps country code to international prefix and is filled by getPrefix; callers read the public
   * map directly.
   */
  public HashMap<String, String> prefix = new HashMap<>();

  private RetrofitException retrofitException;
  /**
   * Set from a registration response or from a loyalty error's extra data, and later sent by
   * doLoyalty; it stays 0 until then.
   */
  private int individualID;
  private Boolean check;
  private ReferenceData referenceData;

  @SuppressLint("CheckResult")
  public RegistrationViewModel() {
    ReferenceDataRepository referenceDataRepository = ReferenceDataRepository.getInstance();
    // Reference data arrives in the background, without holding up the main thread; step two,
    // which reads it, comes after step one.
    referenceDataRepository.refData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ReferenceData>() {
          @Override
          public void accept(ReferenceData data) {
            // referenceData is null until this runs, so onStepTwo, getCountryList and
            // getCountryCode throw NullPointerException if called earlier.
            referenceData = data;
          }
        });
  }

  public LiveData<Integer> getStepLiveData() {
    return stepLiveData;
  }

  public void onStepOne(@NotNull String name, @NotNull String surname, @NotNull Date birthDate){
    this.name= name;
    this.surname= surname;
    this.birthDate= birthDate;
    // After this only the names and birth date are set, which is all userCheck reads.
    stepLiveData.setValue(96);
  }

  public void onStepTwo(@NotNull String email, @NotNull String countryDesc, @Nullable String password, @Nullable String cardNumber,
                        @Nullable String phoneNumber){
    this.email= email;
    this.password = password;
    // Converts the chosen country description into the id sent with the registration.
    this.countryId = referenceData.getCountryCodeForDesc(countryDesc);
    this.cardNumber = cardNumber;
    this.phoneNumber = phoneNumber;
    stepLiveData.setValue(1);
  }

  @SuppressLint("CheckResult")
  public void callRegistration(@NotNull String marketingPrivacy, @NotNull String profilingPrivacy){
    // -11 is posted before the request; every callback below posts -1 first, so the UI sees both a
    // start and an end.
    stepLiveData.setValue(-11);

    PrivacySettings privacySettings = new PrivacySettings(marketingPrivacy, profilingPrivacy);
    // The fixed "N" and the fields from both steps go in as stored; optional fields never given
    // are passed as null.
    CostaClubRegistrationRequest request = new CostaClubRegistrationRequest(name, surname, this.birthDate, email, countryId, privacySettings, "N",
            password, cardNumber, phoneNumber);

    DisposableObserver<CostaClubRegistrationResponse> observer= new DisposableObserver<CostaClubRegistrationResponse>() {
      @Override
      public void onNext(CostaClubRegistrationResponse response) {
        stepLiveData.setValue(-1);
        // A zero id in the response keeps any earlier individualID, such as one already taken from
        // a loyalty error.
        individualID = (response.getIndividualId() != 0) ? response.getIndividualId() : individualID;
        // The loyalty error code can come in a successful body as well as in an error response.
        // Both paths post 5, and only other responses send the success tracking.
        if("USR_REG_POST_LOYALTY_REGISTRATION_ERROR_209".equals(response.getErrorCode())){
          stepLiveData.setValue(5);
        }else{
          AdobeUtils.Companion.getInstance().trackAction(
                  "costaClub",
                  "CCregistrationForm3",
                  "event1, event14, event18, event21",
                  "CCregistration",
                  "step4:registrationSuccessful",
                  "finalized",
                  "hubLogin",
                  null,
                  null,
                  null,
                  null,
                  null,
                  null,
                  "registrationSuccessful",
                  null,
                  null,
                  null,
                  null,
                  null);
          // On board, the welcome call runs first and calls sendResetPassword only if it succeeds;
          // otherwise the reset step runs at once.
          if(CheckRepository.getInstance().isOnBoard()){
            guestId = response.getGuestId();
            doWelcome();
          }else {
            sendResetPassword();
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        stepLiveData.setValue(-1);
        Timber.d(e.toString());
        retrofitException = RetrofitExceptionUtils.asRetrofitException(e);
        BaseResponse baseResponseObj = retrofitException.getBaseResponseObj();
        // Without a parsed error body the code is empty, so the generic 99 is posted.
        String errorCode = baseResponseObj != null ? baseResponseObj.getErrorCode() : "";
        if(ERROR_LOYALTY.equals(errorCode)){
          // Integer.parseInt throws NumberFormatException if the individualId entry is absent or
          // not numeric.
          individualID = Integer.parseInt(baseResponseObj.getAdditionalInformations().get("individualId"));
          stepLiveData.setValue(5);
        }else {
          stepLiveData.setValue(99);
        }
      }

      @Override
      public void onComplete() {
        // A successful call therefore posts -1 twice, once in onNext and once here.
        stepLiveData.setValue(-1);
      }
    };

    RepositoryFactory.costaClubRegistrationRepository().doRegistration(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(observer);
  }

    public String getName() {
      return name;
    }

  public String getEmail() {
    return email;
  }

  public int getIndividualID() {
    return individualID;
  }

  public List<String> getCountryList() {
    return referenceData.getCountryList();
  }

  public String getCountryCode(String desc) {
  return referenceData.getCountryCode(desc);
}

  @SuppressLint("CheckResult")
  public void doLoyalty() {
    // Sends the stored individualID. Success continues to sendResetPassword, and failure posts 5,
    // the same code as a loyalty error from registration.
    RepositoryFactory.costaClubRegistrationRepository().doLoyalty(new LoyaltyRequest(individualID))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(new DisposableObserver<LoyaltyResponse>() {
              @Override
              public void onNext(LoyaltyResponse response) {
                sendResetPassword();
              }

              @Override
              public void onError(Throwable e) {
                stepLiveData.setValue(5);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  @SuppressLint("CheckResult")
  public void userCheck() {
      // onStepOne must run first, since a null birthDate throws here. Loyalty status takes
      // precedence: if both flags are true, 98 is posted; cruises alone post 97; neither posts 0.
      RepositoryFactory.costaClubRegistrationRepository().userCheck(surname, name, birthDate.getTime())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribeWith(new DisposableObserver<UserCheckResponse>() {
                @Override
                public void onNext(UserCheckResponse response) {
                  if(response.isLoyaltyStatus())
                      stepLiveData.setValue(98);
                  else if (response.isHasUpcomingCruises())
                     stepLiveData.setValue(97);
                  else
                      stepLiveData.setValue(0);
                }

                @Override
                public void onError(Throwable e) {
                  stepLiveData.setValue(99);
                }

                @Override
                public void onComplete() {

                }
              });
  }

  @SuppressLint("CheckResult")
  public void doWelcome() {
    // guestId is set only in callRegistration's on-board branch. Success goes on to
    // sendResetPassword, and failure posts 9.
    RepositoryFactory.costaClubRegistrationRepository().doWelcome(guestId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(new DisposableObserver<BaseResponse>() {
              @Override
              public void onNext(BaseResponse baseResponse) {
                sendResetPassword();
              }

              @Override
              public void onError(Throwable e) {
                stepLiveData.setValue(9);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  @SuppressLint("CheckResult")
  public void getPrefix() {
    stepLiveData.setValue(-11);
    RepositoryFactory.costaClubRegistrationRepository().getPrefix()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(new DisposableObserver<ResponsePrefixData>() {
              @Override
              public void onNext(ResponsePrefixData response) {
                // Entries with the same country code overwrite earlier ones, and the map is never
                // cleared, so repeated calls merge into it.
                for(PrefixData prefData : response.getData())
                  prefix.put(prefData.getCountryCode(), prefData.getInternationalPrefix());
                // 10 is posted only after the whole list has been stored.
                stepLiveData.setValue(10);
              }

              @Override
              public void onError(Throwable e) {
                stepLiveData.setValue(9);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  public Boolean getCheck() {
    return check;
  }

  @SuppressLint("CheckResult")
  public void sendResetPassword() {
    // Ashore, a reset email goes to the registered address and 4 or 6 is posted. Otherwise the
    // chosen password is set using the names and the birth date as epoch milliseconds in text, and
    // 7 or 8 is posted.
    if(CheckRepository.getInstance().isAshore()){
      DisposableSingleObserver<BaseResponse> observerBase = new DisposableSingleObserver<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse response) {
          stepLiveData.setValue(4);
        }

        @Override
        public void onError(Throwable e) {
          Timber.e(e);
          stepLiveData.setValue(6);
        }
      };
      String mail = email;
      RepositoryFactory.profileRepository().doSendResetPassword(new SendResetPasswordRequest(mail))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribeWith(observerBase);
    }else {
      ChangePasswordRequest changePasswordRequest;      changePasswordRequest = new ChangePasswordRequest(
                password,
                name,
                surname,
                String.valueOf(birthDate.getTime())
        );
      ProfileRepository.getInstance().changePassword(changePasswordRequest)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribeWith(new DisposableSingleObserver<SetPasswordResponse>() {
                @Override
                public void onSuccess(SetPasswordResponse response) {
                  stepLiveData.setValue(7);
                }

                @Override
                public void onError(Throwable e) {
                  stepLiveData.setValue(8);
                }
              });
    }
  }

    /**
     * Holds the exception from the last failed registration call; null until one has failed.
     */
    public RetrofitException getError() {
      return retrofitException;
    }
}
