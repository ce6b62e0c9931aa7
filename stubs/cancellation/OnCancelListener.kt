// The code's name for Android's CancellationSignal.OnCancelListener.
package cancellation

typealias OnCancelListener = android.os.CancellationSignal.OnCancelListener
