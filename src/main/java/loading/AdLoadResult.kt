package loading

// A manager's initialization result: errorMessage is null on success.
class AdLoadResult(val errorMessage: String?, val loader: Any, val countryCode: String?, val isConsentRequired: Boolean)
