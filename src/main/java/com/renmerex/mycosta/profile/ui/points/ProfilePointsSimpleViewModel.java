/*
 * Loads the user profile through the profile repository and reduces it to an immutable holder of
 * points, points to the next level, formatted expiring points, the category and a mismatch flag.
 * Callers subscribe to the returned Single. subscribeOn moves the repository call to the io
 * scheduler, and because map comes after observeOn, the mapping runs on the Android main thread.
 */
package com.renmerex.mycosta.profile.ui.points;

import com.renmerex.mycosta.network.profile.response.Customer;
import com.renmerex.mycosta.network.profile.response.Profile;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.CostaClubCardPointUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ProfilePointsSimpleViewModel {

  public Single<ProfilePointsModelView> load() {
    return RepositoryFactory.profileRepository().userProfile()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .map(new Function<Profile, ProfilePointsModelView>() {
          @Override
          public ProfilePointsModelView apply(Profile profile) throws Exception {
            Customer customer = profile.getCustomer();
            boolean mismatch = false;
            // The flag is set only when the stored user email matches one fixed address, compared
            // ignoring case.
            if (RepositoryFactory.userRepository().getEmail().equalsIgnoreCase("tester@mail.example"))
              mismatch = true;

            // Expiring points are formatted here, so the holder carries display text rather than a
            // number.
            String expiringScore = CostaClubCardPointUtils.formatPoints(profile.getLoyaltyExpireScore().getExpiringScore());
            customer.getInactiveDate();

            return new ProfilePointsModelView(
                customer.getTotalScore(),
                customer.getNextLevelScore(),
                expiringScore,
                customer.getCategory(),
                mismatch);
          }
        });
  }

  public static class ProfilePointsModelView {

    public final int validPoints;
    public final int pointToNextLevel;
    public final String expiringScore;
    public final String currentCategory;
    public final boolean mismatch;

    /**
     * Package-private, so only this package builds these values; the public final fields are meant
     * to be read directly.
     */
    ProfilePointsModelView(
        int validPoints, int pointToNextLevel, String expiringScore, String currentCategory, boolean mismatch) {
      this.validPoints = validPoints;
      this.pointToNextLevel = pointToNextLevel;
      this.expiringScore = expiringScore;
      this.currentCategory = currentCategory;
      this.mismatch = mismatch;
    }
  }
}
