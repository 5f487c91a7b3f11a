/*
 * Exposes RxBinding's scroll-event stream for an AbsListView under a local name by delegating
 * directly.
 */
package drasarix

import android.widget.AbsListView
import androidx.annotation.CheckResult
import com.jakewharton.rxbinding3.widget.AbsListViewScrollEvent
import com.jakewharton.rxbinding3.widget.scrollEvents as rxScrollEvents
import io.reactivex.Observable

@CheckResult
fun AbsListView.scrollEvents(): Observable<AbsListViewScrollEvent> = rxScrollEvents()
