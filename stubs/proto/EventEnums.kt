// Stand-in for protobuf-generated enums of an ad SDK's messages (renamed package): each constant with its wire number.
package proto

import com.google.protobuf.Internal

enum class AdFormat(private val n: Int) : Internal.EnumLite {
    AD_FORMAT_UNSPECIFIED(0), AD_FORMAT_INTERSTITIAL(1), AD_FORMAT_REWARDED(2), AD_FORMAT_BANNER(3);

    override fun getNumber() = n
}

enum class ConnectionType(private val n: Int) : Internal.EnumLite {
    CONNECTION_TYPE_UNSPECIFIED(0), CONNECTION_TYPE_WIFI(1), CONNECTION_TYPE_CELLULAR(2);

    override fun getNumber() = n
}

enum class DiagnosticTagType(private val n: Int) : Internal.EnumLite {
    /**
     * UNRECOGNIZED gives -1 from getNumber here, while protobuf-generated enums throw
     * IllegalArgumentException when asked for its number.
     */
    DIAGNOSTIC_TAG_TYPE_UNSPECIFIED(0), DIAGNOSTIC_TAG_TYPE_CUSTOM(1), UNRECOGNIZED(-1);

    override fun getNumber() = n
}

enum class DeveloperConsentType(private val n: Int) : Internal.EnumLite {
    DEVELOPER_CONSENT_TYPE_UNSPECIFIED(0), DEVELOPER_CONSENT_TYPE_CUSTOM(1), DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL(2), DEVELOPER_CONSENT_TYPE_PIPL_CONSENT(3), DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT(4), DEVELOPER_CONSENT_TYPE_GDPR_CONSENT(5), DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT(6);

    override fun getNumber() = n
}

enum class DeveloperConsentChoice(private val n: Int) : Internal.EnumLite {
    DEVELOPER_CONSENT_CHOICE_UNSPECIFIED(0), DEVELOPER_CONSENT_CHOICE_TRUE(1), DEVELOPER_CONSENT_CHOICE_FALSE(2);

    override fun getNumber() = n
}

enum class OperativeEventErrorType(private val n: Int) : Internal.EnumLite {
    OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED(0), OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT(1);

    override fun getNumber() = n
}

enum class Platform(private val n: Int) : Internal.EnumLite {
    PLATFORM_UNSPECIFIED(0), PLATFORM_ANDROID(1), PLATFORM_IOS(2);

    override fun getNumber() = n
}

enum class OperativeEventType(private val n: Int) : Internal.EnumLite {
    OPERATIVE_EVENT_TYPE_UNSPECIFIED(0), OPERATIVE_EVENT_TYPE_SPECIFIED_BY_AD_PLAYER(1), OPERATIVE_EVENT_TYPE_LOAD_ERROR(2), OPERATIVE_EVENT_TYPE_SHOW_ERROR(3);

    override fun getNumber() = n
}

enum class NumberedEnum(private val n: Int) : Internal.EnumLite {
    UNSPECIFIED(0);

    override fun getNumber() = n

    companion object {
        @JvmStatic
        fun forNumber(n: Int) = entries.firstOrNull { it.n == n && n >= 0 }
    }
}

enum class RepeatedFieldEnum(private val n: Int) : Internal.EnumLite {
    /**
     * UNRECOGNIZED also gives -1 from getNumber here rather than throwing as protobuf-generated
     * enums do.
     */
    UNSPECIFIED(0), UNRECOGNIZED(-1);

    override fun getNumber() = n

    companion object {
        @JvmStatic
        fun forNumber(n: Int) = entries.firstOrNull { it.n == n && n >= 0 }
    }
}
