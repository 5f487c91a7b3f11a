/*
 * Re-exports RxBinding's adapter data-change observable, which emits the adapter on subscription
 * and after each change.
 */
package drasarix

import android.widget.Adapter
import androidx.annotation.CheckResult
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.widget.dataChanges as adapterChanges

@CheckResult
fun <T : Adapter> T.dataChanges(): InitialValueObservable<T> {
  return adapterChanges()
}
