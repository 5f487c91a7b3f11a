/*
 * Re-exports RxBinding's SeekBar change events as an InitialValueObservable, which emits a
 * current-state event on subscription and then each progress or touch event.
 */
package drasarix

import android.widget.SeekBar
import androidx.annotation.CheckResult
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.widget.SeekBarChangeEvent
import com.jakewharton.rxbinding3.widget.changeEvents as rxChangeEvents

@CheckResult
fun SeekBar.changeEvents(): InitialValueObservable<SeekBarChangeEvent> {
  return rxChangeEvents()
}
