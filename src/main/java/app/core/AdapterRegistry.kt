/*
 * Caches one lookup per network name, whether it found an adapter, no class, or a failing class,
 * so reflection runs at most once per name. Callers go through get or findAdapter; requireAdapter
 * turns a missing adapter into an exception, and prepareNetwork starts a found adapter's
 * initialization.
 */
package app.core

import com.velvovik.internal.MediationData
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.mediation.NetworkAdapter

// Network adapters by network name, created on first use from
// com.velvovik.adapters.<net lowercase>.<Net>Adapter; a missing class gives null.
internal class AdapterRegistry {
    /**
     * A null value records a missing class, so containsKey, not a null check, decides whether a
     * name was already looked up.
     */
    val registered = HashMap<String, NetworkAdapter?>()

    operator fun get(network: String): NetworkAdapter? = findAdapter(network)

    /**
     * Synchronized, so two threads asking for the same new name build and store only one instance.
     */
    @Synchronized
    fun findAdapter(network: String): NetworkAdapter? {
        if (registered.containsKey(network)) return registered[network]
        // For "myTarget" this yields adapters.mytarget.MyTargetAdapter; only the first character
        // is upper-cased and the rest is kept as given.
        val name = "com.velvovik.adapters." + network.lowercase() + "." +
                network.replaceFirstChar { it.uppercaseChar() } + "Adapter"
        val adapter = try {
            Class.forName(name).getDeclaredConstructor().newInstance() as NetworkAdapter
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            // Any other failure, such as a throwing constructor or a class that is not a
            // NetworkAdapter, is stored as an InvalidAdapter built from the name and error text,
            // which callers get instead of null.
            InvalidAdapter(network, e.toString())
        }
        registered[network] = adapter
        return adapter
    }

    // Starts the network's initialization for a config entry.
    fun prepareNetwork(info: NetworkInfo) {
        // A network with no adapter class is skipped without error.
        findAdapter(info.networkName)?.initialize()
    }

    companion object {
        // The adapter of a network by name; a network without an adapter here throws.
        fun requireAdapter(network: String): NetworkAdapter = com.velvovik.internal.services.NetworkServices.adapters.findAdapter(network)
            ?: throw ClassNotFoundException(network)

        // Hands the config entry's settings to the network adapter.
        fun applySettings(info: NetworkInfo, data: MediationData, adapter: NetworkAdapter) {
            adapter.prepareSettings(info)
        }
    }
}
