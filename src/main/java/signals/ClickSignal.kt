package signals

// The no-value result of an ad action.
object ClickSignal
