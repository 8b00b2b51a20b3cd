/*
 * Builds the passenger's agenda by merging restaurant seat bookings, excursions and favourite
 * services into events grouped by itinerary port and sorted by time, and keeps the results in
 * shared in-memory state. myAgendaObservable and refreshFavoritesSingle both feed their three
 * sources through myAgendaZipFunction, which also stores the grouping in cachedBaseAgendaMap for
 * the category filters to read. myAgendaForNotificationsSingle turns the grouped agenda into
 * per-day maps, schedules an alarm for each future event and publishes the future events through a
 * BehaviorSubject. The connection-notification methods copy that subject's latest map, edit the
 * copy and publish it. isOnBoard decides whether the agenda comes from the network and is written
 * to the database or is read back from it, and isAshore makes the same choice for the local
 * contact.
 */
package com.renmerex.mycosta.repository

import android.text.TextUtils
import android.text.format.DateUtils
import com.renmerex.mycosta.agenda.model.AgendaConnectionNotification
import com.renmerex.mycosta.agenda.model.AgendaEvent
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.model.AgendaFavourite
import com.renmerex.mycosta.agenda.model.AgendaLocalContact
import com.renmerex.mycosta.agenda.model.AgendaPort
import com.renmerex.mycosta.agenda.model.AgendaRestaurant
import com.renmerex.mycosta.agenda.model.AgendaServices
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.database.agenda.AgendaCached
import com.renmerex.mycosta.database.agenda.AgendaDatabase
import com.renmerex.mycosta.database.localcontact.LocalContactCached
import com.renmerex.mycosta.database.localcontact.LocalContactDatabase
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.bookingPoolForMyAgenda
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.currentSellCruiseId
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.network.MoshiCosta
import com.renmerex.mycosta.network.NetworkClient
import com.renmerex.mycosta.network.itinerary.ItineraryPort
import com.renmerex.mycosta.network.itinerary.ItineraryResponse
import com.renmerex.mycosta.network.logbook.LocalContactResponse
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.network.myagenda.ExcursionsItem
import com.renmerex.mycosta.network.myagenda.ResponseMyAgenda
import com.renmerex.mycosta.network.myagenda.RestaurantsItem
import com.renmerex.mycosta.network.myagenda.Traveller
import com.renmerex.mycosta.network.restaurant.RestaurantsResponse
import com.renmerex.mycosta.notifications.AlarmReceiver
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.TreeMap

/**
 * Instances come only from getInstance, which starts with an empty filters array. filterList or
 * calculateFilters must fill that array before any filter getter is read.
 */
class MyAgendaRepository private constructor(private var filters: Array<AgendaFilter>) {
    companion object{
        private var INSTANCE: MyAgendaRepository? = null
        /**
         * Creates the instance lazily on the first call and returns the same one until clear()
         * drops it. After clear() the next call builds a fresh repository with empty filters and
         * empty caches.
         */
        fun getInstance(): MyAgendaRepository {
            if(INSTANCE == null){
                INSTANCE = MyAgendaRepository(emptyArray())
            }
            return INSTANCE as MyAgendaRepository
        }

        /**
         * Dropping the reference discards every cache and all filter state held by the old
         * instance for later getInstance callers.
         */
        fun clear() {
            INSTANCE = null
        }

    }

    private val myAgendaService = NetworkClient.get().myAgendaService
    /**
     * Holds the last agenda response received or loaded from the database. It is the fallback when
     * the network agenda call fails, and it is the only agenda source refreshFavoritesSingle uses.
     */
    private var responseMyAgendaCache= ResponseMyAgenda()
    private var localContact: LocalContactResponse.LocalContact? = null
    private var shouldReadFromFile = false
    /**
     * Maps each day key (the port timestamp) to all of that day's events, past ones included.
     * myAgendaForNotificationsSingle fills it, and agenda exposes it.
     */
    private var agendaForDatesCached: MutableMap<Long,List<BaseAgendaEventObject>> = HashMap()
    /**
     * Seeded with an empty map, so it has a value from the start and the connection-notification
     * methods can read it with !!. It holds future events per day key, plus any connection
     * notifications added later.
     */
    private val notificationSubject = BehaviorSubject.createDefault<MutableMap<Long, List<BaseAgendaEventObject>>>(HashMap())
    private val agendaDao = AgendaDatabase.getInstance().agendaDao()
    private val localContactDao = LocalContactDatabase.getInstance().localContactDao()
    /**
     * Holds the result of the last run of myAgendaZipFunction. filter reads it, so filtering
     * reflects whichever agenda was built most recently.
     */
    private var cachedBaseAgendaMap:TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> =  TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>()
    /**
     * Output of filter. filter never clears it, so resetFilter must run first to start from an
     * empty map; otherwise ports kept by an earlier call remain.
     */
    var filteredBaseAgendaMap:TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> =  TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>()

    /**
     * Finds the excursions filter by comparing titles with the current language's title, not by
     * id. When neither of the first two entries matches, the third is returned whatever its title.
     * An empty filters array makes the index access throw.
     */
    private val agendaExcursion: AgendaFilter
        get() {
            if (filters[0].title ==  currentLanguage().agendaFilterExcursionsTitle) {
                return filters[0]
            } else if (filters[1].title ==  currentLanguage().agendaFilterExcursionsTitle) {
                return filters[1]
            }

            return filters[2]
        }

    /**
     * Same title lookup for the restaurants filter, with the same fallback to the third entry.
     */
    private val agendaRestaurant: AgendaFilter
        get() {
            if (filters[0].title ==  currentLanguage().agendaFilterRestaurantsTitle) {
                return filters[0]
            } else if (filters[1].title ==  currentLanguage().agendaFilterRestaurantsTitle) {
                return filters[1]
            }

            return filters[2]
        }

    /**
     * Same title lookup for the event filter. filter and calculateFilters also use this filter for
     * AgendaServices entries.
     */
    private val agendaFavourite: AgendaFilter
        get() {
            if (filters[0].title ==  currentLanguage().agendaFilterEventTitle) {
                return filters[0]
            } else if (filters[1].title ==  currentLanguage().agendaFilterEventTitle) {
                return filters[1]
            }
            return filters[2]
        }

    /**
     * Copies each port's events from cachedBaseAgendaMap into filteredBaseAgendaMap, keeping an
     * event when isBegin is true or its category filter is selected. A rejected event also calls
     * removeElements, which drops whole ports from the filtered map. Example: a port holding one
     * excursion and one restaurant, with only restaurants selected, ends with a list holding just
     * the restaurant. Events of any other type are neither kept nor removed.
     */
    fun filter(isBegin: Boolean): TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> {

        cachedBaseAgendaMap.forEach { (key, agendaEventList) ->
            val event = ArrayList<BaseAgendaEventObject>()
            agendaEventList.forEach {
                if (it is AgendaExcursion) {
                    if (isBegin || agendaExcursion.isSelected()) {
                        event.add(it)
                    } else {
                        removeElements(it)
                    }
                } else if (it is AgendaRestaurant) {
                    if (isBegin || agendaRestaurant.isSelected()) {
                        event.add(it)
                    } else {
                        removeElements(it)
                    }
                } else if (it is AgendaFavourite) {
                    if (isBegin || agendaFavourite.isSelected()) {
                        event.add(it)
                    } else {
                        removeElements(it)
                    }
                } else if (it is AgendaServices) {
                    // AgendaServices entries follow the event filter, not a category of their own.
                    if (isBegin || agendaFavourite.isSelected()) {
                        event.add(it)
                    } else {
                        removeElements(it)
                    }
                }
            }
            // A port with no kept events is not written. Any entry it already had in the filtered
            // map stays unless removeElements removed it.
            if (event.isNotEmpty()) {
                filteredBaseAgendaMap[key] = event
            }
        }

        return filteredBaseAgendaMap
    }



    /**
     * Call this before filter whenever the selection changes, because filter only adds and
     * overwrites ports.
     */
    fun resetFilter() {
        filteredBaseAgendaMap.clear()
    }

    /**
     * Removes every filtered port, with all its events, whose first event's name equals eventC's
     * name. Ports elsewhere holding a different event with the same name are removed too, and two
     * null names count as equal.
     */
    private fun removeElements(eventC: BaseAgendaEventObject) {
        val iterator = filteredBaseAgendaMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val agendaEventList: List<BaseAgendaEventObject> = entry.value
            // only the first event of each port is compared
            val event = agendaEventList.firstOrNull()
            if (event != null && event.name == eventC.name) {
                iterator.remove()
            }
        }
    }

    /**
     * Sums the events across all filtered ports; for example, ports holding 2 and 3 events give 5.
     */
    fun filterCount(): Int {
        var totalCount = 0
        filteredBaseAgendaMap.forEach { (_, value) ->
            totalCount += value.size
        }
        return totalCount
    }

    /**
     * On first use, builds the three filters with ids 0, 1 and 2, titled excursions, event and
     * restaurants in the current language. Later calls return the same array, so selection and
     * exists flags are kept.
     */
    fun filterList(): Array<AgendaFilter> {
        if (filters.isEmpty()) {
            filters = arrayOf(AgendaFilter(0, currentLanguage().agendaFilterExcursionsTitle),
                    AgendaFilter(1,  currentLanguage().agendaFilterEventTitle),
                    AgendaFilter(2,  currentLanguage().agendaFilterRestaurantsTitle))
        }
        return filters
    }

    /**
     * Marks each filter whose category occurs in list as existing. It only ever sets exists to
     * true, so a category seen once stays marked for the life of this instance. Services mark the
     * event filter, the same as favourites.
     */
    fun calculateFilters(list: List<AgendaEvent>) {
        if (filters.isEmpty()) {
            filters = arrayOf(AgendaFilter(0,  currentLanguage().agendaFilterExcursionsTitle),
                    AgendaFilter(1, currentLanguage().agendaFilterEventTitle),
                    AgendaFilter(2,  currentLanguage().agendaFilterRestaurantsTitle))
        }

        list.forEach {
            if (it is AgendaExcursion) {
                this.agendaExcursion.exists = true
            } else if (it is AgendaRestaurant) {
                this.agendaRestaurant.exists = true
            } else if (it is AgendaFavourite) {
                this.agendaFavourite.exists = true
            } else if (it is AgendaServices) {
                this.agendaFavourite.exists = true
            }
        }
    }

    /**
     * Emits only once all three sources have emitted, one result per triple. Restaurant and
     * favourite errors fall back to an empty response and an agenda error to the last agenda
     * received, so a failed call yields an agenda missing that part rather than an error.
     */
    fun myAgendaObservable(): Observable<TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>> {
        // A restaurant error becomes an empty RestaurantsResponse, which restaurantsForMyAgenda
        // handles through its null fallback.
        val restaurantsObservable = RestaurantsRepository.getInstance().restaurants()
                .subscribeOn(Schedulers.newThread())
                .onErrorResumeNext(Function {
                    return@Function Observable.just(RestaurantsResponse())
                })
        val favouritesObservable = FavouriteRepository.favouritesForAgendaSingle()
                .subscribeOn(Schedulers.newThread())
                .onErrorResumeNext(Function {
                    return@Function  Single.just(emptyList<PPAAsset>())
                }).toObservable()


        // On board, the agenda comes from the network and is stored keyed by the chat auth token
        // and sell cruise id. Otherwise the stored copy for the same keys is read.
        val myAgendaObservable = if(isOnBoard())
            myAgendaService.myagenda(RepositoryFactory.getId(),
                    bookingPoolForMyAgenda(ProfileRepository.getInstance()),
                    RepositoryFactory.languageRepository().language,
                    (CheckRepository.getInstance()).boardTime.toString(),
                    RepositoryFactory.itineraryRepository().currentSellCruiseId,
                    RepositoryFactory.userRepository().groupId,
                    RepositoryFactory.userRepository().costaClubCode)
                    .subscribeOn(Schedulers.newThread())
                    // Only a received agenda is stored; a failed call falls back to the last one
                    // received, so a failed reload keeps the agenda instead of emptying it.
                    .doOnNext {
                        responseMyAgendaCache = it
                        val json = MoshiCosta.moshi.adapter(ResponseMyAgenda::class.java).toJson(it)
                        agendaDao.insertAgenda(AgendaCached().apply {
                            badgeId = PreferenceStorageManager.getInstance().chatAuthToken
                            sellCruiseId = currentSellCruiseId()
                            agendaJson = json
                        })
                    }
                    .onErrorResumeNext(Function {
                        return@Function Observable.just(responseMyAgendaCache)
                    })
        else {
            // This branch runs its database read and JSON parse on the caller's thread while
            // myAgendaObservable is being called, not at subscription.
            var cached: AgendaCached? = null
            try {
                // blockingGet waits for the database read. Any exception leaves cached null.
                cached = agendaDao.loadAgenda(PreferenceStorageManager.getInstance().chatAuthToken, currentSellCruiseId()).blockingGet()
            } catch (e: Exception) {
                // no cached agenda: an empty one is used below
            }
            Observable.just(
                try {
                    // A null parse result and a parse exception both give an empty
                    // ResponseMyAgenda, so a missing or unreadable cache yields an empty agenda
                    // rather than an error.
                    if (cached == null) ResponseMyAgenda() else MoshiCosta.moshi.adapter(ResponseMyAgenda::class.java).fromJson(cached.agendaJson) ?: ResponseMyAgenda()
                } catch (e: Exception) {
                    Timber.e(e)
                    ResponseMyAgenda()
                }
            ).doOnNext { responseMyAgendaCache = it }
        }

        // The argument order must match myAgendaZipFunction: restaurants, then agenda, then
        // favourites.
        return Observable.zip(restaurantsObservable, myAgendaObservable, favouritesObservable, myAgendaZipFunction())
    }

    /**
     * Ashore, the local contact is read from the database for the current itinerary date.
     * Otherwise it is fetched from the network and stored with the midnight of boardTime as its
     * date.
     */
    fun localContactObservable(): Observable<LocalContactResponse> {
        // Like the offline agenda branch, this read runs during the call itself. Any exception,
        // including a failed parse, yields an empty LocalContactResponse.
        return if (isAshore()) {
            try {
                val cached = localContactDao.loadLocalContact(PreferenceStorageManager.getInstance().chatAuthToken, currentSellCruiseId(), ItineraryRepository.getInstance().currentItineraryDate()).blockingGet()
                if (cached == null) Observable.just(LocalContactResponse()) else {
                    val localContactResponseObservable = MoshiCosta.moshi.adapter(LocalContactResponse::class.java).fromJson(cached.localContactJson)
                    Observable.just(localContactResponseObservable ?: LocalContactResponse()) }
            } catch (e: Exception) {
                Observable.just(LocalContactResponse())
            }
        } else {
            myAgendaService.localContact(boardTime().toString(), LanguageRepository.getInstance().language)
                .subscribeOn(Schedulers.newThread())
                .doOnNext {
                    val json = MoshiCosta.moshi.adapter(LocalContactResponse::class.java).toJson(it)
                    localContactDao.insertLocalContact(LocalContactCached().apply {
                            badgeId = PreferenceStorageManager.getInstance().chatAuthToken
                            sellCruiseId = currentSellCruiseId()
                            // The date is cut to midnight, so every fetch on one day stores the
                            // same date value.
                            date = CostaDateUtils.midnightFromDate(boardTime())
                            localContactJson = json
                    })
                }
        }
    }

    /**
     * Set only by myAgendaForNotificationsSingle, so it stays null until that method has emitted
     * once.
     */
    fun currentLocalContact()  = localContact

    /**
     * Takes the first pair of agenda and local contact and records the local contact. For each
     * port it fills agendaForDatesCached with all of the port's events and the notification map
     * with its future events, scheduling an alarm for each future one. The map starts as a copy of
     * the subject's value, so days absent from this agenda keep their previous entries. A port
     * with a null timestamp adds no entry, but its future events still get alarms.
     */
    fun myAgendaForNotificationsSingle(): Single<Map<Long, List<BaseAgendaEventObject>>> {
        return Observable.zip(myAgendaObservable(), localContactObservable(),
                BiFunction<TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>, LocalContactResponse, Map<Long, List<BaseAgendaEventObject>>> { agenda, localContactResponse ->
                    localContact = localContactResponse.localContact
                    // A copy is edited, so the published map is replaced rather than changed under
                    // current subscribers.
                    val notificationAgenda = notificationSubject.value?.toMutableMap() ?: hashMapOf()
                    agenda.forEach { (key, value) ->
                        val portTimestamp = key.timestamp
                        // every event of the day, past ones included
                        val allItineraryDatedEventsList = arrayListOf<BaseAgendaEventObject>()
                        // Sequences are lazy, and toList forces the map step to run. Without it,
                        // no events would be added.
                        value.asSequence()
                                .map { allItineraryDatedEventsList.add(it) }
                                .toList()
                        if (portTimestamp != null) {
                            agendaForDatesCached[portTimestamp] = allItineraryDatedEventsList
                        }

                        // create a new list only with current events (in the future)
                        val currentEventItineraryDatedEventsList = arrayListOf<BaseAgendaEventObject>()
                        // Alarms are scheduled inside the same lazy step, so they also run only
                        // because of toList.
                        value.asSequence()
                                .filter { isCurrentEvent(it) }
                                .map {
                                    currentEventItineraryDatedEventsList.add(it)
                                    AlarmReceiver.scheduleAlarm(it)
                                }
                                .toList()
                        if (portTimestamp != null) {
                            notificationAgenda[portTimestamp] = currentEventItineraryDatedEventsList
                        }
                    }
                    // Published before returning, so notificationItineraryObservable subscribers
                    // see the new map by the time this Single succeeds.
                    notificationSubject.onNext(notificationAgenda)
                    notificationAgenda
                }).firstOrError()
    }

    /**
     * Returns the live map, so entries added by later calls of myAgendaForNotificationsSingle show
     * through.
     */
    val agenda: Map<Long, List<BaseAgendaEventObject>>
        get() = agendaForDatesCached

    /**
     * hide keeps subscribers from pushing values into the subject. A new subscriber gets the
     * latest map at once.
     */
    val notificationItineraryObservable: Observable<MutableMap<Long, List<BaseAgendaEventObject>>>
        get() = notificationSubject.hide()

    /**
     * For each day from CostaDayRepo.days(), replaces any connection notification with a new one
     * at the head of that day's list, creating the list when the day has none, then publishes the
     * result. The notification's time is the day key plus one day minus 10 ms, so a key of T gives
     * T + 86,399,990. Repeated calls keep one notification per day, because the old one is removed
     * first.
     */
    fun addConnectionNotificationsToAgenda() {
        val notificationAgenda = notificationSubject.value!!.toMutableMap()
        CostaDayRepo.days().forEach {
            val allItineraryDatedEventsList = notificationAgenda[it]?.toMutableList() ?: mutableListOf<BaseAgendaEventObject>()
            val oldConnectionNotification = allItineraryDatedEventsList.find {
                it is AgendaConnectionNotification
            }
            if(oldConnectionNotification != null) {
                allItineraryDatedEventsList.remove(oldConnectionNotification)
            }

            allItineraryDatedEventsList.add(0, AgendaConnectionNotification("Connessione assente", it + DateUtils.DAY_IN_MILLIS - 10))
            notificationAgenda[it] = allItineraryDatedEventsList
        }
        notificationSubject.onNext(notificationAgenda)
    }

    /**
     * Reverses addConnectionNotificationsToAgenda for days already in the map and also removes the
     * first AgendaLocalContact entry. Days missing from the map stay absent.
     */
    fun removeConnectionNotificationsToAgenda() {
        Timber.tag("Notifiche").d("removeConnectionNotificationsToAgenda")
        val notificationAgenda = notificationSubject.value!!.toMutableMap()
        CostaDayRepo.days().forEach {
            val dayEvents = notificationAgenda[it]
            if(dayEvents != null) {
                val allItineraryDatedEventsList = dayEvents.toMutableList()
                val oldConnectionNotification = allItineraryDatedEventsList.find {
                    it is AgendaConnectionNotification
                }
                if (oldConnectionNotification != null) {
                    allItineraryDatedEventsList.remove(oldConnectionNotification)
                }
                val oldLocalContact = allItineraryDatedEventsList.find {
                    it is AgendaLocalContact
                }
                if (oldLocalContact != null) {
                    allItineraryDatedEventsList.remove(oldLocalContact)
                }

                notificationAgenda[it] = allItineraryDatedEventsList
            }
        }
        notificationSubject.onNext(notificationAgenda)
    }

    /**
     * Rebuilds the agenda from fresh restaurants and favourites, but uses the stored
     * responseMyAgendaCache instead of a new agenda call. It reschedules alarms for future events
     * and publishes the new per-day map. Unlike myAgendaForNotificationsSingle, it replaces the
     * published map outright, so days absent from the rebuilt agenda, and any connection
     * notifications, are dropped.
     */
    fun refreshFavoritesSingle(): Single<HashMap<Long, ArrayList<BaseAgendaEventObject>>> {

        val restaurantsObservable = RestaurantsRepository.getInstance().restaurants()
                .subscribeOn(Schedulers.newThread())
                .onErrorResumeNext(Observable.just(RestaurantsResponse()))
        val favouritesObservable = FavouriteRepository.favouritesForAgendaSingle()
                .subscribeOn(Schedulers.newThread())
                .onErrorResumeNext(Function {
                    return@Function  Single.just(emptyList<PPAAsset>())
                }).toObservable()

        // Captured when this method is called, so an agenda received later is not used by this
        // Single.
        val myAgendaObservable = Observable.just(responseMyAgendaCache)

        return Observable.zip(restaurantsObservable, myAgendaObservable, favouritesObservable, myAgendaZipFunction())
                .flatMap {agendaPortListLinkedHashMap->
                    val map = HashMap<Long, ArrayList<BaseAgendaEventObject>>()
                    agendaPortListLinkedHashMap.forEach { (key, value) ->
                        val portTimestamp = key.timestamp
                        val currentEventList = ArrayList<BaseAgendaEventObject>()
                        // List operations are eager, so unlike the sequence form no terminal call
                        // is needed for the alarms to be scheduled.
                        value
                                .filter { isCurrentEvent(it) }
                                .map{
                                    currentEventList.add(it)
                                    AlarmReceiver.scheduleAlarm(it)
                                }
                        if (portTimestamp != null) {
                            map[portTimestamp] = currentEventList
                        }
                    }
                    // Converted to the subject's map type before publishing.
                    notificationSubject.onNext(map.toMutableMap<Long, List<BaseAgendaEventObject>>())
                    return@flatMap Observable.just(map)
                }
            .firstOrError()

    }

    /**
     * An event counts as current only when it begins strictly after the board time; an equal time
     * counts as past. beginTime must be set, because !! throws on null.
     */
    internal fun isCurrentEvent(event: BaseAgendaEventObject): Boolean {
        return (CheckRepository.getInstance()).boardTime < event.beginTime!!
    }

    /**
     * Builds the port-grouped agenda from the three zipped sources and stores it in
     * cachedBaseAgendaMap before returning it. Each event is matched to the same-day itinerary
     * ports whose port code is known. Every match overwrites the same AgendaPort fields, so the
     * last match wins, and an event with no match is keyed by an AgendaPort with default fields.
     */
    private fun myAgendaZipFunction(): Function3<RestaurantsResponse, ResponseMyAgenda, List<PPAAsset>, TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>> {
        return object : Function3<RestaurantsResponse, ResponseMyAgenda, List<PPAAsset>, TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>>> {
            override fun apply(t1: RestaurantsResponse, t2: ResponseMyAgenda, t3: List<PPAAsset>): TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> {
                val map = TreeMap<AgendaPort, ArrayList<BaseAgendaEventObject>> ()
                val list = ArrayList<BaseAgendaEventObject>()
                // If the itinerary cannot be read, an empty ItineraryResponse is used instead.
                // When its itineraryPorts is null, no event gets port details.
                var response = ItineraryResponse()
                try {
                    response = ItineraryRepository.getInstance().currentItinerary()
                } catch (ignored: Exception) { }
                //Adding Favorites and services into Listings
                val services = servicesForMyAgenda(t2.services)
                //Adding Excursions Into Listings
                list.addAll(excursionsForMyAgenda(t2.excursions))
                //Adding Restaurants readed from Seat Bookings
                list.addAll(restaurantsForMyAgenda(t1, t2.seatBookings))
                // Services are added after excursions and restaurants, but the per-port sort below
                // decides the final order.
                list.addAll(services)

                if (list.isNotEmpty()) {
                    for (baseAgendaEventObject in list) {

                        val port = AgendaPort()
                        // Every event must have a beginTime; !! throws otherwise, and the zip then
                        // emits an error.
                        val date = Date(baseAgendaEventObject.beginTime!!)
                        if(response.itineraryPorts != null){
                            response.itineraryPorts.filter {
                                CostaDateUtils.isSameDay(Date(it.itineraryDate!!), date) && PortsRepository.getInstance().getPortForCode(it.portCode) != null
                            }.forEach {
                                val itineraryPort = PortsRepository.getInstance().getPortForCode(it.portCode)
                                port.setDate(it.itineraryDate)
                                port.isTechnicalPort = it.isTechnicalPort
                                // Ports named ATSEA, in any letter case, show the localized at-sea
                                // label instead.
                                port.name = if (itineraryPort.name.equals("ATSEA", ignoreCase = true))  currentLanguage().atSea else itineraryPort.name
                                port.code = itineraryPort.ttgCode
                                port.imageUrl = itineraryPort.imgUrlDetail


                                // The excursion's location is looked up separately, by its
                                // formatted begin date. This lookup repeats for each matching
                                // itinerary port.
                                if (baseAgendaEventObject is AgendaExcursion) {
                                    val excursion = PortsRepository.getInstance().getPortForDate(CostaDateUtils.formatDateForPorts(baseAgendaEventObject.beginTime))
                                    if (excursion != null) {
                                        baseAgendaEventObject.location = excursion.name
                                        if (excursion.tours != null && excursion.tours.isNotEmpty()) {
                                            baseAgendaEventObject.tour = excursion.tours[0]
                                        }
                                        updateWithMoreInfo(baseAgendaEventObject, excursion)
                                    }
                                }

                            }
                        }

                        // Events share a list only when their AgendaPort keys compare equal in the
                        // TreeMap, so grouping depends on AgendaPort's ordering.
                        val eventsList = (map[port] ?: ArrayList())
                        eventsList.add(baseAgendaEventObject)
                        // Re-sorting after each insert keeps every port's list in order: by
                        // beginTime first, then by name when both names are non-empty. Example:
                        // Dinner and Spa, both at 20:00, sort as Dinner then Spa, and a 19:00
                        // event goes before both.
                        Collections.sort(eventsList
                        ) { o1, o2 ->
                            try {
                                if (o1.beginTime != null) {
                                    if (o2.beginTime != null) {
                                        val i = if (o1.beginTime < o2.beginTime) -1 else if (o1.beginTime.toLong() == o2.beginTime.toLong()) 0 else 1
                                        return@sort when {
                                            i != 0 -> i
                                            !TextUtils.isEmpty(o1.name) && !TextUtils.isEmpty(o2.name) -> o1.name.compareTo(o2.name)
                                            else -> i
                                        }
                                    }
                                }
                                // When either time is null, the names alone decide.
                                o1.name.compareTo(o2.name)
                            } catch (e: Throwable) {
                                // Any exception thrown while comparing yields Int.MAX_VALUE, which
                                // places o1 after o2.
                                Int.MAX_VALUE
                            }
                        }

                        map[port] = eventsList
                    }
                }
                // Replaced even when the list is empty, so filter then works on an empty agenda.
                cachedBaseAgendaMap = map
                return map
            }
        }
    }

    /**
     * Creates one AgendaRestaurant per seat booking, copying its time and seat count. Name,
     * location and restaurant id come from the restaurant whose sapiCode matches the booking's
     * room, ignoring case. A booking without a match still appears, just without those fields.
     */
    private fun restaurantsForMyAgenda(restaurantsResponse: RestaurantsResponse, restaurantsItems: List<RestaurantsItem>): List<BaseAgendaEventObject> {
        val list = ArrayList<BaseAgendaEventObject>()
        // The fallback of a failed restaurants call has no list; its bookings keep time and seats
        // instead of failing the whole agenda.
        val restaurants = restaurantsResponse.restaurants ?: emptyList()
        if (!CollectionUtils.isEmpty(restaurantsItems)) {
            for (restaurantsItem in restaurantsItems) {
                val agendaRestaurant = AgendaRestaurant()
                agendaRestaurant.beginTime = restaurantsItem.dateTimeInMillis
                agendaRestaurant.numberOfReservation = restaurantsItem.seatBooked
                val room = restaurantsItem.room
                // When several restaurants share a code, only the first match is used.
                val restaurant = restaurants.firstOrNull { it.sapiCode.equals(room, ignoreCase = true) }
                if (restaurant != null) {
                    agendaRestaurant.location = restaurant.positiondescription
                    agendaRestaurant.name = restaurant.name
                    agendaRestaurant.idRestaurant = restaurant.id
                }
                list.add(agendaRestaurant)
            }
        }
        return list
    }

    /**
     * Creates one AgendaExcursion per booked excursion. Name and description come from aemData
     * when it is present; otherwise they come from the price list description, and isEmptyAemData
     * is set so updateWithMoreInfo can replace them later. With meeting places in the booking's
     * language and a non-empty template, each meeting place becomes a formatted string, and the
     * begin time moves to the first meeting place's time.
     */
    private fun excursionsForMyAgenda(excursionsItems: List<ExcursionsItem>): List<BaseAgendaEventObject> {
        val list = ArrayList<BaseAgendaEventObject>()
        if (!CollectionUtils.isEmpty(excursionsItems)) {
            for (excursionsItem in excursionsItems) {
                val excursion = AgendaExcursion()
                excursion.tourId = excursionsItem.tourId
                excursion.beginTime = excursionsItem.dateTimeInMillis
                // The cast requires travellers to be an ArrayList at runtime.
                excursion.travellers = excursionsItem.travellers as ArrayList<Traveller>
                excursion.language = LanguageRepository.getInstance().currentLanguage().excursionLanguages[excursionsItem.languageId] as String?
                excursion.aemData = excursionsItem.aemData
                if (excursionsItem.aemData != null) {
                    excursion.name = excursionsItem.aemData.name
                    excursion.description = excursionsItem.aemData.longdescription
                    excursion.image = excursionsItem.aemData.imagedetail
                    excursion.shortDescription = excursionsItem.aemData.name
                } else {
                    excursion.isEmptyAemData = true
                    excursion.name = excursionsItem.priceListItemDescription
                    excursion.description = excursionsItem.priceListItemDescription
                }
                val mitoData = excursionsItem.mitoData
                if (mitoData != null) {
                    excursion.setHasMitoData()
                    val language = mitoData.getLanguage(excursionsItem.languageId)
                    val meetingPlacesItems = language?.meetingPlaces ?: emptyList()
                    val transportsItems = language?.transports ?: emptyList()
                    val myAgendaMeetingPlaceDescription = RepositoryFactory.languageRepository().currentLanguage().dictionary.myAgendaMeetingPlaceDescription
                    // Meeting places are formatted only when both the list and the template are
                    // non-empty; otherwise beginTime stays the booking time.
                    if (!CollectionUtils.isEmpty(meetingPlacesItems) && !TextUtils.isEmpty(myAgendaMeetingPlaceDescription)) {
                        val meetingPlaces = ArrayList<String>()
                        for (meetingPlacesItem in meetingPlacesItems) {
                            var description = meetingPlacesItem.description
                            // Only the first occurrence of "Pier", matched case-sensitively, is
                            // replaced with the localized word.
                            description = description.replaceFirst("Pier", currentLanguage().myAgendaMeetingPlacePier, ignoreCase = false)
                            val location = meetingPlacesItem.location
                            // Fills $location, $description and $meeting_time in the template. For
                            // example, "$location, $description at $meeting_time" with location
                            // Deck 5 and description Gate A yields "Deck 5, Gate A at " followed
                            // by the formatted time.
                            val meetingPoint = myAgendaMeetingPlaceDescription.replace("\$location", location).replace("\$description", description).replace("\$meeting_time", CostaDateUtils.formatDateAgendaItem(meetingPlacesItem.meetingTime))
                            meetingPlaces.add(meetingPoint)
                        }
                        // The first meeting place sets the begin time and departure code, even if
                        // a later one is earlier.
                        excursion.beginTime = meetingPlacesItems[0].meetingTime
                        excursion.meetingPlaces = meetingPlaces
                        excursion.departureCode = meetingPlacesItems[0].departureCode
                    }

                    if (transportsItems.isNotEmpty()) {
                        for (transportsItem in transportsItems) {
                            excursion.transports.add(transportsItem.transportNumber)
                        }
                    }
                }
                list.add(excursion)
            }
        }
        return list
    }

    /**
     * Turns each service asset into an AgendaServices entry and rebuilds the shared favourite ids
     * to match the favourite services. A null or empty list returns before the ids are cleared, so
     * they keep their previous content. An asset that throws during conversion is logged and left
     * out.
     */
    private fun servicesForMyAgenda(services: List<PPAAsset>?): List<BaseAgendaEventObject> {
        if (CollectionUtils.isEmpty(services)) {
            return ArrayList()
        }
        // Cleared before the loop, so only favourites present in this agenda remain.
        FavouriteV2Repository.getFavouritesIds().clear()
        val list = ArrayList<BaseAgendaEventObject>()
        services?.forEach {
            try {
                val agendaServices = AgendaServices()
                val aemAsset = it.aemAssetEntity()
                agendaServices.name = aemAsset?.name
                agendaServices.ppaAsset = it
                agendaServices.beginTime = it.startDateTime
                it.endTimeSingle?.let { end -> agendaServices.endTime = end }
                agendaServices.properties = it.properties
                // Membership in any group marks the service as special.
                if (agendaServices.ppaAsset.groups.size > 0) {
                    agendaServices.isSpecialGroup = true
                }
                if (it.isFavourite){
                    FavouriteV2Repository.addFavouriteSingle(it.favouriteId)
                    agendaServices.isFavourite = true
                }
                list.add(agendaServices)
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
        return list
    }

    /**
     * Copies details from the port's tours onto an excursion, and must receive only
     * AgendaExcursion objects because it casts. Only tours with aemData count. For each such tour,
     * an excursion without its own aemData takes the tour's name and description, and the first
     * tour detail's return time, when set, becomes the end time. The last tour that sets these
     * values wins.
     */
    private fun updateWithMoreInfo(baseAgendaEventObject: BaseAgendaEventObject, itineraryPort: ItineraryPort) {
        if (CollectionUtils.isEmpty(itineraryPort.tours))
            return

        val toursWithAegDatum = itineraryPort.tours.filter { it.aemData != null }
        for (tour in toursWithAegDatum) {
            if((baseAgendaEventObject as AgendaExcursion).isEmptyAemData){
                baseAgendaEventObject.name = tour.aemData.name
                baseAgendaEventObject.description = tour.aemData.longdescription
            }

            val tourDetails = if (CollectionUtils.isEmpty(tour.tourDetails)) null else tour.tourDetails[0]
            tourDetails?.meetingPointReturnTime?.let {
                baseAgendaEventObject.endTime = it
            }
        }

    }

    /**
     * Has the same effect as the companion clear(): the next getInstance call builds a fresh
     * repository.
     */
    fun clear() {
        INSTANCE = null
    }
}
