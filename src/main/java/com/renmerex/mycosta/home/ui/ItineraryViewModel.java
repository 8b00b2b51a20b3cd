/*
 * Builds the itinerary day list for the home screen from one of two sources, picked by the cruise
 * check status, and publishes it through a BehaviorSubject. start subscribes to the status stream.
 * Each new status runs either loadAshore, which maps CostaDayRepo days, or loadOnBoard, which zips
 * the itinerary with the weather forecast and also refreshes agenda data. Both loaders push their
 * result, or ItineraryVM.empty() on failure, into the subject on the main thread. The page-list
 * streams turn each published model into page models off the main thread, possibly prepending a
 * pre-cruise counter card. Every subscription goes into one CompositeDisposable that onCleared
 * disposes.
 */
package com.renmerex.mycosta.home.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject;
import com.renmerex.mycosta.itinerary.model.ItineraryPageModel;
import com.renmerex.mycosta.network.itinerary.AemPorts;
import com.renmerex.mycosta.network.itinerary.ItineraryPort;
import com.renmerex.mycosta.network.itinerary.ItineraryResponse;
import com.renmerex.mycosta.network.logbook.LogbookResponse;
import com.renmerex.mycosta.network.profile.response.IsAliveResponse;
import com.renmerex.mycosta.network.weather.Forecasts;
import com.renmerex.mycosta.network.weather.NavigationData;
import com.renmerex.mycosta.network.weather.WeatherForecast;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.CostaDay;
import com.renmerex.mycosta.repository.CostaDayRepo;
import com.renmerex.mycosta.repository.CostaRepoUtils;
import com.renmerex.mycosta.repository.MenuRepository;
import com.renmerex.mycosta.repository.MyAgendaRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.repository.UserRepository;
import com.renmerex.mycosta.utils.CostaDateUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ItineraryViewModel extends AndroidViewModel {

    /**
     * Holds the status subscription and every load subscription. Loads are added on each status
     * change and are released only when onCleared disposes the whole set.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replays the latest model to each new subscriber. The loaders' error handlers emit an empty
     * model instead of calling onError, so the subject is never terminated and later loads still
     * reach subscribers.
     */
    private final BehaviorSubject<ItineraryVM> itinerarySubject = BehaviorSubject.create();

    public ItineraryViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Disposing first cancels any load still in flight, so none of them emits into the subject
        // after the ViewModel is cleared.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * Status subscription of the last start; a new start replaces it.
     */
    private Disposable statusDisposable;

    /**
     * Each call replaces the previous status subscription, so a status change loads once.
     */
    public void start(final String sellCruiseId) {

        // Cancels the previous status stream; without this, calling start twice would run two
        // loads per status change, each with its own sellCruiseId.
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        // The comparison ignores case, and every status value other than "ashore" takes the
        // on-board path.
        disposables.add(statusDisposable = CheckRepository.getInstance().getStatusObservable()
                .distinctUntilChanged()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) {
                        if ("ashore".equalsIgnoreCase(status)) {
                            loadAshore(sellCruiseId);
                        } else {
                            loadOnBoard(sellCruiseId);
                        }
                    }
                }));

    }

    public Observable<ItineraryVM> getItineraryObservable() {
        // hide() hands out a plain Observable, so callers cannot cast it back to the subject and
        // push their own values.
        return itinerarySubject.hide();
    }

    public Observable<List<ItineraryPageModel>> getItineraryPageModelListObservable() {
        // The conversion runs on the computation scheduler and results arrive on the main thread.
        // Because the source is a BehaviorSubject, a new subscriber immediately gets the page list
        // for the latest model.
        return getItineraryObservable()
                .observeOn(Schedulers.computation())
                .map(new Function<ItineraryVM, List<ItineraryPageModel>>() {
                    @Override
                    public List<ItineraryPageModel> apply(final ItineraryVM itineraryVM) {
                        return createItineraryPageList(itineraryVM);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<ItineraryPageModel>> getItineraryPageModelListSingle() {
        // Emits the page list for the latest published model, or waits for the first one if none
        // exists yet, then completes.
        return getItineraryPageModelListObservable()
            .take(1)
            .singleOrError();
    }

    /**
     * Succeeds with the same page it was given, but only after three steps succeed: the is-alive
     * refresh, the menu check that the board diary is enabled, and a first value from the logbook
     * for that page's itinerary date. Any failed step, including the disabled-diary check, reaches
     * the caller as an error instead.
     */
    public Single<ItineraryPageModel> performOnBoardDiaryRedirectSingle(final ItineraryPageModel itineraryPage) {
        return CheckRepository.getInstance().refreshIsAliveSingle()
            .subscribeOn(Schedulers.io())
            .map(new Function<IsAliveResponse, IsAliveResponse>() {
                @Override
                public IsAliveResponse apply(IsAliveResponse isAliveResponse) {
                    // Throwing inside map turns a disabled diary into an error of the Single, so
                    // the logbook is never loaded.
                    if(!MenuRepository.getInstance().isBoardDiaryEnabled()) {
                        throw new RuntimeException("OnBoardDiary disabled");
                    }
                    return isAliveResponse;
                }
            })
            .flatMap(new Function<IsAliveResponse, SingleSource<? extends ItineraryPageModel>>() {
                @Override
                public SingleSource<? extends ItineraryPageModel> apply(IsAliveResponse isAliveResponse) {
                    final Long itineraryDate = itineraryPage.getItineraryDay().getItineraryPort().getItineraryDate();
                    return RepositoryFactory.logbookRepository()
                            .loadLogbook(itineraryDate, true)
                            .firstOrError()
                            .map(new Function<LogbookResponse, ItineraryPageModel>() {
                                @Override
                                public ItineraryPageModel apply(LogbookResponse logbookResponse) {
                                    return itineraryPage;
                                }
                            });
                }
            });
    }

    public Observable<Map<Long, List<BaseAgendaEventObject>>> getNotificationObservable() {
        return RepositoryFactory.myAgendaRepository().getNotificationItineraryObservable();
    }

    @SuppressLint("CheckResult")
    private void loadAshore(final String sellCruiseId) {
        // The repository call and the model building both run on the io scheduler. A failure,
        // including an exception inside createItineraryAshore, ends in the error handler below.
        disposables.add(CostaDayRepo.INSTANCE.itinerary(sellCruiseId)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<CostaDay>, ItineraryVM>() {
                    @Override
                    public ItineraryVM apply(List<CostaDay> costaDays) {
                        return createItineraryAshore(costaDays);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItineraryVM>() {
                    @Override
                    public void accept(ItineraryVM itineraryVM) {
                        itinerarySubject.onNext(itineraryVM);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.d(throwable);
                        //avoid observable termination
                        itinerarySubject.onNext(ItineraryVM.empty());
                    }
                }));
    }

    @SuppressLint("CheckResult")
    private void loadOnBoard(final String sellCruiseId) {

        // zip waits for both the itinerary and the weather forecast; if either fails, the combined
        // Single fails and an empty model is published. RxJava 2 rejects null results, so an
        // itinerary with no days, for which createItineraryOnBoard returns null, also ends in the
        // error handler.
        Single<ItineraryVM> itineraryVMSingle =
                Single.zip(RepositoryFactory.itineraryRepository().itinerary(sellCruiseId)
                        , RepositoryFactory.weatherRepository().weatherForecast(false),
                        new BiFunction<ItineraryResponse, WeatherForecast, ItineraryVM>() {
                            @Override
                            public ItineraryVM apply(ItineraryResponse itineraryResponse, WeatherForecast weatherForecast) {
                                return createItineraryOnBoard(itineraryResponse, weatherForecast);
                            }
                        });

        disposables.add(itineraryVMSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItineraryVM>() {
                    @Override
                    public void accept(ItineraryVM itineraryVM) {
                        itinerarySubject.onNext(itineraryVM);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.d(throwable);
                        //avoid observable termination
                        itinerarySubject.onNext(ItineraryVM.empty());
                    }
                }));

        // Fire-and-forget refreshes of favourites and agenda notifications; their results go to
        // the agenda repository, not to this subject. A failure is only logged.
        Consumer<Object> ignoreResult = new Consumer<Object>() {
            @Override
            public void accept(Object result) {
            }
        };
        Consumer<Throwable> logError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.d(throwable);
            }
        };
        // These two refreshes run on every switch to the on-board status, alongside the itinerary
        // load, and are not ordered relative to it.
        disposables.add(MyAgendaRepository.Companion.getInstance().refreshFavoritesSingle()
                .subscribe(ignoreResult, logError));

        disposables.add(MyAgendaRepository.Companion.getInstance().myAgendaForNotificationsSingle()
                .subscribe(ignoreResult, logError));
    }

    @NonNull
    private ItineraryVM createItineraryAshore(List<CostaDay> costaDays) {
        // Builds dates and days as parallel lists with matching indexes. indexSelected is the
        // index of the last day whose date is today, or -1 if there is none. For example, with
        // three days where only the second is today, it becomes 1.
        int size = costaDays.size();
        List<ItineraryDay> itineraryDays = new ArrayList<>(size);
        List<String> dates = new ArrayList<>(size);
        int indexSelected = -1;
        for (int i = 0; i < size; i++) {
            CostaDay day = costaDays.get(i);
            Long date = day.getDay();
            // new Date(long) unboxes the day's Long, so a null date throws and the load falls into
            // the error handler, which publishes an empty model.
            if (CostaDateUtils.isToday(new Date(date))) {
                indexSelected = i;
            }
            dates.add(CostaDateUtils.formatItineraryToolbar(date));
            itineraryDays.add(day.getItinerary());
        }
        return new ItineraryVM(dates, itineraryDays, indexSelected);
    }

    @Nullable
    private ItineraryVM createItineraryOnBoard(ItineraryResponse response, WeatherForecast weatherForecast) {
        CostaDateUtils.TimeOfDay timeOfDay = CostaDateUtils.timeOfDay();
        ItineraryVM itineraryVM;
        // A missing forecast becomes an empty list, so the matching loop below does nothing and
        // each day keeps the data from createAshore.
        List<Forecasts> data = weatherForecast.getForecast() == null ? Collections.<Forecasts>emptyList() : weatherForecast.getForecast().getForecasts();
        final NavigationData navigation = weatherForecast.getNavigationData();
        List<CostaDay> costaDays = CostaRepoUtils.toCostaDay(response);
        int size = costaDays.size();
        List<ItineraryDay> itineraryDays = new ArrayList<>(size);
        List<String> dates = new ArrayList<>(size);
        int indexSelected = -1;
        // Stays null when the response converts to zero days, which makes the method return null.
        itineraryVM = null;
        for (int i = 0; i < size; i++) {
            CostaDay costaDay = costaDays.get(i);
            final ItineraryPort itineraryPort = costaDay.getItinerary().getItineraryPort();
            AemPorts aemPort = costaDay.getAemPort();
            Long date = itineraryPort.getItineraryDate();
            dates.add(CostaDateUtils.formatItineraryToolbar(date));
            if (CostaDateUtils.isToday(new Date(itineraryPort.getItineraryDate()))) {
                indexSelected = i;
            }
            ItineraryDay itineraryDay =
                    ItineraryDay.createAshore(itineraryPort, aemPort, timeOfDay);
            for (Forecasts forecasts : data) {
                // getDate() is a primitive long, so the Long date is unboxed and compared by value.
                if (forecasts.getDate() == date) {
                    itineraryDay.updateForOnBoard(forecasts);
                }
            }
            // Navigation is set once per day, with or without a forecast.
            itineraryDay.setupNavigation(itineraryPort, navigation);
            itineraryDays.add(itineraryDay);
            // A new ItineraryVM is built on every pass, and only the last one, built after all
            // days and dates were added, is returned. With four days, four are built and the
            // fourth is returned.
            itineraryVM = new ItineraryVM(dates, itineraryDays, indexSelected);
        }
        return itineraryVM;
    }

    private List<ItineraryPageModel> createItineraryPageList(ItineraryVM itineraryVM) {
        // One page per day, paired with the date string at the same index. This relies on dates
        // and itineraryDays having equal length, as both builders in this class produce them.
        List<ItineraryPageModel> pageList = new ArrayList<>();
        int i = 0;
        for (ItineraryDay itineraryDay : itineraryVM.itineraryDays) {
            String formattedDate = itineraryVM.dates.get(i);
            pageList.add(new ItineraryPageModel(itineraryDay, formattedDate, "type_itinerary_item"));
            i++;
        }
        //There is a cruise to show Pre-Cruise Counter Card
        if (pageList.size() > 1 && CheckRepository.getInstance().isAshore()
                && isPrevCruise(itineraryVM) && !UserRepository.getInstance().isCrew()) {
            pageList.add(0, new ItineraryPageModel(itineraryVM.itineraryDays.get(0), "", "type_pre_cruise_counter"));
        }
        return pageList;
    }

    // There is a cruise to show Pre-Cruise Counter Card
    private boolean isPrevCruise(ItineraryVM itineraryVM) {
        // Checking if BoardTime is still before the second itinerary day
        boolean hasDayBeforeBoarding = CheckRepository.getInstance().getBoardTime() < itineraryVM.itineraryDays.get(1).getItineraryPort().getItineraryDate();
        // The comparison is strict, so a board time equal to the second day's date gives false.
        // For example, a board time of 1000 against a second-day date of 2000 gives true.
        if (hasDayBeforeBoarding) {
            return true;
        }
        return false;
    }
}
