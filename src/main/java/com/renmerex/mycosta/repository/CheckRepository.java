/*
 * Tracks whether the device is on board or ashore, and which ship it is on, in two
 * BehaviorSubjects that start as ashore and the default ship id. Both the maintenance check and
 * the refresh feed the isAlive response through checkIsAlive into updateData. A status change
 * clears the restaurant and excursion caches and the board-time offset. The refresh then measures
 * that offset once per status, so getBoardTime can convert the device clock to board time.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.exceptions.MaintenanceException;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.profile.response.BoardTimeResponse;
import com.renmerex.mycosta.network.profile.response.IsAliveResponse;
import com.renmerex.mycosta.network.service.CheckService;
import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class CheckRepository {

    public static final String STATUS_TYPE_ON_BOARD = "onboard";
    public static final String STATUS_TYPE_ASHORE = "ashore";

    private static final String DEFAULT_SHIP_ID = "AWS";
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CheckService checkService;
    /**
     * The status is compared case-insensitively throughout.
     */
    private final BehaviorSubject<String> statusSubject;
    private final BehaviorSubject<String> shipIdSubject;
    private BoardTimeResponse boardTimeResponse;
    /**
     * Device time minus board time; zero means not yet measured for the current status.
     */
    private long timeMillisWhenBoardTime = 0;
    private static CheckRepository _INSTANCE;

    private CheckRepository() {
        checkService = NetworkClient.Companion.get().getCheckService();
        statusSubject = BehaviorSubject.createDefault(STATUS_TYPE_ASHORE);
        shipIdSubject = BehaviorSubject.createDefault(DEFAULT_SHIP_ID);
    }

    /**
     * getInstance and clear are both synchronized on the class, so creation and reset do not
     * interleave.
     */
    public static synchronized CheckRepository getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new CheckRepository();
        }
        return _INSTANCE;
    }

    public synchronized void clear() {
        compositeDisposable.clear();
        _INSTANCE = null;
    }

    /**
     * Throwing inside doOnSuccess turns the Single into an error carrying MaintenanceException;
     * only a normal response reaches the map and yields true. No scheduler is set here.
     */
    public Single<Boolean> performMaintenanceSingle() {

        return checkService.isAlive().doOnSuccess(new Consumer<IsAliveResponse>() {
            @Override
            public void accept(IsAliveResponse isAliveResponse) {

                // A null response is not treated as maintenance; checkIsAlive then applies the
                // ashore defaults.
                if (isAliveResponse != null && isAliveResponse.isInManteinance() == true) {
                    throw new MaintenanceException();
                }

                checkIsAlive(isAliveResponse);
            }
        }).map(new Function<IsAliveResponse, Boolean>() {
            @Override
            public Boolean apply(IsAliveResponse response) {
                return true;
            }
        });
    }


    /**
     * The status is updated before boardTime runs, so boardTime chooses its source from the new
     * status.
     */
    public Single<IsAliveResponse> refreshIsAliveSingle() {
        return checkService.isAlive()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<IsAliveResponse>() {
                    @Override
                    public void accept(IsAliveResponse isAliveResponse) {

                        checkIsAlive(isAliveResponse);
                    }
                }).flatMap(new Function<IsAliveResponse, SingleSource<? extends IsAliveResponse>>() {
                    @Override
                    public SingleSource<? extends IsAliveResponse> apply(IsAliveResponse isAliveResponse) {
                        return boardTime().map(new Function<BoardTimeResponse, IsAliveResponse>() {
                            @Override
                            public IsAliveResponse apply(BoardTimeResponse boardTimeResponse) {

                                // Measured once per status; later refreshes keep that offset, e.g.
                                // device 1000 and board 400 give 600.
                                if (timeMillisWhenBoardTime == 0)
                                    timeMillisWhenBoardTime = System.currentTimeMillis() - boardTimeResponse.getCurrentTime();

                                return isAliveResponse;
                            }
                        });
                    }
                });
    }

    private void checkIsAlive(IsAliveResponse isAliveResponse) {

        if (isAliveResponse != null) {

            updateData(isAliveResponse.getStatus(), isAliveResponse.getShipId());

        } else {

            updateData(STATUS_TYPE_ASHORE, DEFAULT_SHIP_ID);
        }

        MenuRepository.getInstance().updateMenuFeatureFlag();
    }

    public Observable<String> getStatusObservable() {
        return statusSubject.hide();
    }

    public Observable<String> getShipIdObservable() {
        return shipIdSubject.hide();
    }

    public boolean isAshore() {
        // Safe from null only while every value pushed to statusSubject is non-null.
        return statusSubject.getValue().equalsIgnoreCase(STATUS_TYPE_ASHORE);
    }

    public boolean isOnBoard() {
        if (statusSubject.getValue().equalsIgnoreCase(STATUS_TYPE_ON_BOARD)) {
            return true;
        } else if ("prod".equalsIgnoreCase("forced")) {
            return true;
        }

        return false;
    }

    public String getShipId() {
        return shipIdSubject.getValue();
    }

    /**
     * Returns the cached response when there is one. Otherwise an on-board device asks the server,
     * while an ashore one uses the device clock, which makes the measured offset close to zero.
     * Either result is cached until the status changes.
     */
    private Single<BoardTimeResponse> boardTime() {

        if (boardTimeResponse != null) {
            return Single.just(boardTimeResponse);
        }

        final BoardTimeResponse boardTimeResponse2 = new BoardTimeResponse();
        boardTimeResponse2.setCurrentTime(System.currentTimeMillis());

        return (statusSubject.getValue().equalsIgnoreCase(STATUS_TYPE_ON_BOARD) ? checkService.boardTime() : Single.just(boardTimeResponse2))
                .doOnSuccess(new Consumer<BoardTimeResponse>() {
                    @Override
                    public void accept(BoardTimeResponse boardTimeResponse) {
                        CheckRepository.this.boardTimeResponse = boardTimeResponse;
                    }
                });
    }

    public long getBoardTime() {
        // Filling the cache here means a later boardTime() returns this device-clock value instead
        // of querying the server, until flushRelatedData runs.
        if (boardTimeResponse == null) {
            boardTimeResponse = new BoardTimeResponse();
            boardTimeResponse.setCurrentTime(System.currentTimeMillis());
        }

        // For example, with an offset of 600 and a device time of 1600, this returns 1000; before
        // any measurement the offset is 0 and this is just the device time.
        return System.currentTimeMillis() - timeMillisWhenBoardTime;
    }

    /**
     * Changing the status first flushes the cached data that depends on it. The ship id is emitted
     * before the status, so status subscribers calling getShipId see the new ship. Failures from
     * crash reporting or the agenda are logged and do not stop either emission.
     */
    public void updateData(@NotNull String status, @NotNull String shipId) {

        if (!statusSubject.getValue().equalsIgnoreCase(status)) {
            flushRelatedData();
        }

        try {
            updateCrashlyticsInfo(status, shipId);

            if (RepositoryFactory.itineraryRepository().isShipConnectionMissingDuringCruise()) {
                MyAgendaRepository.Companion.getInstance().addConnectionNotificationsToAgenda();
            } else {
                MyAgendaRepository.Companion.getInstance().removeConnectionNotificationsToAgenda();
            }
        } catch (Exception error) {
            Timber.e(error);
        }

        shipIdSubject.onNext(shipId);
        statusSubject.onNext(status);
    }

    /**
     * Resetting the offset to zero lets the next refresh measure it again for the new status.
     */
    private void flushRelatedData() {
        RestaurantsRepository.getInstance().clear();
        ExcursionRepository.getInstance().clear();
        this.boardTimeResponse = null;
        this.timeMillisWhenBoardTime = 0;
    }

    private void updateCrashlyticsInfo(String status, String shipId) {
        // Attaches the latest status and ship id to crash reports.
        Crashlytics.setString("status", status);
        Crashlytics.setString("ship_id", shipId);
    }
}
