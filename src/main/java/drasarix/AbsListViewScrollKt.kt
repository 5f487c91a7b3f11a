package drasarix

import android.widget.AbsListView
import androidx.annotation.CheckResult
import io.reactivex.Observable

/**
 * Each call builds a new observable bound to this list view.
 */
@CheckResult
fun AbsListView.scrollEvents(): Observable<AbsListViewScrollEvent> = ScrollEventObservable(this)
