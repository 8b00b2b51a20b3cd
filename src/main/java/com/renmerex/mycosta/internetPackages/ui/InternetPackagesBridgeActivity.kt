/*
 * Resolves where the user goes next: it shows a loading state, reads the bundle from the intent,
 * and waits for the view model's single result. When that result carries a package, the detail
 * screen opens; otherwise the category list opens with the original bundle. The activity finishes
 * after either outcome, including an error.
 */
package com.renmerex.mycosta.internetPackages.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.internetPackages.InternetPackagesBridgeViewModel
import com.renmerex.mycosta.internetPackages.bundle.InternetPackageBundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class InternetPackagesBridgeActivity : BaseActivity() {

    private lateinit var viewModel: InternetPackagesBridgeViewModel
    private lateinit var bundle: InternetPackageBundle
    private lateinit var disposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showLoadingBlue()

        // The non-null cast throws if the "extra" parcelable is missing or of another type.
        bundle = intent.getParcelableExtra("extra") as InternetPackageBundle
        viewModel = ViewModelProviders.of(this).get(InternetPackagesBridgeViewModel::class.java)
        disposable = CompositeDisposable()
        // Opens the package detail if one is resolved, otherwise the category list
        disposable.add(viewModel.getInfoBundleSingle()
            .subscribe(object : Consumer<InternetPackagesBridgeViewModel.InternetPackagesInfoBundle> {
            override fun accept(resultBundle: InternetPackagesBridgeViewModel.InternetPackagesInfoBundle) {
                if (resultBundle.pack != null)
                    InternetPackagesDetailActivity.start(this@InternetPackagesBridgeActivity, resultBundle.pack)
                else
                    InternetPackagesCategoryListActivity.start(this@InternetPackagesBridgeActivity, bundle)
                // Finishing after starting the next screen removes this activity from the back
                // stack.
                finish()
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                // An error is only logged, so the screen closes without any navigation.
                Timber.d(throwable)
                finish()
            }
        }))
    }

    override fun onDestroy() {
        // Disposing stops callbacks from reaching a destroyed activity.
        disposable.dispose()
        super.onDestroy()
    }
}
