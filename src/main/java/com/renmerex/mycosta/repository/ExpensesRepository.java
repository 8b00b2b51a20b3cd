/*
 * Keeps one process-wide copy of the user's expense data and a filtered view of it, fetched from
 * the expense service with the crew member id or the guest id depending on the user type. Each
 * public loader joins a memory source and a network source with concat and takes the first item,
 * so the network is used only while nothing is cached. The full data stays in myExpences, and the
 * filtered view is rebuilt from a duplicate of it using activeFilterList. clearExpenses resets all
 * three pieces of state.
 */
package com.renmerex.mycosta.repository;

import android.text.TextUtils;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.expenses.BaseFilter;
import com.renmerex.mycosta.network.expenses.ExpenseData;
import com.renmerex.mycosta.network.expenses.Receipt;
import com.renmerex.mycosta.network.expenses.TypologyFilter;
import com.renmerex.mycosta.network.service.ExpenseService;
import com.renmerex.mycosta.utils.CollectionUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ExpensesRepository {

    /**
     * Created lazily by getInstance; the private constructor means every caller shares this one
     * cache.
     */
    private static ExpensesRepository instance;
    private final ExpenseService expenseServices;
    private ExpenseData myExpences;

    public List<BaseFilter> getActiveFilterList() {
        return activeFilterList;
    }

    public void setActiveFilterList(List<BaseFilter> activeFilterList) {
        this.activeFilterList = activeFilterList;
    }

    private List<BaseFilter> activeFilterList;

    private ExpenseData myExpencesFiltered;

    private ExpensesRepository() {
        expenseServices = NetworkClient.Companion.get().getExpenseService();
    }


    public static ExpensesRepository getInstance() {
        if (instance == null) {
            instance = new ExpensesRepository();
        }
        return instance;
    }

    /**
     * Needs myExpences to be loaded first. Ids are matched ignoring case, and the first matching
     * category's description is returned, or an empty string when none matches.
     */
    public String getCategoryNameForId (String categoryId){
        for (TypologyFilter element: myExpences.getCategories()) {
            if (categoryId.equalsIgnoreCase(element.getId())) return element.getDescription();
        }
        return "";
    }

    public Single<ExpenseData> myExpences() {
        return Observable.concat(memory(), networkWithSave()).firstOrError();
    }

    public Single<ExpenseData> myExpencesFiltered() {
        return Observable.concat(memoryFiltered(), networkWithSaveFiltered()).firstOrError();
    }


    private Observable<ExpenseData> network() {
        return expenseServices.getMyExpenses(RepositoryFactory.userRepository().isCrew() ?
                String.valueOf(RepositoryFactory.userRepository().getCrewMemberId()) :
                String.valueOf(RepositoryFactory.userRepository().getGuestId()));
    }

    private Observable<ExpenseData> memory() {
        // An empty observable completes without emitting, so concat moves on to the network
        // source.
        if (myExpences == null) return Completable.complete().toObservable();
        return Observable.just(myExpences);
    }




    private Observable<ExpenseData> memoryFiltered() {
        if (myExpences == null) return Completable.complete().toObservable();
        // The cached data is duplicated on every call, so replacing receipts leaves myExpences
        // whole. A filter change made through setActiveFilterList therefore shows on the next call
        // without a network request.
        myExpencesFiltered = myExpences.duplicate();
        if (!CollectionUtils.isEmpty(activeFilterList))
            myExpencesFiltered.setReceipts(getFilteredList(myExpencesFiltered.getReceipts()));
        return Observable.just(myExpencesFiltered);
    }


    private Observable<ExpenseData> networkWithSave() {
        return network().doOnNext(new Consumer<ExpenseData>() {
            @Override
            public void accept(@NonNull ExpenseData myExpencesLocal) throws Exception {
                cacheMyExpences(myExpencesLocal);
            }
        });
    }

    private Observable<ExpenseData> networkWithSaveFiltered() {
        return network().doOnNext(new Consumer<ExpenseData>() {
            @Override
            public void accept(@NonNull ExpenseData expenseDataLocal) throws Exception {
                // An unfiltered duplicate is stored as the full cache before the fetched object's
                // receipts are replaced by the filtered list.
                myExpences = expenseDataLocal.duplicate();
                if (!CollectionUtils.isEmpty(activeFilterList))
                    expenseDataLocal.setReceipts(getFilteredList(expenseDataLocal.getReceipts()));
                myExpencesFiltered = expenseDataLocal;
                cacheMyExpencesFiltered(expenseDataLocal);
            }
        });
    }


    /**
     * A receipt is kept when it matches any active filter: TypologyFilter compares the category
     * id, and other filters compare the owner id. An empty id skips that filter, and receipt order
     * is preserved. Example: with filters [TypologyFilter "A", owner filter "7"], a receipt with
     * category "A" and owner "7" matches twice but is added once because of the contains check.
     */
    private List<Receipt> getFilteredList(List<Receipt> receipts) {
        List<Receipt> receipts2 = new ArrayList<>();
        // With no filters set this returns an empty list, not the input; callers only reach here
        // with a non-empty filter list.
        if (activeFilterList == null)
            return receipts2;

        for (Receipt receipt : receipts) {
            for (BaseFilter filter : activeFilterList) {
                String idString = "";
                if (filter instanceof TypologyFilter) {
                    idString = receipt.getCategoryId();
                } else idString = receipt.getOwnerId();
                if(TextUtils.isEmpty(idString)) continue;
                if (idString.equals(filter.getId())) {
                    if(!receipts2.contains(receipt))
                        receipts2.add(receipt);
                }
            }
        }
        return receipts2;
    }

    private void cacheMyExpences(ExpenseData myExpences) {
        this.myExpences = myExpences;
    }

    private void cacheMyExpencesFiltered(ExpenseData myExpences) {
        this.myExpencesFiltered = myExpences;
    }


    public void clearExpenses() {
        myExpences = null;
        myExpencesFiltered = null;
        activeFilterList = null;
    }


}
