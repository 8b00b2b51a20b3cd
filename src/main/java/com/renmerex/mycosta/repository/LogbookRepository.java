/*
 * Loads the onboard diary for one day from the board-diary endpoint and keeps each response in
 * memory, keyed by the day the caller asked for. loadLogbook chooses between the in-memory copy
 * and a network request. fromNetwork groups each information item and stores the result once it
 * arrives. current returns the entry for the most recently requested day. A publish subject lets
 * callers signal filter changes, and the active filter list is held here for other code to read
 * and replace.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.extensions.LogbookExtensionsKt;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.expenses.BaseFilter;
import com.renmerex.mycosta.network.logbook.InformationsItem;
import com.renmerex.mycosta.network.logbook.LogbookResponse;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.CostaDateUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LogbookRepository {

    /**
     * Created lazily by getInstance; clear drops it, so the next call builds a repository with an
     * empty cache.
     */
    private static LogbookRepository instance;

    /**
     * Keyed by the day passed to loadLogbook, not by the value sent to the server. A request for
     * today made at board time therefore still lands under today's key.
     */
    private final Map<Long, LogbookResponse> logbookResponseMap = new HashMap<>();

    /**
     * Set on every loadLogbook call before any response arrives, so current may return null until
     * the matching request completes.
     */
    private Long currentDate;

    private List<BaseFilter> activeFilter = new ArrayList<>();

    interface LogbookService {
        @GET("api/board-diary")
        Observable<LogbookResponse> logbook(
                @Query("sellCruiseId") String sellCruiseId,
                @Query("day") String day,
                @Query("lang") String lang,
                @Query("groupId") String groupId,
                @Query("costaClubLevel") String costaClubLevel
        );
    }

    /**
     * A PublishSubject, so subscribers receive only the values emitted after they subscribe.
     */
    private final PublishSubject<Boolean> filterObservable;
    private LogbookRepository() {
        this.activeFilter = new ArrayList<>();
        this.filterObservable = PublishSubject.create();
    }

    public static LogbookRepository getInstance() {
        if (instance == null){
            instance = new LogbookRepository();
        }
        return instance;
    }

    public PublishSubject<Boolean> getFilterObservable() {
        return filterObservable;
    }

    public void update() {
        getFilterObservable().onNext(true);
    }

    public LogbookResponse current(){
        return logbookResponseMap.get(currentDate);
    }

    public Observable<LogbookResponse> filterableEvents(){
        // just captures the field's value at call time; a later assignment to filteredEvents does
        // not reach an observable already returned.
        return Observable.just(filteredEvents);
    }

    public @NotNull LogbookResponse filteredEvents;

    public void filter() {
    }

    public Observable<LogbookResponse> loadLogbook(Long day, boolean forceFetchFromNetwork) {
        // The response is stored under this day once it arrives.
        currentDate = day;
        boolean isToday = CostaDateUtils.isToday(new Date(day));

        // Without midnight mode, today's diary is requested at the ship's board time
        Long dayToLoad = day;
        if (!PreferenceStorageManager.getInstance().getMidnightEnabled()){
            if (isToday){
                dayToLoad = CheckRepository.getInstance().getBoardTime();
            }
        }

        // A cached day is reused, except for today with forceFetchFromNetwork, which makes a fresh
        // request. Any other cached day is served from memory even when forcing.
        LogbookResponse fromMemory = logbookResponseMap.get(currentDate);
        if (fromMemory != null){
            if (forceFetchFromNetwork && isToday) {
                Observable<LogbookResponse> fromNetwork = fromNetwork(dayToLoad, day);
                return fromNetwork;
            }
            return Observable.just(fromMemory);
        } else {
            return fromNetwork(dayToLoad, day);
        }
    }

    /**
     * day is what the server receives, as String.valueOf of the Long, and cacheKey is where the
     * result is stored. Nothing is requested or cached until something subscribes, and share lets
     * concurrent subscribers reuse one request.
     */
    private Observable<LogbookResponse> fromNetwork(Long day, final Long cacheKey) {
        return NetworkClient.Companion.get().createService(LogbookService.class).logbook(
                RepositoryFactory.itineraryRepository().getCurrentSellCruiseId(),
                String.valueOf(day),
                RepositoryFactory.languageRepository().getLanguage(),
                RepositoryFactory.userRepository().getGroupId(),
                RepositoryFactory.userRepository().getCostaClubCode()
        ).map(new Function<LogbookResponse, LogbookResponse>() {
            @Override
            public LogbookResponse apply(LogbookResponse logbookResponse) throws Exception {
                for (InformationsItem item : logbookResponse.getInformations()) {
                    LogbookExtensionsKt.groupItems(item);
                }
                // Stored after grouping, so every cached response is already grouped.
                logbookResponseMap.put(cacheKey, logbookResponse);
                return logbookResponse;
            }
        }).share();
    }

    public List<BaseFilter> getActiveFilter() {
        return activeFilter;
    }

    public void setActiveFilter(List<BaseFilter> activeFilter) {
        this.activeFilter = activeFilter;
    }

    public void clear() {
        instance = null;
    }
}
